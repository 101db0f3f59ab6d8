/*
 * Starts the next screen for an activity through one static method, passing the intent on
 * unchanged.
 */
package com.ixlerel.dev1091682.app1204912;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

	public static void navigate(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}

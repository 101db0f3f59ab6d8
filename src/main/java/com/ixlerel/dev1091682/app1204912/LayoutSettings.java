/*
 * Holds layout settings behind static methods; getStartIndex takes a Context but returns a
 * constant.
 */
package com.ixlerel.dev1091682.app1204912;

import android.content.Context;

public final class LayoutSettings {

	/** The index opens on its first photo. */
	public static int getStartIndex(Context context) {
		return 0;
	}
}

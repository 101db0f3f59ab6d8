/*
 * Holds the single static entry point, showAd, which screens call with their ad layout and
 * placement; it asks the activity whether ads are on and changes the layout only when they are
 * off.
 */
package com.ixlerel.dev1091682.app1204912;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills a screen's ad area. No ad network is part of this app (a plain stand-in): the area is
 * left empty and hidden when the screen's ads are off, and nothing is loaded when they are on.
 */
public final class AdHelper {

	public static void showAd(AndromoActivity activity, LinearLayout layout, Ads.AdConfig config) {
		// A null layout is skipped, so a screen that has no ad area can still make this call.
		if (layout != null && !activity.isAdsEnabled()) {
			layout.removeAllViews();
			layout.setVisibility(View.GONE);
		}
	}
}

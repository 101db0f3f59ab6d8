/*
 * Base activity that each screen fills in with its theme, layout, title, screen name, ad setting
 * and back setting. onCreate calls these hooks in a fixed order. onOptionsItemSelected turns the
 * action bar's home button into back, but only when isBackEnabled returns true. AdSettings turns a
 * network setting string into an on or off value.
 */
package com.ixlerel.dev1091682.app1204912;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate applies getThemeStyle() before the window is made, lays the
 * screen out with inflateLayout() and titles it with getActivityTitle(). Each screen calls
 * initViews() from its own onCreate.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	private static final String TAG = "AndromoActivity";

	protected abstract boolean isAdsEnabled();

	public abstract String[] getActivityClasses();

	protected abstract String getActivityTitle();

	/** The analytics screen name. No analytics service runs in this app, so only a log line records it. */
	protected abstract String getScreenName();

	protected abstract void inflateLayout();

	protected int getThemeStyle() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected boolean isDrawerEnabled() {
		return false;
	}

	protected boolean isBackEnabled() {
		return false;
	}

	public void refreshAds() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setTheme must come before super.onCreate, because the window decor is built from the
		// theme there; a later call would not restyle it.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		// Views exist only after inflateLayout, so subclasses look them up in initViews, which
		// their own onCreate calls after this method returns.
		inflateLayout();
		setTitle(getActivityTitle());
		Log.i(TAG, "screen: " + getScreenName());
	}

	protected void initViews() {
		final ActionBar actionBar = getSupportActionBar();
		// The up arrow is shown only when the bar exists and the subclass opts in.
		if (actionBar != null && isBackEnabled())
			actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// isBackEnabled is checked again here, so a home press is passed on to the superclass on
		// screens that never enabled the arrow.
		if (item.getItemId() == android.R.id.home && isBackEnabled()) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Whether ads are on for an ad-network setting; "none" means off. */
	public static class AdSettings {

		public boolean isEnabled(android.content.Context context, String network) {
			// Any value other than the exact string "none" counts as on, including null, because
			// "none".equals(null) is false.
			return !"none".equals(network);
		}
	}
}

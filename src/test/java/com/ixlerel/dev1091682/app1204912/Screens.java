/*
 * Test helpers that drive the screens the way a launcher and a user would. They start the index
 * from the app's launch intent, tap a thumbnail and start the photo screen with the intent the tap
 * produced, build a view's long-press menu, and find a menu item by group. settle follows every
 * start, because images come from ImageLoader's own thread and reach views only through posts to
 * the main looper.
 */
package com.ixlerel.dev1091682.app1204912;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Reaches the screens as the app and a user do. */
final class Screens {

	/** The launcher activity, started from the app's launch intent. */
	static Photogallery_1614202777_38e2f2d74c startIndex() {
		final Context context = RuntimeEnvironment.getApplication();
		// Using the launch intent also exercises the manifest's launcher entry;
		// getLaunchIntentForPackage gives null when no activity is declared for launch.
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup drives the activity through create, start and resume and makes it visible, so
		// views are laid out before the method returns.
		final Photogallery_1614202777_38e2f2d74c index = Robolectric.buildActivity(Photogallery_1614202777_38e2f2d74c.class, launch).setup().get();
		settle();
		return index;
	}

	/** Taps the thumbnail at position and starts the photo screen with the intent the tap sent. */
	static ActivityController<Photogallery_1614202777_38e2f2d74c_Content> openPhoto(Photogallery_1614202777_38e2f2d74c index, int position) {
		// The click's intent is used unchanged, so the extras and flags the index set reach the
		// photo screen.
		thumbnail(index, position).performClick();
		final Intent intent = shadowOf(index).getNextStartedActivity();
		final ActivityController<Photogallery_1614202777_38e2f2d74c_Content> controller = Robolectric.buildActivity(Photogallery_1614202777_38e2f2d74c_Content.class, intent).setup();
		settle();
		return controller;
	}

	static View thumbnail(Photogallery_1614202777_38e2f2d74c index, int position) {
		// getChildAt counts laid-out children, which match adapter positions only while every item
		// is on screen and nothing has scrolled.
		return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
	}

	/** Lets the main thread run what the image loader's thread handed it. */
	static void settle() {
		// Ten rounds of running the main looper and then sleeping 20 ms give the background decode
		// about 200 ms to post its results, and each idle runs whatever has been posted so far.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			}
			catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last idle runs anything that was posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The context menu that a long-press on the view opens. */
	static Menu longPress(View view) {
		// createContextMenu fills the platform's internal menu type through the view's
		// context-menu listener, which registerForContextMenu set to the activity.
		final ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		view.createContextMenu(menu);
		return menu;
	}

	/** The item of a context menu's group (1 wallpaper, 3 share), or null. */
	static MenuItem item(Menu menu, int group) {
		// Returns the first item in the group, or null when the group has none; tests use null to
		// check that an item is absent.
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getGroupId() == group)
				return menu.getItem(i);
		return null;
	}
}

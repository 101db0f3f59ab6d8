/*
 * Robolectric tests of the index screen Photogallery_1614202777_38e2f2d74c. They cover the grid's
 * column count and thumbnail size, tapping and long-pressing a thumbnail, the ad area, and
 * ThumbnailLoadCallback's tag check. Each test starts the screen through Screens, which waits for
 * the image loader's thread, so children and drawables are in place before any assertion runs.
 */
package com.ixlerel.dev1091682.app1204912;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

	@Test
	public void startShowsEachPhotoAsALoadedSquareThumbnailInDisplayColumns() {
		final Photogallery_1614202777_38e2f2d74c index = Screens.startIndex();
		// The title is what AndromoActivity.onCreate set from getActivityTitle.
		assertEquals("Photo Gallery", index.getTitle().toString());

		// The default display is 320x470: min(106, 156) = 106, 320 / 106 rounds up to 4 columns of 80.
		final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		// Three children means all three photos are laid out; with four columns they fit in one
		// row.
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < 3; i++) {
			final ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
			// The cell size goes into the layout params for both width and height, which keeps the
			// thumbnails square.
			assertEquals(80, thumbnail.getLayoutParams().width);
			assertEquals(80, thumbnail.getLayoutParams().height);
			// ImageLoader decodes without downsampling, so the bitmap keeps the asset's 400 px
			// width inside an 80 px view.
			assertEquals(400, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
		}
		// Measured from the first cell's right edge to the second cell's left edge, so any inset
		// on either side of a cell adds into this 4 px.
		assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
	}

	@Test
	public void columnsFollowTheShorterSideAndRoundUpToSpanTheWidth() {
		// Qualifiers give sizes in dp at mdpi, where 1 dp is 1 px. Portrait 1080x1920 gives a
		// third of 1080, 360, and 1080 / 360 is exactly 3 columns of 360.
		RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-port-mdpi");
		assertColumns(Screens.startIndex(), 3, 360);
		// Landscape 1920x1080 gives the same 360 from the shorter side, but 1920 / 360 = 5.33
		// rounds up to 6 columns, each 1920 / 6 = 320 wide.
		RuntimeEnvironment.setQualifiers("w1920dp-h1080dp-land-mdpi");
		assertColumns(Screens.startIndex(), 6, 320);
	}

	/**
	 * Reads the span count from the GridLayoutManager and the width from the first thumbnail's
	 * layout params.
	 */
	private static void assertColumns(Photogallery_1614202777_38e2f2d74c index, int count, int width) {
		final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		assertEquals(count, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(width, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
	}

	@Test
	public void tapOpensThePhotoScreenOnThatPhoto() {
		final Photogallery_1614202777_38e2f2d74c index = Screens.startIndex();
		// thumbnail returns the grid's child item view, so the click goes to the item's root and
		// not to its ImageView.
		Screens.thumbnail(index, 2).performClick();

		// Robolectric records started activities instead of launching them; getNextStartedActivity
		// returns the oldest one not yet read.
		final Intent intent = shadowOf(index).getNextStartedActivity();
		assertEquals(Photogallery_1614202777_38e2f2d74c_Content.class.getName(), intent.getComponent().getClassName());
		// The default of -1 makes a missing index_position extra fail the check.
		assertEquals(2, intent.getIntExtra("index_position", -1));
		// Masking tests for this one flag, so other flags set on the intent do not fail the test.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void longPressOffersWallpaperAndShareForThatPhoto() {
		final Menu menu = Screens.longPress(Screens.thumbnail(Screens.startIndex(), 1));

		// Exactly two items, one in group 1 (wallpaper) and one in group 3 (share).
		assertEquals(2, menu.size());
		assertEquals("Set as wallpaper", Screens.item(menu, 1).getTitle().toString());
		// Both items have id 1, so the group tells them apart, and Screens.item looks them up by
		// group.
		assertEquals(1, Screens.item(menu, 1).getItemId());
		assertEquals("Share", Screens.item(menu, 3).getTitle().toString());
		assertEquals(1, Screens.item(menu, 3).getItemId());
	}

	@Test
	public void adAreaShowsNothing() {
		final View ads = Screens.startIndex().findViewById(R.id.contentAdLayout);
		// The ad area must be both hidden and empty.
		assertEquals(View.GONE, ads.getVisibility());
		assertEquals(0, ((android.view.ViewGroup) ads).getChildCount());
	}

	@Test
	public void aLoadedPhotoGoesOnlyToAViewStillWaitingForIt() {
		// The callback is tested on its own with a bare view and a 1x1 bitmap, so no loading takes
		// part.
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		final BitmapDrawable drawable = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
				android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));

		// Recycled for another photo before this one arrived.
		view.setTag("b.jpg");
		new ThumbnailLoadCallback(view, "a.jpg").onLoaded(drawable);
		// The paths differ, so neither the drawable nor the tag changes.
		assertNull(view.getDrawable());
		assertEquals("b.jpg", view.getTag());

		// A callback whose path matches the tag sets the drawable and clears the tag.
		new ThumbnailLoadCallback(view, "b.jpg").onLoaded(drawable);
		assertSame(drawable, view.getDrawable());
		assertNull(view.getTag());
	}
}

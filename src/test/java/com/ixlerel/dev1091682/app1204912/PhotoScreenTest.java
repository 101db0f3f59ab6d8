/*
 * Robolectric tests of the photo screen Photogallery_1614202777_38e2f2d74c_Content, opened by
 * tapping a thumbnail on the index. They cover the starting position, swiping, the up button,
 * caption toggling across live pages and across recreation, and which menu items a flagged device
 * gets. The helpers read each page's view through the screen's adapter.fragmentRefs, so they work
 * only for pages the pager has already made.
 */
package com.ixlerel.dev1091682.app1204912;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

	private static View page(Photogallery_1614202777_38e2f2d74c_Content screen, int position) {
		// The outer get looks up by position and gives null for a page not yet made; the result's
		// own get yields the fragment.
		return screen.adapter.fragmentRefs.get(position).get().getView();
	}

	private static String title(Photogallery_1614202777_38e2f2d74c_Content screen, int position) {
		final View page = page(screen, position);
		// Joins title and caption as "title / caption", so one assertion checks both.
		return ((TextView) page.findViewById(R.id.title)).getText() + " / " + ((TextView) page.findViewById(R.id.caption)).getText();
	}

	private static boolean captionsShown(Photogallery_1614202777_38e2f2d74c_Content screen, int position) {
		// Shown means VISIBLE, since the fragment hides the panel with GONE.
		return page(screen, position).findViewById(R.id.captions_panel).getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensOnTheGivenPhotoSwipesBetweenPhotosAndUpGoesBack() {
		final Photogallery_1614202777_38e2f2d74c_Content screen = Screens.openPhoto(Screens.startIndex(), 1).get();

		// The index_position sent by the tap becomes the pager's current item.
		assertEquals(1, screen.pager.getCurrentItem());
		assertEquals("Green circle / A green circle on white.", title(screen, 1));
		// A non-null drawable shows the photo arrived, either from the cache or through the
		// callback that settle let run.
		assertNotNull(((android.widget.ImageView) page(screen, 1).findViewById(R.id.photo)).getDrawable());
		assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());

		// setCurrentItem scrolls the pager; settle lets it and the loader finish before page 2 is
		// read.
		screen.pager.setCurrentItem(2);
		Screens.settle();
		assertEquals("Blue triangle / A blue triangle on white.", title(screen, 2));

		// Up leads through onOptionsItemSelected to onBackPressed, which finishes the screen.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
		// The controller is kept so the same activity can be recreated later.
		final ActivityController<Photogallery_1614202777_38e2f2d74c_Content> controller = Screens.openPhoto(Screens.startIndex(), 1);
		final Photogallery_1614202777_38e2f2d74c_Content screen = controller.get();

		// Opened at 1, pages 0 to 2 all have views, and one press hides the captions on each of
		// them, not only on the current page.
		shadowOf(screen).clickMenuItem(R.id.captions);
		for (int i = 0; i < 3; i++)
			assertFalse(captionsShown(screen, i));
		shadowOf(screen).clickMenuItem(R.id.captions);
		for (int i = 0; i < 3; i++)
			assertTrue(captionsShown(screen, i));

		// A third press leaves captions hidden going into recreation.
		shadowOf(screen).clickMenuItem(R.id.captions);
		// recreate saves and restores the activity; the restored fragments read the hidden state
		// from their saved arguments.
		final Photogallery_1614202777_38e2f2d74c_Content recreated = controller.recreate().get();
		Screens.settle();
		// The pager's position comes back with the restored state.
		assertEquals(1, recreated.pager.getCurrentItem());
		for (int i = 0; i < 3; i++)
			assertFalse(captionsShown(recreated, i));
		// Restored fragments were given no loader, but the photo still arrives through the shared
		// ImageLoader that onCreateView falls back to.
		assertNotNull(((android.widget.ImageView) page(recreated, 0).findViewById(R.id.photo)).getDrawable());
	}

	@Test
	public void aPageMadeAfterAToggleFollowsTheCaptionState() {
		final Photogallery_1614202777_38e2f2d74c_Content screen = Screens.openPhoto(Screens.startIndex(), 0).get();
		// Opened at 0, page 2 has no fragment yet.
		assertNull(screen.adapter.fragmentRefs.get(2));

		// The toggle happens while page 2 does not exist, so the hidden state must reach it when
		// the page is made.
		shadowOf(screen).clickMenuItem(R.id.captions);
		screen.pager.setCurrentItem(2);
		Screens.settle();
		assertFalse(captionsShown(screen, 2));
	}

	@Test
	public void longPressOnThePhotoOffersWallpaperAndShare() {
		final Photogallery_1614202777_38e2f2d74c_Content screen = Screens.openPhoto(Screens.startIndex(), 0).get();
		// The menu comes from the page's photo view, which PhotoViewerFragment registered for a
		// context menu.
		final Menu menu = Screens.longPress(page(screen, 0).findViewById(R.id.photo));

		assertEquals("Set as wallpaper", Screens.item(menu, 1).getTitle().toString());
		assertEquals("Share", Screens.item(menu, 3).getTitle().toString());
	}

	@Test
	public void aLimitedDeviceIsOfferedNoWallpaperAction() {
		final Photogallery_1614202777_38e2f2d74c index = Screens.startIndex();
		// Build values are set after the index starts but before the photo screen opens, so the
		// photo screen and its pages see the flagged device.
		ShadowBuild.setManufacturer("Amazon");
		ShadowBuild.setModel("Kindle Fire");
		final Photogallery_1614202777_38e2f2d74c_Content screen = Screens.openPhoto(index, 0).get();

		// Builds the options menu straight into a RoboMenu so its items can be inspected without
		// an action bar.
		final Menu options = new RoboMenu(screen);
		screen.onCreateOptionsMenu(options);
		// The wallpaper item is left out, but captions stay.
		assertNull(options.findItem(R.id.set_as_wallpaper));
		assertNotNull(options.findItem(R.id.captions));

		final Menu menu = Screens.longPress(page(screen, 0).findViewById(R.id.photo));
		// The long-press menu loses group 1 (wallpaper) and keeps group 3 (share).
		assertNull(Screens.item(menu, 1));
		assertNotNull(Screens.item(menu, 3));
	}
}

/*
 * Robolectric tests of sharing a photo and of setting one as wallpaper, each run from the index's
 * long-press menu and from the photo screen's options menu. Sharing is checked by reading the
 * shared Uri back through the ContentResolver and comparing its bytes with the asset. Wallpaper is
 * checked along three routes: copying to public storage and offering ACTION_ATTACH_DATA, asking
 * for the storage permission first, and falling back to the picker or WallpaperManager when no
 * chooser target exists. The assertion helpers take a screen and a Runnable that triggers the
 * action, so both screens go through the same checks.
 */
package com.ixlerel.dev1091682.app1204912;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {

	/**
	 * Asset path of the second photo; thumbnail 1 and photo-screen position 1 both show it, and
	 * the byte checks below depend on that.
	 */
	private static final String PHOTO = "Photogallery_1614202777_38e2f2d74c/gallery_0/green_circle.jpg";

	/**
	 * The application under test, used for its assets, resolver, permissions and broadcasts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static byte[] read(InputStream in) throws IOException {
		// Reads the stream to its end in 8 KB chunks and then closes it. n is the count actually
		// read, so a short final read writes only those bytes.
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1; )
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	private byte[] photoBytes() throws IOException {
		// The expected bytes come straight from the asset, to compare with what each route
		// delivers.
		return read(app.getAssets().open(PHOTO));
	}

	/** The intent that the chooser an activity started offers, checked to be a chooser. */
	private static Intent chosen(Activity activity) {
		// Share and set-as-wallpaper both go through a chooser, and the real intent sits in its
		// EXTRA_INTENT.
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static View photo(Photogallery_1614202777_38e2f2d74c_Content screen) {
		// The photo view of the current page, reached through the adapter's fragment references.
		return screen.adapter.fragmentRefs.get(screen.pager.getCurrentItem()).get().getView().findViewById(R.id.photo);
	}

	private static void longPressAndChoose(Activity activity, View view, int group) {
		// Builds the long-press menu for the view and passes the item of the given group to the
		// activity, as a tap on that item would.
		activity.onContextItemSelected(Screens.item(Screens.longPress(view), group));
	}

	@Test
	public void shareFromTheIndexHandsOnTheAssetProviderUri() throws IOException {
		final Photogallery_1614202777_38e2f2d74c index = Screens.startIndex();
		// Group 3 is share.
		longPressAndChoose(index, Screens.thumbnail(index, 1), 3);

		final Intent send = chosen(index);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The index shares with the exact type image/jpeg, which is what FileAssetProvider.getType
		// returns.
		assertEquals("image/jpeg", send.getType());
		final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The part of the Uri after the authority is the asset path, which the provider maps back
		// by dropping the leading slash.
		assertEquals("content://com.ixlerel.dev1091682.app1204912.provider.FileAssetProvider/" + PHOTO, uri.toString());
		// Reading through the resolver goes through openAssetFile, so equal bytes confirm the
		// mapping from Uri to asset.
		assertArrayEquals(photoBytes(), read(app.getContentResolver().openInputStream(uri)));
	}

	@Test
	public void shareFromThePhotoScreenHandsOnAFileProviderUriWithAReadGrant() throws IOException {
		final Photogallery_1614202777_38e2f2d74c_Content screen = Screens.openPhoto(Screens.startIndex(), 1).get();
		// The photo screen shares from its options menu rather than from a long-press.
		shadowOf(screen).clickMenuItem(R.id.share);

		final Intent send = chosen(screen);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The authority is checked but the path is not; the path depends on how FileProvider names
		// the file.
		assertEquals("com.ixlerel.dev1091682.app1204912.provider", uri.getAuthority());
		// Equal bytes show that the shared file is a full copy of the asset.
		assertArrayEquals(photoBytes(), read(app.getContentResolver().openInputStream(uri)));
	}

	/**
	 * The permission the wallpaper copy needs; each test either grants it or leaves it denied.
	 */
	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private static Runnable wallpaperFromIndex(final Photogallery_1614202777_38e2f2d74c index) {
		// Group 1 of the second thumbnail's long-press menu sets it as wallpaper.
		return () -> longPressAndChoose(index, Screens.thumbnail(index, 1), 1);
	}

	private static Runnable wallpaperFromPhotoScreen(final Photogallery_1614202777_38e2f2d74c_Content screen) {
		// The photo screen offers set-as-wallpaper in its options menu.
		return () -> shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
	}

	private static Photogallery_1614202777_38e2f2d74c_Content photoScreen() {
		// Photo screen opened on position 1, which shows the same photo as PHOTO.
		return Screens.openPhoto(Screens.startIndex(), 1).get();
	}

	private void assertCopiesThePhotoAndOffersItToAttach(Activity screen, Runnable setAsWallpaper) throws IOException {
		// The permission is granted up front, so no request or dialog comes between the action and
		// the copy.
		shadowOf(app).grantPermissions(STORAGE);
		// The copy's folder under the public Pictures directory; its name is written with Unicode
		// escapes and must match the name the app builds.
		final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "H \u0635\u0648\u0631 \u062d\u0631\u0641");

		setAsWallpaper.run();
		// The first copy is named wallpaper.jpg.
		final File copy = new File(dir, "wallpaper.jpg");
		// Byte equality shows the asset was copied whole rather than re-encoded.
		assertArrayEquals(photoBytes(), read(new java.io.FileInputStream(copy)));
		// The first broadcast asks the media scanner to index the new file at its absolute path.
		final Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
		final Intent attach = chosen(screen);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The data is a MediaStore images Uri, EXTERNAL_CONTENT_URI followed by a further segment,
		// and not the file path.
		assertTrue(attach.getData().toString().startsWith(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

		// A second run must not overwrite the first copy; since wallpaper.jpg already exists, the
		// next name is wallpaper1.jpg.
		setAsWallpaper.run();
		assertTrue(new File(dir, "wallpaper1.jpg").exists());
	}

	@Test
	public void setAsWallpaperFromTheIndexCopiesThePhotoAndOffersItToAttach() throws IOException {
		final Photogallery_1614202777_38e2f2d74c index = Screens.startIndex();
		// The same checks are run from the index's long-press route.
		assertCopiesThePhotoAndOffersItToAttach(index, wallpaperFromIndex(index));
	}

	@Test
	public void setAsWallpaperFromThePhotoScreenCopiesThePhotoAndOffersItToAttach() throws IOException {
		final Photogallery_1614202777_38e2f2d74c_Content screen = photoScreen();
		// The same checks are run from the photo screen's options route.
		assertCopiesThePhotoAndOffersItToAttach(screen, wallpaperFromPhotoScreen(screen));
	}

	private void assertAsksForStorageFirst(Activity screen, Runnable setAsWallpaper) {
		// The shadow is kept so permission requests can be compared by identity across runs.
		final ShadowActivity shadow = shadowOf(screen);
		// With the permission not granted and no rationale due, the request goes out at once.
		setAsWallpaper.run();
		final ShadowActivity.PermissionsRequest plain = shadow.getLastRequestedPermission();
		// Request code 2 is the one that onRequestPermissionsResult answers at the end.
		assertEquals(2, plain.requestCode);
		// No dialog may come before a plain request.
		assertNull(ShadowDialog.getLatestDialog());

		// With a rationale due, a dialog asks first: its negative button does nothing, its positive one requests.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		// With a rationale now due, this run shows the dialog instead of requesting straight away.
		setAsWallpaper.run();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.settle();
		// The same request object shows that the negative button made no new request.
		assertTrue(plain == shadow.getLastRequestedPermission());
		setAsWallpaper.run();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		// A different object shows that the positive button sent a fresh request.
		assertFalse(plain == shadow.getLastRequestedPermission());
		assertEquals(2, shadow.getLastRequestedPermission().requestCode);
		// The fresh request asks for storage alone.
		assertArrayEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions);

		// Robolectric records permission requests as started activities, so draining them leaves
		// only what the results below start.
		while (shadow.getNextStartedActivity() != null)
			; // the permission requests
		// Denied: nothing starts, so the wallpaper flow stops here.
		screen.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadow.getNextStartedActivity());
		// Granted with the same code: the flow resumes and reaches the attach chooser without
		// another tap.
		screen.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(Intent.ACTION_ATTACH_DATA, chosen(screen).getAction());
	}

	@Test
	public void theIndexAsksForStorageFirst() {
		final Photogallery_1614202777_38e2f2d74c index = Screens.startIndex();
		assertAsksForStorageFirst(index, wallpaperFromIndex(index));
	}

	@Test
	public void thePhotoScreenAsksForStorageFirst() {
		final Photogallery_1614202777_38e2f2d74c_Content screen = photoScreen();
		assertAsksForStorageFirst(screen, wallpaperFromPhotoScreen(screen));
	}

	/**
	 * With no activity for the chooser the picker opens, or without a picker the photo is set
	 * through WallpaperManager; only that change, once, shows the toast.
	 */
	private void assertFallsBackWithoutAChooser(Activity screen, Runnable setAsWallpaper) {
		// Storage is granted, so the flow goes straight to starting activities.
		shadowOf(app).grantPermissions(STORAGE);
		// checkActivities makes startActivity throw ActivityNotFoundException for an intent that
		// nothing resolves, which pushes the flow to its fallbacks.
		shadowOf(app).checkActivities(true);
		// A resolver entry with made-up names that gives ACTION_SET_WALLPAPER, and no other
		// intent, a handler.
		final ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new android.content.pm.ActivityInfo();
		picker.activityInfo.packageName = "picker";
		picker.activityInfo.name = "Picker";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

		setAsWallpaper.run();
		// Picker route: the intent that starts is ACTION_SET_WALLPAPER.
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());

		// A wallpaper change after the picker route shows no toast.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		Screens.settle();
		assertEquals(0, ShadowToast.shownToastCount());

		// Only the manufacturer changes, so hasWallpaperPicker turns false while isLimitedDevice
		// stays false, because the model does not match.
		ShadowBuild.setManufacturer("Amazon");
		setAsWallpaper.run();
		// No activity starts; the bitmap is set straight through WallpaperManager.
		assertNull(shadowOf(screen).getNextStartedActivity());
		// The shadow records the bitmap set for the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// Two change broadcasts are sent, yet the count below is 1, so the screen shows its toast
		// once.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		Screens.settle();
		assertEquals(1, ShadowToast.shownToastCount());
		// The toast text is the one the WallpaperManager route shows.
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theIndexFallsBackWithoutAChooser() {
		final Photogallery_1614202777_38e2f2d74c index = Screens.startIndex();
		// Runs the fallback checks from the index's long-press route.
		assertFallsBackWithoutAChooser(index, wallpaperFromIndex(index));
	}

	@Test
	public void thePhotoScreenFallsBackWithoutAChooser() {
		final Photogallery_1614202777_38e2f2d74c_Content screen = photoScreen();
		// Runs the fallback checks from the photo screen's options route.
		assertFallsBackWithoutAChooser(screen, wallpaperFromPhotoScreen(screen));
	}
}

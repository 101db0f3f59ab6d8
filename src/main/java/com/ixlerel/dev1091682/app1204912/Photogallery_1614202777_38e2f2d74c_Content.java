/*
 * Shows a swipeable pager of photos bundled in the app's assets, one page per entry of a
 * string-array resource, with captions that can be toggled, sharing, and setting a photo as
 * wallpaper. The inner pager adapter builds each page from parallel file, title and caption arrays
 * and keeps weak references to live fragments, so a caption toggle can reach pages that are off
 * screen. Sharing copies the asset into internal storage and hands it out through a FileProvider.
 * Setting a wallpaper first checks the storage permission. It then either streams the asset to
 * WallpaperManager, or saves a copy under public Pictures, resolves its MediaStore Uri and offers
 * an attach-data chooser. A receiver registered in onCreate and unregistered in onDestroy reports
 * success for direct wallpaper writes.
 */
package com.ixlerel.dev1091682.app1204912;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1614202777_38e2f2d74c_Content
		extends AndromoActivity
		implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so one AdSettings object is shared by every instance of this activity.
	 */
	private static AndromoActivity.AdSettings adSettings = new AndromoActivity.AdSettings();
	private int permissionRequestCode;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	private ImageLoader imageLoader = null;
	int selectedIndex = -1;
	private boolean applyIndexExtra = true;
	/**
	 * Computed once when the activity is constructed; it gates the wallpaper menu items and both
	 * wallpaper code paths.
	 */
	private boolean wallpaperEnabled = !DeviceFlags.isLimitedDevice();
	private boolean shareEnabled = true;
	private boolean captionsAvailable = true;
	PhotoPagerAdapter adapter;
	PhotoViewPager pager;
	/**
	 * Set to true just before a direct WallpaperManager write and cleared on failure or when the
	 * change broadcast arrives, so the success toast only follows writes this activity started.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Field initializers run in declaration order, so this reads captionsAvailable after it is
	 * set, giving true here.
	 */
	private boolean captionsShown = captionsAvailable;
	
	@Override
	protected final boolean isAdsEnabled() {
        return adSettings.isEnabled(this, "none");
    }
	
	@Override
	protected final int getThemeStyle() {
		// Swaps the two Unpinned detail styles for their Pinned counterparts; any other style is
		// returned unchanged.
		int s = super.getThemeStyle();
		if (s == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (s == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		}
		return s;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Photogallery_1614202777_38e2f2d74c_activity_title);
	}
	
	@Override
	protected final void inflateLayout() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	protected final boolean isBackEnabled() {
		return true;
	}
	
	@Override
	protected final String getScreenName() {
		return "Photo";
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		
		// Caption visibility is restored from the "CaptionState" key written in
		// onSaveInstanceState; it defaults to true when the key is absent.
		if (savedInstanceState != null)
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		else
			captionsShown = captionsAvailable;
		
		// the shared image loader
		imageLoader = ImageLoader.getInstance(this);

		// listen for wallpaper changes
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Each registration here is paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, filter);
		
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// set view pager gap (page margin) between pages in dpi
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(margin);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		
		// An "index_position" extra opens the pager on that page without animation; when it is
		// missing or -1 the pager stays on page 0.
		if (applyIndexExtra) { // start at specific photo from an index activity for example
			Bundle extras = getIntent().getExtras();
			int posIndex = -1;
			if (extras != null)
				posIndex = extras.getInt("index_position", -1);
			if (posIndex != -1)
				pager.setCurrentItem(posIndex, false);
		}
		
		AdHelper.showAd(this, findViewById(R.id.contentAdLayout), Ads.AdConfig.CONTENT);
	}
	
    @Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
    
    @Override
	public final void refreshAds() {
    	super.refreshAds();
    	AdHelper.showAd(this, findViewById(R.id.contentAdLayout), Ads.AdConfig.CONTENT);
    }
	
	private Intent createShareIntent(final int index) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			// getPhotoPath returns "" for an index out of range or a blank entry, and then no
			// intent is built.
			String path = getPhotoPath(index);
			if (path != "") {
				// Copy the asset to internal storage so it can be shared through the file provider

				String extension = path.substring(path.lastIndexOf("."));
				// unique file name for every share
				String imageName = System.currentTimeMillis() + extension;

				FileOutputStream out = null;
				InputStream in = null;

				File file = new File(getFilesDir(), imageName);
				try {
					in = getAssets().open(path);
					// Copies in 1 KB chunks until read returns 0 or -1.
					byte[] buf = new byte[1024];
					int len;
					out = new FileOutputStream(file);
					while ((len = in.read(buf, 0, buf.length)) > 0) {
						out.write(buf, 0, len);
					}
					out.close();
					in.close();

					// The authority is the package name plus ".provider", and it must match the
					// FileProvider that serves files from getFilesDir().
					Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), this.getPackageName() + ".provider", file);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
					return shareIntent;
				} catch (Exception e) {
					return null;
				}
			}
		}

		return null;
	}
	
	/**
	 * Used to share an image to an apps that offer image sharing.
	 */
	private Intent createShareChooser(final int index) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(index);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Joins the fixed asset folder with the file entry at the index. An index out of range or an
	 * empty entry gives "".
	 */
	private String getPhotoPath(final int index) {
		String assetsFolder = "Photogallery_1614202777_38e2f2d74c/gallery_0/";
		// retrieve selected photo file path
		Resources res = getResources();
		String[] photos_file = res.getStringArray(R.array.Photogallery_1614202777_38e2f2d74c_photo_files);
		if (index >= 0 && index < photos_file.length) { 
			if (photos_file[index] != "") {
				return assetsFolder + photos_file[index];
			}
		}
		return "";
	}
	
	/**
	 * instantiateItem returns the fragment already attached at the position or creates one, and
	 * records its weak reference as well; the bounds check makes out-of-range positions a no-op.
	 */
	private void updateFragment(final int position, final boolean captionsShown, final boolean isCaptionToggle) {
		if (position >= 0 && position < adapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionsVisible(captionsShown, isCaptionToggle);
			}
		}
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		updateFragment(position, captionsShown, false);
		updateFragment(position + 1, captionsShown, false);
	}

	@Override
	public final void onPageSelected(final int position) {
		pager.currentView = null;
		updateFragment(position, captionsShown, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		// Items are removed for captions or wallpaper when those features are off; share is then
		// added in code rather than from the menu resource.
		if (menu != null) {
			if (!captionsAvailable)
				menu.removeItem(R.id.captions);
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		
		if (shareEnabled) {
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case R.id.captions:
				// Only the current page gets isCaptionToggle true; the other pages are switched
				// with false.
				captionsShown = !captionsShown;
				int currentIndex = pager.getCurrentItem();
				updateFragment(currentIndex, captionsShown, true);

				// toggle state of other fragments (not the current one)
				for (int index = 0; index < adapter.getCount(); index++) {
					Fragment fragment = null;
					WeakReference<Fragment> ref = adapter.fragmentRefs.get(index);
					if (ref != null) {
						fragment = ref.get();
					}
					PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
					if (index != currentIndex && frag != null) {
						frag.setCaptionsVisible(captionsShown, false);
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				setAsWallpaper();
				return true;
			case R.id.share:
				Intent shareChooser = createShareChooser(pager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void setAsWallpaper() {
		// Request code 2 is the case handled in onRequestPermissionsResult, and the rationale
		// dialog's listener reads this field.
		permissionRequestCode = 2;
		// Do we have permission for the requested action and can we show rationale to the user?
		int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasPermission != PackageManager.PERMISSION_GRANTED) {
			// The rationale is shown only when the system says to. Choosing OK requests the
			// permission, and choosing Cancel does nothing.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1614202777_38e2f2d74c_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					}
				});
			} else {
				// No. Can just request the permissions.
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		} else {
			// With permission already held, the wallpaper is applied at once to the current page.
			applyWallpaper(pager.getCurrentItem());
		}
	}

	private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).
				setMessage(rationale)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create().show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// If request is cancelled, the result arrays are empty.
				// Was our request granted?
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(pager.getCurrentItem());
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Items are identified by group id: 1 for wallpaper and 3 for share.
			// onContextItemSelected switches on these ids and consumes group 2 without acting.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int index = pager.getCurrentItem();
		if (index != -1) {
			switch (item.getGroupId()) {
				case 1:
					// wallpaper
					if (wallpaperEnabled)
						setAsWallpaper();
					return true;
				case 2:
					return true;
				case 3:
					if (shareEnabled) {
						Intent intent = createShareChooser(index);
						if (intent != null) {
							startActivity(intent);
						}
					}
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		} else {
			return super.onContextItemSelected(item);
		}
	}

	private void applyWallpaper(int index) {
		if (wallpaperEnabled) {
			// The asset is streamed straight to WallpaperManager only below Gingerbread when
			// attach-data is unsupported; every other case goes through the attach-data chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isAttachDataSupported()) {
				String assetPath = getPhotoPath(index);
				if (assetPath != "") {
					try {
						// Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast that
						// follows shows the success toast.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(assetPath);
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						wpm.setStream(is);
						is.close();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				attachWallpaperIntent(index);
			}
		}
	}
		
	private void attachWallpaperIntent(int index) {
		if (wallpaperEnabled) {
			String assetPath = getPhotoPath(index);
			if (assetPath != "") {
				//save to MediaStore
				Uri imageUri = savePhotoToGallery(index, wallpaperEnabled);
				
				//pass the media store uri into attach_data action
				Uri mediaStoreUri = getMediaStoreUri(this, new File(imageUri.getPath()));
				if (mediaStoreUri != null) {
					Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					attachIntent.setDataAndType(mediaStoreUri, "image/*");
					attachIntent.putExtra("mimeType", "image/*");
					// Gives the chosen app read and write access to the content Uri.
					attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						
					Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						if (WallpaperSupport.hasWallpaperPicker()) {
								WallpaperSupport.openWallpaperPicker(this);
						} else {
							try {
								if (assetPath != "") {
									try {
										wallpaperPending = true;
										InputStream is = getResources().getAssets().open(assetPath);
										WallpaperManager wpm = WallpaperManager.getInstance(this);
										wpm.setStream(is);
										is.close();
									} catch (IOException e1) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e2) { }
						}
					}
				}

			}
		}
	}
	
	/**
	 * Returns the MediaStore Uri of the given file, inserting the file into the MediaStore if it is not indexed yet.
	 */
	private static Uri getMediaStoreUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		// Matches rows whose DATA column equals the absolute path and takes the first match's _ID.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA +"=? ",
				new String[]{filePath}, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// For an _ID of 42 this returns EXTERNAL_CONTENT_URI with "/42" appended.
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) cursor.close();
			// A file that exists but is not indexed gets a new row with only DATA set, and the new
			// row's Uri is returned; a missing file gives null.
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	private Uri savePhotoToGallery(int index, boolean isWallpaper) {
		String assetPath = getPhotoPath(index);

		Uri uri = null;
		if (assetPath != "") {


			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String filename = assetUri.getLastPathSegment();
				String extension = filename.substring(filename.lastIndexOf("."));
				// For wallpapers, "a.png" becomes "wallpaper" with ".png". Otherwise the asset's
				// own name is kept, with "image" and ".jpg" used only when the name is empty.
				if (isWallpaper) {
					if (filename == null || "".equals(filename)) {
						filename = "wallpaper";
						extension = ".jpg"; // a dirty guess
					} else {
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						filename = "image";
						extension = ".jpg"; // a dirty guess
					}
				}
				File pictureDir;
				// From API 8 the public Pictures directory comes from the Environment API; older
				// builds build the same location by hand. Both use the same fixed subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictureDir = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "H صور حرف");
				} else {
					pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "H صور حرف");
				}

				if (!pictureDir.exists()) {
					pictureDir.mkdirs();
				}

				String uriPath = pictureDir.getAbsolutePath();
				String targetUriPath = null;
				if (uriPath != null) {
					targetUriPath = findUniqueFileUri(uriPath, filename, extension);
				}

				File targetFile = null;
				if (targetUriPath != null) {
					uri = Uri.parse(targetUriPath);
					if (uri != null) {
						targetFile = new File(uri.getPath());
					}
				}

				if (targetFile != null) {
					try {
						AssetManager am = getResources().getAssets();
						AssetFileDescriptor afd = am.openFd(assetPath);
						copyAssetToFile(afd, targetFile);
						// The scan broadcast asks the media scanner to index the new file, which
						// getMediaStoreUri then looks up.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(scanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						targetFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return uri;
	}

	private static String findUniqueFileUri(final String dir, final String suggestedName, final String extension) {
				String fileName = suggestedName + extension;
				File newFile = new File(dir, fileName);
				int i = 0;
				while (newFile.exists()) {
					i++;
					fileName = suggestedName + i + extension;
					newFile = new File(dir, fileName);
				}
				return "file://" + dir + File.separator + fileName;
	}
	
	/**
	 * Copies in 8 KB buffered chunks and closes both streams in finally. An IOException is logged
	 * and rethrown, and one thrown while closing is rethrown too, replacing any earlier exception.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File targetFile) throws IOException {
	    BufferedInputStream in = null;
	    BufferedOutputStream out = null;
	    try {
	    	byte[] buffer = new byte[8192];
	        in = new BufferedInputStream(assetFd.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(targetFile));
	        int len;
	        while ((len = in.read(buffer)) != -1) {
	           out.write(buffer, 0, len);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	        throw e;
	    } finally {
	        try {
	            if (in != null) {
	                in.close();
	            }
	            if (out != null) {
	                out.close();
	            }
	        } catch (IOException ioe) {
	            ioe.printStackTrace();
	            throw ioe;
	        }
	    }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Written under the key that onCreate and onRestoreInstanceState read.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the flag before the superclass restores view state, using the same default of
		// true.
		if (savedInstanceState != null) {
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps pager position to a weak reference, so fragments that FragmentStatePagerAdapter
		 * destroys can still be garbage collected.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {

			Resources res = getResources();
			String[] photos_file = res.getStringArray(R.array.Photogallery_1614202777_38e2f2d74c_photo_files);
			// The page count is the length of the file array, which is re-read on every call.
			return photos_file.length;
		}

		@Override
		public final Fragment getItem(final int position) {
			Resources res = getResources();
			if (res != null) {
				String assetsFolder = "Photogallery_1614202777_38e2f2d74c/gallery_0/";
				String[] photos_file = res.getStringArray(R.array.Photogallery_1614202777_38e2f2d74c_photo_files);
				String[] photos_title = res.getStringArray(R.array.Photogallery_1614202777_38e2f2d74c_photo_titles);
				String[] photos_caption = res.getStringArray(R.array.Photogallery_1614202777_38e2f2d74c_photo_captions);
				if (photos_file != null && photos_title != null && photos_caption != null) {
					return PhotoViewerFragment.newInstance(assetsFolder + photos_file[position],
							photos_title[position], photos_caption[position], captionsShown, imageLoader);
				}
			}
			return null;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			// Clearing the reference on destroy makes the caption toggle loop skip this position.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> found = fragmentRefs.get(position);
			if (found != null) {
				found.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// Any older reference stored for the position is cleared and replaced with one to the
			// fragment just returned.
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				PhotoViewerFragment frag = (PhotoViewerFragment) obj;
				WeakReference<Fragment> found = fragmentRefs.get(position);
				if (found != null) {
					found.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(frag));
			}
			return obj;
		}
	}
	
	final class WallpaperChangedReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Wallpaper changes that this activity did not start leave wallpaperPending false and
			// show no toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
						.show();
				wallpaperPending = false;
			}
		}
	}
}

/*
 * Shows the app's bundled gallery photos as square thumbnails in a RecyclerView and opens a detail
 * activity when one is tapped. A long press opens a context menu that offers wallpaper and share
 * actions. The menu item's id carries the adapter position, which onContextItemSelected uses to
 * pick the asset path. The wallpaper action may first ask for storage permission, then go through
 * setAsWallpaper and setAsImage. Those copy the asset to public storage, register it with
 * MediaStore and offer a chooser, with fallbacks. The wallpaperChangePending flag is shared with a
 * broadcast receiver that shows a success toast once the system reports a wallpaper change.
 */
package com.ixlerel.dev1091682.app1204912;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1614202777_38e2f2d74c extends AndromoActivity implements OnPhotoClickListener {

	PhotoGridAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * A value of -1 means the start index has not been read yet; onCreate then fills it from
	 * LayoutSettings.
	 */
	int startIndex = -1;

	/**
	 * Wallpaper actions are disabled whenever DeviceFlags.isLimitedDevice() returns true. The flag is
	 * static, so it is shared by all instances and the view holders.
	 */
	private static boolean wallpaperEnabled = !DeviceFlags.isLimitedDevice();
	private static boolean shareEnabled = true;
	private static AndromoActivity.AdSettings adSettings = new AndromoActivity.AdSettings();
	/**
	 * Set to 2 before a wallpaper permission request, so onRequestPermissionsResult can recognise
	 * the reply, which it matches against 2.
	 */
	int permissionRequestCode;
	/**
	 * Adapter position remembered across the asynchronous permission request, so the grant
	 * callback can finish the wallpaper action for the same photo.
	 */
	private int pendingPosition;
	private int selectedPosition = -1;
	/**
	 * True only between starting a direct WallpaperManager.setStream and either its failure or the
	 * receiver's toast, so changes this activity did not make show no message.
	 */
	private boolean wallpaperChangePending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
	 * receiver leaks or unregistering throws.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	
	/**
	 * Both are computed in onCreate from the display size; columnWidth is also handed to the
	 * adapter as the square thumbnail size.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
	
	// 0 = list, 1 = grid
	private int layoutType = 1;

	@Override
	protected final boolean isAdsEnabled() {
		return adSettings.isEnabled(this, "none");
	}

	@Override
	protected final boolean isDrawerEnabled() {
		return false;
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
	protected final String getScreenName() {
		return "Photo Index";
	}
	
	@Override
	protected final void inflateLayout() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		// The -1 check leaves a value that was already set alone.
		if (startIndex == -1)
			startIndex = LayoutSettings.getStartIndex(this);

		initViews();

		recyclerView = findViewById(R.id.recycler);
		
		if (recyclerView != null) {

			final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			final int maxColumns = 3;

			// The width comes from the smaller screen side so portrait and landscape give similar
			// sizes. The count is rounded up and the width is then re-spread so that columns fill
			// the screen exactly. Example at 1000x1920: min(333, 640) = 333; 1000/333 = 3 but 3 <
			// 3.003, so 4 columns of 250. At 1920x1080: min(640, 360) = 360; 1920/360 = 5 < 5.33,
			// so 6 columns of 320.
			columnWidth = Math.min(display.getWidth() / maxColumns, display.getHeight() / maxColumns);
			columnCount = display.getWidth() / columnWidth;

			if (columnCount < ((double) display.getWidth() / columnWidth))
				columnCount++;

			columnWidth = (display.getWidth() / columnCount);

			// Safe only because item size does not depend on adapter content; every thumbnail is
			// columnWidth square.
			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);
		
			adapter = new PhotoGridAdapter(this, columnWidth, this);
					
			// Spacing is added only for the grid layout.
			if (layoutType == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			
			recyclerView.setAdapter(adapter);
		}

		LinearLayout ll = findViewById(R.id.contentAdLayout);
		// The content ad is shown here once; refreshAds repeats this call into the same container.
		AdHelper.showAd(this, ll, Ads.AdConfig.CONTENT);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void refreshAds() {
		
		super.refreshAds();
		
		final LinearLayout ll = findViewById(R.id.contentAdLayout);
		AdHelper.showAd(this, ll, Ads.AdConfig.CONTENT);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		// The item id is the adapter position put in by ThumbnailViewHolder.onCreateContextMenu.
		// The group id selects the action: 1 is wallpaper and 3 is share. An id of -1 (no adapter
		// position) falls through to the superclass.
		final int cPos = item.getItemId();
		
		if (cPos != -1) {
			switch (item.getGroupId()) {

			case 1: // wallpaper
						
				if (wallpaperEnabled) {

					// The code and position are stored before any request, because the grant
					// arrives later in onRequestPermissionsResult.
					permissionRequestCode = 2;
					pendingPosition = cPos;
					
					if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	
						// When Android says a rationale is due, an explanation dialog is shown
						// first. Only its positive button sends the request; Cancel ends the
						// action quietly.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

							final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									if (which == DialogInterface.BUTTON_POSITIVE) {
										
										ActivityCompat.requestPermissions(Photogallery_1614202777_38e2f2d74c.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
									}
								}
							};

							new AlertDialog.Builder(this)
							.setMessage(getString(R.string.file_save_permission_request))
							.setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener)
							.create().show();

						}
						else ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
					}
					else setAsWallpaper(cPos);
				}
				
				// The item counts as handled even when wallpaper is disabled, so it never reaches
				// the superclass.
				return true;

			// Group 2 is never added by onCreateContextMenu; it is consumed without action.
			case 2: // set as image
				
				return true;

			case 3: // share
			
				if (shareEnabled) {
					
					Intent intent = null;
					Uri uri;
						
					if (shareEnabled) {

						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");

						// The share URI joins the asset-relative path to the FileAssetProvider
						// content URI. An empty path leaves intent null, so nothing is started.
						final String photoPath = getPhotoPath(cPos);

						if (photoPath != "") {
							
							uri = Uri.parse("content://com.ixlerel.dev1091682.app1204912.provider.FileAssetProvider/".concat(photoPath));
							intent.putExtra(Intent.EXTRA_STREAM, uri);

							intent = Intent.createChooser(intent, getString(R.string.share_using));
						}
						else intent = null;
					}
		
					if (intent != null)
						startActivity(intent);
				}
				
				return true;
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		
		// Only request code 2 is handled here. A denial or an empty result (for example a
		// cancelled request) does nothing, and the pending position is simply left unused.
		if (requestCode == 2)
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				setAsWallpaper(pendingPosition);
			}
		}
		else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the asset path under Photogallery_1614202777_38e2f2d74c/gallery_0/ from the
	 * photo_files array. The position comes from the adapter, which lists photo_index_files, so
	 * both arrays are indexed by the same position. An empty entry yields "", which every caller
	 * treats as no photo.
	 */
	@SuppressWarnings("deprecation")
	private String getPhotoPath(int position) {

		final Resources resources = getResources();
		final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1614202777_38e2f2d74c_photo_files);
		String imagePath = "";
		
		if (photoFiles[position] != "")
			imagePath = "Photogallery_1614202777_38e2f2d74c/gallery_0/" + photoFiles[position];
		
		return imagePath;
	}

	@SuppressWarnings("deprecation")
	private void setAsWallpaper(int position)
	{
		// below SDK 9 without wallpaper support the wallpaper is set directly, otherwise through the chooser
		
		if (wallpaperEnabled) {
			
			// On API 9 and above, or when attach-data is supported, the chooser route in
			// setAsImage is used. Otherwise the asset stream goes straight to WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isAttachDataSupported()) {
								
				setAsImage(position);
			}
			else {
				
				final String path = getPhotoPath(position);

				if (path != "")
				{
					try
					{
						// The flag is raised before setStream because the resulting
						// ACTION_WALLPAPER_CHANGED broadcast can reach the receiver as soon as the
						// wallpaper changes.
						wallpaperChangePending = true;
						final InputStream ims = getResources().getAssets().open(
								path);
						WallpaperManager.getInstance(
								Photogallery_1614202777_38e2f2d74c.this)
								.setStream(ims);
						ims.close();
					}
					catch (IOException e)
					{
						wallpaperChangePending = false;
						Toast.makeText(Photogallery_1614202777_38e2f2d74c.this,
								R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/**
	 * Copies the asset to a public file and resolves a MediaStore content URI for it. It then asks
	 * another app, through an ATTACH_DATA chooser, to use the image. The fallbacks run in order:
	 * first the chooser, then the system wallpaper picker if one exists, then a direct setStream
	 * from the asset.
	 */
	@SuppressWarnings("deprecation")
	private void setAsImage(int position)
	{
		if (wallpaperEnabled)
		{
			final String path = getPhotoPath(position);

			if (path != "")
			{
				final Uri uri = buildWallpaperUri(position, wallpaperEnabled);

				final Uri newUri = findOrInsertMediaUri(this, new File(uri.getPath()));

				// A null result means there was no matching MediaStore row and no file to insert
				// (for example, the copy failed), so nothing is offered.
				if (newUri != null) {

					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(newUri, "image/*");
					intent.putExtra("mimeType", "image/*");  // This is the mime type of the file in album.
					
					final int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
					
					intent.addFlags(flags);  // We need both, read and write permission.
					
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// The chooser is started in a new task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					try {
						startActivity(chooserIntent);
					}
					catch (final ActivityNotFoundException e) {
						
						if (WallpaperSupport.hasWallpaperPicker()) {
						
							WallpaperSupport.openWallpaperPicker(this);
						}
						else {						
							try {
								if (path != "")
								{
									try {
										
										wallpaperChangePending = true;
										final InputStream ims = getResources().getAssets().open(path);							
										WallpaperManager.getInstance(Photogallery_1614202777_38e2f2d74c.this).setStream(ims);							
										ims.close();
									}
									catch (IOException x)
									{
										wallpaperChangePending = false;
										Toast.makeText(Photogallery_1614202777_38e2f2d74c.this,
												R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (final NullPointerException x) {
								// nothing more to try
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the MediaStore image whose _data column equals the file's absolute path. The first
	 * match's _id is appended to the external images URI; for example, id 42 gives
	 * .../images/media/42. Without a match, a row holding only the path is inserted, but only if
	 * the file exists; otherwise the result is null. The cursor is closed on both branches.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		
		Uri uri = null;
		final String path = file.getAbsolutePath();
		final ContentResolver contentResolver = context.getContentResolver();

		final String mediaColumn = "_id";
		final String pathColumn = "_data";
		final Cursor c = contentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { mediaColumn }, pathColumn + "=? ",
				new String[] { path }, null);

		if (c != null && c.moveToFirst()) {
			final int columnIndex = c.getColumnIndex(mediaColumn);
			final int id = c.getInt(columnIndex);
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(id));
		}
		else {
	
			if (file.exists()) {
								
				final ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);
				uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		
		if (c != null) c.close();
		return uri;
	}

	@SuppressWarnings("deprecation")
	private Uri buildWallpaperUri(int position, boolean isWallpaper) {
		
		final String assetUri = getPhotoPath(position);
		
		if (assetUri != "") {
			
			final Uri inUri = Uri.parse(assetUri);
			
			if (inUri != null) {		
				
				final String fileName = inUri.getLastPathSegment();				
				String name = fileName;
				String ext = name.substring(name.lastIndexOf("."));
	
				if (isWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						name = "wallpaper";
						ext = fileName.substring(fileName.lastIndexOf("."));
					}
					else {
						name = "wallpaper";
						ext = ".jpg";
					}
				}
				else {
					if (fileName != null && !"".equals(fileName)) {
						name = fileName;
						ext = fileName.substring(fileName.lastIndexOf("."));
					}
					else {
						name = "image";
						ext = ".jpg";
					}
				}
	
				File externalDir;
	
				// API 8 and above use the public Pictures directory; older versions build the same
				// Pictures path from the storage root, with the same subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					externalDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "H \u0635\u0648\u0631 \u062d\u0631\u0641");
				}
				else externalDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "H \u0635\u0648\u0631 \u062d\u0631\u0641");
	
				// The folder is created on first use, so buildUniqueFilePath has a directory to
				// probe.
				if (!externalDir.exists()) externalDir.mkdirs();
				String uniqueFileName = externalDir.getAbsolutePath();
	
				if (uniqueFileName != null)
					uniqueFileName = buildUniqueFilePath(uniqueFileName, name, ext);
	
				Uri outputUri = null;
				File outFile = null;
	
				if (uniqueFileName != null) {
					outputUri = Uri.parse(uniqueFileName);
	
					if (outputUri != null)
						outFile = new File(outputUri.getPath());
				}
	
				if (outFile!= null) {
					
					AssetFileDescriptor afd = null;
					
					try {
						// openFd works only for assets stored uncompressed in the APK; otherwise
						// it throws an IOException and lands in the catch below.
						afd = getResources().getAssets().openFd(assetUri);
						copyAssetToFile(afd, outFile);
	
						// The media-scan broadcast makes the new file visible to gallery apps. It
						// is sent only after a complete copy.
						final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
						sendBroadcast(mediaScanIntent);
					}
					catch (IOException e) {
						e.printStackTrace();
						// A failed copy is deleted, so no partial image is left behind or later
						// registered by findOrInsertMediaUri.
						outFile.delete();
						Toast.makeText(Photogallery_1614202777_38e2f2d74c.this,
								R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				
				// The URI is returned whether or not the copy succeeded. A failed copy leaves no
				// file, and findOrInsertMediaUri only inserts a row for a file that exists.
				return outputUri;
			}
		}
		
		return null;
	}

	private static String buildUniqueFilePath(String basePath, String name, String extension) {
		String finalName;
		String finalPath;
		String fullPath;
		int index = 1;
		File newFile;

		finalName = name + extension;

		while (true) {
			finalPath = basePath;
			fullPath = finalPath + File.separator + finalName;

			newFile = new File(finalPath, finalName);

			if (!newFile.exists())
				break;
			finalName = name + index + extension;
			index++;
		}

		return "file://" + fullPath;
	}

	/**
	 * Streams the asset into outFile in 8 KB chunks until read returns -1. Both streams are closed
	 * in finally, and any IOException is printed and rethrown so the caller can delete the file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {

		InputStream input = null;
		OutputStream output = null;

		try {
			byte[] buf = new byte[8192];
			input = new BufferedInputStream(afd.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(outFile));
			int len;

			while ((len = input.read(buf)) != -1)
				output.write(buf, 0, len);

		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Receives every system wallpaper change, but shows the success toast only when this activity
	 * started the change itself, then clears the flag so later changes stay silent.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {

			if (wallpaperChangePending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperChangePending = false;
			}
		}

	}

	/**
	 * The content activity is looked up by name at runtime; if that class is absent, a tap does
	 * nothing. CLEAR_TOP plus the index_position extra open the chosen photo and drop any
	 * activities above an existing copy.
	 */
	@Override
	public final void openPhoto(int position)
	{
		Class<?> activityClass = null;
		
		try {
			activityClass = Class.forName("com.ixlerel.dev1091682.app1204912.Photogallery_1614202777_38e2f2d74c_Content");
		} catch (ClassNotFoundException e) {
			// no content activity to open
		}

		if (activityClass != null) {
			
			final Intent intent = new Intent(this, activityClass);
			
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			
			Navigator.navigate(this, intent);
		}
		
	}
	
	/**
	 * Supplies one square thumbnail per entry of photo_index_files; item count equals that array's
	 * length. Bitmaps come from the shared ImageLoader, keyed by asset path.
	 */
	public static final class PhotoGridAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		String[] photoFiles;
		int photoArrayResId = R.array.Photogallery_1614202777_38e2f2d74c_photo_index_files;
		private int thumbSize;
		private OnPhotoClickListener clickListener;
		Resources resources; 

		public PhotoGridAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
			
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayResId);
			this.thumbSize = thumbSize;
			this.clickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			final ThumbnailViewHolder vh = (ThumbnailViewHolder) holder;			

			if (vh != null && vh.thumbnail != null) {

				final String path = "Photogallery_1614202777_38e2f2d74c/gallery_0/" + photoFiles[position];
				final ThumbnailLoadCallback callback = new ThumbnailLoadCallback(vh.thumbnail, path);
				// The view is tagged with the path it is waiting for. A drawable returned at once
				// is set directly and the tag is cleared; otherwise the image is left to the
				// callback, which was given this view and path.
				vh.thumbnail.setTag(path);

				final BitmapDrawable drawable = imageLoader.get(path, callback);
				if (drawable != null) {
					vh.thumbnail.setImageDrawable(drawable);
					vh.thumbnail.setTag(null);
				}
			}

		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailViewHolder(view, thumbSize, clickListener);
		}

		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			
			ImageView thumbnail = null;
			private OnPhotoClickListener listener;
									
			public ThumbnailViewHolder(View view, int thumbSize, OnPhotoClickListener listener) {
				
				super(view);				
				this.listener = listener;

				view.setOnClickListener(this);

				// The long-press menu is attached only if at least one of its actions is enabled,
				// so no empty menu can open.
				if (wallpaperEnabled || shareEnabled)
					view.setOnCreateContextMenuListener(this);

				thumbnail = view.findViewById(R.id.thumbnail);
				
				// Fixed square size, equal to the column width computed in onCreate.
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
			}

			@Override
			public final void onClick(View v) {

				if (listener != null) {
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
					// unbound; that value is passed on unchanged.
					final int position = getAdapterPosition();
					listener.openPhoto(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {

				// The position becomes each item's id, so it reaches onContextItemSelected.
				// NO_POSITION (-1) there sends the item to the superclass instead of an action.
				final int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
}

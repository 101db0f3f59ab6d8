/*
 * Loads asset photos as BitmapDrawables for thumbnails and photo pages. get first checks an LRU
 * cache. On a miss it queues a decode on one background thread, caches the result, and posts the
 * callback to the main looper, where views may be touched. One instance per process is shared
 * through getInstance.
 */
package com.ixlerel.dev1091682.app1204912;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Decodes photos from the app's assets by their asset path, off the main thread, and keeps the
 * decoded drawables in a memory cache.
 */
public final class ImageLoader {

	private static final String TAG = "ImageLoader";
	private static ImageLoader instance;

	private final Context context;
	/**
	 * One worker thread runs decodes one at a time, in the order get queued them.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The cache is measured in bytes and capped at one eighth of the heap limit; with a 64 MB max
	 * memory it holds up to 8 MB of bitmaps. sizeOf must count in the same unit as this cap.
	 */
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {

		@Override
		protected int sizeOf(String path, BitmapDrawable drawable) {
			return drawable.getBitmap().getByteCount();
		}
	};

	private ImageLoader(Context context) {
		this.context = context;
	}

	public static synchronized ImageLoader getInstance(Context context) {
		// The application context is kept instead of the caller's, so the singleton never holds on
		// to an activity.
		if (instance == null)
			instance = new ImageLoader(context.getApplicationContext());
		return instance;
	}

	/**
	 * Returns the cached drawable at once. Otherwise returns null, loads the photo in the background
	 * and hands it to the callback on the main thread.
	 */
	public BitmapDrawable get(final String path, final ThumbnailLoadCallback callback) {
		final BitmapDrawable cached = cache.get(path);
		if (cached != null)
			return cached;

		// Two calls for the same uncached path before the first decode finishes each queue a
		// decode; the later put replaces the earlier entry.
		executor.execute(new Runnable() {

			@Override
			public void run() {
				final BitmapDrawable drawable = decode(path);
				// When the decode fails, nothing is cached and the callback is never called, so
				// the waiting view keeps its tag and shows no image.
				if (drawable != null) {
					// The put runs on the worker thread while get runs on the caller's thread;
					// LruCache synchronizes its own operations.
					cache.put(path, drawable);
					// The callback touches views, so it is posted to the main looper instead of
					// being called from the worker.
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							callback.onLoaded(drawable);
						}
					});
				}
			}
		});
		return null;
	}

	private BitmapDrawable decode(String path) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			final Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream gives null for data it cannot read; this case is reported to get the
			// same way as a missing asset.
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		}
		catch (IOException e) {
			Log.w(TAG, "cannot load " + path, e);
			return null;
		}
		finally {
			// The stream is closed on every path, whether the decode succeeded, returned null or
			// threw.
			try {
				if (in != null)
					in.close();
			}
			catch (IOException e) {
				// nothing more to do
			}
		}
	}
}

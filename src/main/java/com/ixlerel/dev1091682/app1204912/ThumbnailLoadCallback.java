/*
 * Pairs an ImageView with the asset path it asked for, so a result that arrives late is applied
 * only while the view's tag still names that path.
 */
package com.ixlerel.dev1091682.app1204912;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a photo that ImageLoader loaded for a view. The view's tag holds the path it is waiting
 * for: a recycled view may wait for another photo by the time this one arrives.
 */
public class ThumbnailLoadCallback {

	private final ImageView view;
	private final String path;

	public ThumbnailLoadCallback(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	public void onLoaded(BitmapDrawable drawable) {
		// equals with the tag as its argument is false for a null tag, so a view that is already
		// filled is left alone. Clearing the tag after setting the drawable marks the view as
		// done, and a second delivery for the same path is ignored.
		if (path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}

/*
 * Builds one page of the photo screen from its arguments Bundle: the asset path, title, caption
 * and whether captions are shown. newInstance fills the Bundle and hands over the shared
 * ImageLoader. onCreateView reads the Bundle back, sets the texts and asks the loader for the
 * photo, showing a cached one at once or letting ThumbnailLoadCallback fill it in later.
 * setCaptionsVisible writes the new state into the Bundle before it touches the view, so any view
 * built later reads the same state.
 */
package com.ixlerel.dev1091682.app1204912;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo with its title and caption. The caption state is kept in
 * the arguments, which are saved with the fragment, so a page brought back after the screen is
 * recreated keeps it.
 */
public class PhotoViewerFragment extends Fragment {

	/**
	 * These keys are also the names under which the saved arguments are restored, so renaming one
	 * loses that value in a fragment brought back from saved state.
	 */
	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

	/**
	 * Set only by newInstance. It is kept in a field because ImageLoader cannot be put into a
	 * Bundle, so it is null in an instance the system recreates.
	 */
	private ImageLoader loader;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionsShown, ImageLoader loader) {
		final Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		// setArguments must run before the fragment is attached; here it runs on a new, unattached
		// instance.
		fragment.setArguments(args);
		fragment.loader = loader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle args = getArguments();
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		showCaptions(view, args.getBoolean(ARG_CAPTIONS_SHOWN));

		// A page that the adapter brings back after the screen is recreated was not given a loader.
		if (loader == null)
			loader = ImageLoader.getInstance(getActivity());

		final String path = args.getString(ARG_ASSET_PATH);
		final ImageView photo = view.findViewById(R.id.photo);
		// The tag records the path this view is waiting for. It is set before get, because a cache
		// hit clears it right away and a later callback compares against it.
		photo.setTag(path);
		final BitmapDrawable drawable = loader.get(path, new ThumbnailLoadCallback(photo, path));
		// A cache hit returns the drawable and queues no callback. A null result means the
		// callback will set the photo on the main thread, or never set it if the decode fails.
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
		// A long-press on the photo opens the activity's context menu, and the activity supplies
		// its items.
		getActivity().registerForContextMenu(photo);
		return view;
	}

	/**
	 * Shows or hides the title and caption. isCaptionToggle marks the user's toggle on this page, as
	 * against the state being passed on to it; both take effect at once.
	 */
	public void setCaptionsVisible(boolean visible, boolean isCaptionToggle) {
		// The Bundle is updated even when there is no view, so a page whose view is built or
		// restored later shows the latest state.
		getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
		if (getView() != null)
			showCaptions(getView(), visible);
	}

	private static void showCaptions(View view, boolean visible) {
		// GONE rather than INVISIBLE, so the hidden panel takes up no space.
		view.findViewById(R.id.captions_panel).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}

/*
 * Callback that receives the adapter position of a photo to open; the implementer decides what
 * opening means.
 */
package com.ixlerel.dev1091682.app1204912;

public interface OnPhotoClickListener {

	void openPhoto(int position);
}

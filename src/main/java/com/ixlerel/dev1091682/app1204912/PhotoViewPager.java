/*
 * ViewPager subclass whose one addition is a package-visible field for the current page view. The
 * constructor that takes attributes lets it be inflated from XML.
 */
package com.ixlerel.dev1091682.app1204912;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

	/** The page view in use; the screen resets it when another page is selected. */
	View currentView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

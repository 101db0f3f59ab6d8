/*
 * Lists ad placements; CONTENT is the one placement and is passed to AdHelper.showAd.
 */
package com.ixlerel.dev1091682.app1204912;

public final class Ads {

	/** Where on a screen an ad goes. */
	public enum AdConfig {
		CONTENT
	}
}

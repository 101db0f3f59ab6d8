/*
 * Identifies one device build from Build.MANUFACTURER and Build.MODEL; WallpaperSupport relies on
 * this check.
 */
package com.ixlerel.dev1091682.app1204912;

import android.os.Build;

public final class DeviceFlags {

	/** The first Kindle Fire, whose launcher shows no wallpaper, is taken to let no app set one. */
	public static boolean isLimitedDevice() {
		// The manufacturer is compared ignoring case, while the model must match exactly, case
		// included.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && "Kindle Fire".equals(Build.MODEL);
	}
}

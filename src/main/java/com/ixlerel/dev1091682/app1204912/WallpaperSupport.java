/*
 * Static checks on the device build that decide which wallpaper routes the screens offer, plus the
 * call that opens the system wallpaper picker.
 */
package com.ixlerel.dev1091682.app1204912;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class WallpaperSupport {

	/** Whether the system's "set as" (ACTION_ATTACH_DATA) can reach the wallpaper. */
	public static boolean isAttachDataSupported() {
		// Follows DeviceFlags: false on the one build it flags and true everywhere else.
		return !DeviceFlags.isLimitedDevice();
	}

	/** Amazon's devices are taken to offer no picker for ACTION_SET_WALLPAPER. */
	public static boolean hasWallpaperPicker() {
		// Only the manufacturer is compared, ignoring case, so every model from that maker is
		// excluded, not just the build that DeviceFlags flags.
		return !"Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static void openWallpaperPicker(Activity activity) {
		// startActivity throws ActivityNotFoundException when nothing handles
		// ACTION_SET_WALLPAPER.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}

package com.ixlerel.dev1091682.app1204912;

import android.os.Build;

public final class DeviceFlags {

	/** The first Kindle Fire lets no app set the wallpaper. */
	public static boolean isLimitedDevice() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && "Kindle Fire".equals(Build.MODEL);
	}
}

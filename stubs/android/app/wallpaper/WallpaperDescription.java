/*
 * Stand-in, for the Robolectric host only: an empty android.app.wallpaper.WallpaperDescription.
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its method
 * signatures, so WallpaperManager cannot load on the SDK 35 runtime without it. Nothing uses it.
 */
package android.app.wallpaper;

/**
 * Has no members and is not Parcelable, unlike the Android 16 class.
 */
public final class WallpaperDescription {
}

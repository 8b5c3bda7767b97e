// Stand-in for Android 16's android.app.wallpaper.WallpaperDescription, for the Robolectric host only.
// Robolectric 4.18.1's ShadowWallpaperManager names it in its method signatures, and SDK 35's
// android-all lacks it, so WallpaperManager can't even load without this name. Nothing calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
}

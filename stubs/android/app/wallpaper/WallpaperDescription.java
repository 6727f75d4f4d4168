/*
 * Stand-in, compiled into the test classes only: an empty copy of Android 16's
 * android.app.wallpaper.WallpaperDescription. Robolectric 4.18.1's WallpaperManager shadow names
 * this class, which the SDK 35 android-all jar lacks, so without it Context.setWallpaper throws
 * NoClassDefFoundError under Robolectric. The app never uses it.
 */
package android.app.wallpaper;

/**
 * The platform class has a Builder and getters; this declares nothing, so only its name resolves.
 */
public final class WallpaperDescription {
}

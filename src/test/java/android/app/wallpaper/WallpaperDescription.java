package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its
 * method signatures, and the Android 15 (SDK 35) jar the tests run on lacks it, so every use of
 * WallpaperManager failed with NoClassDefFoundError. This empty class lets the shadow load; no
 * code here or in the app uses it.
 */
public final class WallpaperDescription {
}

package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's wallpaper shadow names this class, which the
 * android-all 15 jar lacks; without it WallpaperManager.getInstance fails.
 */
public final class WallpaperDescription {
}

package com.mivorio.dev623844.app674195;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;

/**
 * Features that depend on what the device allows.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * @return true when this device does not allow the app to set the wallpaper
     */
    public static boolean isWallpaperDisabled() {
        Context context = MivorioApplication.getInstance();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        return !WallpaperManager.getInstance(context).isSetWallpaperAllowed();
    }
}

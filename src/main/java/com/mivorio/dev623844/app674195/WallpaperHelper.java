package com.mivorio.dev623844.app674195;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper: an app that takes a picture to "Set as", or one
 * that sets the wallpaper itself.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * @return true when some app handles ACTION_ATTACH_DATA for an image
     */
    public static boolean isChooserAvailable() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return isHandled(intent);
    }

    /**
     * @return true when some app handles ACTION_SET_WALLPAPER
     */
    public static boolean isFallbackAvailable() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Starts the app that sets the wallpaper itself.
     */
    public static void openFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        MivorioApplication context = MivorioApplication.getInstance();
        return context != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}

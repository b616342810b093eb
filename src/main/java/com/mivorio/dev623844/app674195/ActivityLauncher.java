package com.mivorio.dev623844.app674195;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen behind an interstitial: the screen opens once the interstitial's timing lets
 * the action run.
 */
public final class ActivityLauncher {
    private static final InterstitialHelperBase interstitial = new InterstitialHelper();

    private ActivityLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        interstitial.showAdThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}

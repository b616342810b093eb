package com.mivorio.dev623844.app674195;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: the app's screens hand it their ad layouts, and with no ad network
 * here it leaves them empty.
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void loadBanner(Activity activity, LinearLayout layout) {
    }

    public static void loadContentAd(Activity activity, LinearLayout layout) {
        loadContentAd(activity, layout, AdConfig.Placement.CONTENT);
    }

    public static void loadContentAd(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
    }

    public static void onActivityCreated() {
    }

    public static void onInterstitialDone() {
    }
}

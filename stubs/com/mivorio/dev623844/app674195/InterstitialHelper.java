package com.mivorio.dev623844.app674195;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial: it never has an ad loaded, so showAdThen runs the
 * action at once. Its timing is the one a loaded ad would use: the action runs when the ad closes.
 */
public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean canShowAd() {
        return adsEnabled && isAdLoaded();
    }

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }

    @Override
    protected int getAdState() {
        return ActionTiming.ON_CLOSE;
    }

    @Override
    protected boolean isAdShowing() {
        return false;
    }
}

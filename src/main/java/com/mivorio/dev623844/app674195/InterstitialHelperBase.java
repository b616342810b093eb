/*
 * Times an action tied to an interstitial ad. showAdThen stores one pending action and, depending
 * on getAdState, runs it at once, when the ad shows, or leaves it for the close or failure
 * callbacks that subclasses trigger. runPendingAction runs the action at most once and clears it,
 * so later callbacks find nothing to run. onAdFailed and onAdDismissed always call
 * AdHelper.onInterstitialDone. A nested receiver stores an audio item in shared static fields.
 */
package com.mivorio.dev623844.app674195;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A shared base class for dealing with interstitial ads.
 */
public abstract class InterstitialHelperBase {

    private Runnable pendingAction;
    boolean adsEnabled = true;

    /**
     * On a broadcast with the expected action that reports the Paused state, it captures the
     * parcelable audio item if awaitingAudioItem is set, then clears the flag so only the first
     * such broadcast is kept. valueOf throws for a name that is not a PlaybackState constant.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if( intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String stateName = intent.getStringExtra("");

                    AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(stateName);

                    switch (state) {
                        case Paused:
                            if (awaitingAudioItem) {
                                currentAudioItem = intent.getParcelableExtra("");
                                awaitingAudioItem = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Static, so these are shared by every helper and receiver instance.
     */
    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioItem currentAudioItem;
    static boolean awaitingAudioItem = false;

    protected abstract boolean canShowAd();

    protected abstract boolean isAdLoaded();

    protected abstract void loadAd();

    protected abstract boolean showAd(Activity activity);

    protected abstract int getAdState();

    protected abstract boolean isAdShowing();

    public String getAdKey(){ return "developer_forgot_about_this_one"; }

    // Stores the action and runs it right away or once the ad is done, depending on the ad state
    public final boolean showAdThen(Runnable action) {
        // Replaces any action still pending from an earlier call.
        pendingAction = action;
        if (getAdState() == ActionTiming.IMMEDIATE) {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }
        // For example, with ON_CLOSE and an ad available, nothing runs here; the action waits for
        // onAdDismissed.
        boolean canShowAd = this.canShowAd();
        // When no ad can be shown, the action runs now whatever the timing; IMMEDIATE has run above.
        if (getAdState() != ActionTiming.IMMEDIATE && (!canShowAd || getAdState() == ActionTiming.ON_SHOW)) {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }
        return canShowAd;
    }

    protected final void onAdFailed() {
        // Only ON_CLOSE_OR_FAIL runs the action on failure; with ON_CLOSE it stays pending until a
        // later call replaces it.
        if (getAdState() == ActionTiming.ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }

    protected final void onAdDismissed() {
        if (getAdState() == ActionTiming.ON_CLOSE || getAdState() == ActionTiming.ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }


    /**
     * Clearing after the run means a later callback, for example onAdDismissed after ON_SHOW
     * already ran the action, does nothing.
     */
    private void runPendingAction() {
        if( pendingAction != null ) {
            pendingAction.run();
            pendingAction = null;
        }
    }
}

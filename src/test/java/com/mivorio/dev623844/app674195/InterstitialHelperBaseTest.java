/*
 * Plain unit tests of when InterstitialHelperBase runs the action given to showAdThen.
 * Interstitial reports an ad as ready or not and returns the chosen timing from getAdState. It
 * counts how often its action runs. The tests fire the failure and dismissal callbacks by hand to
 * see which of them releases the action.
 */
package com.mivorio.dev623844.app674195;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InterstitialHelperBaseTest {

    /** An interstitial whose ad and timing the test sets. */
    static final class Interstitial extends InterstitialHelperBase {
        final int timing;
        final boolean adReady;
        int runs;

        Interstitial(int timing, boolean adReady) {
            this.timing = timing;
            this.adReady = adReady;
        }

        /**
         * Returns showAdThen's result: true when the ad was shown, false when none was ready.
         */
        boolean show() {
            return showAdThen(() -> runs++);
        }

        @Override protected boolean canShowAd() { return adReady; }
        @Override protected boolean isAdLoaded() { return adReady; }
        @Override protected void loadAd() { }
        @Override protected boolean showAd(Activity activity) { return adReady; }
        @Override protected int getAdState() { return timing; }
        @Override protected boolean isAdShowing() { return false; }
    }

    @Test
    public void withAnAdTheTimingDecidesWhenTheActionRunsAndItRunsOnce() {
        // For these timings the action has already run when show returns, and later callbacks must
        // not run it again.
        for (int timing : new int[] { ActionTiming.IMMEDIATE, ActionTiming.ON_SHOW }) {
            Interstitial ad = new Interstitial(timing, true);
            assertTrue(ad.show());
            assertEquals(1, ad.runs);
            ad.onAdFailed();
            ad.onAdDismissed();
            assertEquals(1, ad.runs);
        }

        Interstitial onClose = new Interstitial(ActionTiming.ON_CLOSE, true);
        assertTrue(onClose.show());
        // ON_CLOSE ignores a failure and runs on the first dismissal only; the second dismissal
        // finds nothing pending.
        onClose.onAdFailed();
        assertEquals(0, onClose.runs);
        onClose.onAdDismissed();
        onClose.onAdDismissed();
        assertEquals(1, onClose.runs);

        // ON_CLOSE_OR_FAIL runs on whichever callback comes first. The closed case checks that a
        // dismissal alone is enough.
        Interstitial onCloseOrFail = new Interstitial(ActionTiming.ON_CLOSE_OR_FAIL, true);
        assertTrue(onCloseOrFail.show());
        assertEquals(0, onCloseOrFail.runs);
        onCloseOrFail.onAdFailed();
        onCloseOrFail.onAdDismissed();
        assertEquals(1, onCloseOrFail.runs);
        Interstitial closed = new Interstitial(ActionTiming.ON_CLOSE_OR_FAIL, true);
        closed.show();
        closed.onAdDismissed();
        assertEquals(1, closed.runs);
    }

    @Test
    public void withoutAnAdTheActionRunsAtOnceForEveryTiming() {
        for (int timing : new int[] { ActionTiming.IMMEDIATE, ActionTiming.ON_SHOW, ActionTiming.ON_CLOSE,
                ActionTiming.ON_CLOSE_OR_FAIL }) {
            Interstitial ad = new Interstitial(timing, false);
            // Without an ad the action runs inside show even for ON_CLOSE, and a later dismissal
            // adds no second run.
            assertFalse(ad.show());
            ad.onAdDismissed();
            assertEquals(1, ad.runs);
        }
    }

    @Test
    public void aNewRequestReplacesOneThatHasNotRun() {
        Interstitial ad = new Interstitial(ActionTiming.ON_CLOSE, true);
        int[] first = new int[1];
        // The first action is still pending under ON_CLOSE when show stores the second, so only
        // the second runs on dismissal.
        ad.showAdThen(() -> first[0]++);
        ad.show();
        ad.onAdDismissed();
        assertEquals(0, first[0]);
        assertEquals(1, ad.runs);
    }
}

package com.mivorio.dev623844.app674195;

/**
 * When an interstitial's stored action runs: at once, when the ad shows, when it closes, or when
 * it closes or fails to show.
 */
public final class ActionTiming {
    public static final int IMMEDIATE = 0;
    public static final int ON_SHOW = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_FAIL = 3;

    private ActionTiming() {
    }
}

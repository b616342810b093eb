package com.mivorio.dev623844.app674195;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

/**
 * Screen facts for sizing columns.
 */
public final class ScreenInfo {
    /**
     * The width, in dp, that the minimum number of columns share: a phone's width in portrait.
     */
    private static final float REFERENCE_WIDTH_DP = 360f;

    private ScreenInfo() {
    }

    /**
     * @return false on small screens, which keep the minimum number of columns
     */
    public static boolean supportsColumnAdjustment(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    /**
     * @return the reference width in pixels
     */
    public static int getReferenceWidth(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REFERENCE_WIDTH_DP,
                context.getResources().getDisplayMetrics());
    }
}

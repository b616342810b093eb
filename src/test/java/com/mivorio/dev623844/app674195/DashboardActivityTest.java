/*
 * Checks a small DashboardActivity screen under Robolectric: its title, layout views, action bar,
 * selected position and share menu item. Dashboard fills in every abstract hook. BarlessDashboard
 * changes only the action bar. The share click is followed through to the intent the activity
 * starts.
 */
package com.mivorio.dev623844.app674195;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** The README's example: a screen on DashboardActivity. */
    public static class Dashboard extends DashboardActivity {
        @Override protected boolean hidesActionBar() { return false; }
        @Override protected boolean showsContentAd() { return true; }
        @Override protected boolean isAdsEnabled() { return false; }
        /**
         * This class's name sits at index 1, which is why selectedPosition is expected to be 1.
         */
        @Override public String[] getActivityClasses() { return new String[] { "Gallery105155", "DashboardActivityTest$Dashboard" }; }
        @Override protected String getScreenName() { return "Dashboard"; }
        @Override protected String getActivityTitle() { return getString(R.string.app_name); }
        /**
         * "none" is the one key Helper enables, so the screen is not finished in onCreate.
         */
        @Override protected boolean isFeatureEnabled() { return new Helper().isEnabled(this, "none"); }
        @Override protected void initLayout() { setContentView(R.layout.photo_index_main); }
    }

    public static class BarlessDashboard extends Dashboard {
        @Override protected boolean hidesActionBar() { return true; }
    }

    @Test
    public void showsItsLayoutAndTitleOffersShareWhichTellsOfTheAppAndFindsItsOwnPosition() {
        Dashboard activity = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertNotNull(activity.findViewById(R.id.contentAdLayout));
        assertNotNull(activity.findViewById(R.id.recycler));
        assertEquals(1, activity.selectedPosition);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.share));

        // The started intent is the send intent itself, not a chooser wrapping it, as the action
        // and type checks show.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // app_name resolves to "Photo Gallery" here, and the text ends in the store query for this
        // package.
        assertTrue(text.startsWith("Photo Gallery"));
        assertTrue(text.endsWith("?id=com.mivorio.dev623844.app674195"));
    }

    @Test
    public void hidesTheActionBarWhenAsked() {
        BarlessDashboard activity = Robolectric.buildActivity(BarlessDashboard.class).setup().get();
        assertFalse(activity.getSupportActionBar().isShowing());
        // BarlessDashboard's own name is not in the inherited list, so no position is found.
        assertEquals(-1, activity.selectedPosition);
    }
}

/*
 * Robolectric tests for small shared pieces of the app: how ColumnGridLayoutManager's span count
 * behaves before layout, after layout and after reattaching, whether CustomCheckboxPreference lets
 * its title wrap inside a PreferenceFragmentCompat, which decode format Glide ends up with, and
 * when InterstitialHelperBase.AudioServiceReceiver clears its static awaiting flag. Each test
 * builds its own activity or object. The receiver test sets the static
 * InterstitialHelperBase.awaitingAudioItem itself before checking it.
 */
package com.mivorio.dev623844.app674195;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReusablePartsTest {

    @Test
    public void columnGridFollowsTheWidthOnceLaidOut() {
        // setup() drives the activity through create, start and resume, so it has a window the
        // recycler can be attached to.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        // Not attached: the minimum passes through.
        assertEquals(3, layoutManager.computeSpanCount(3));

        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(layoutManager);
        // A fixed width of 1080 px gives the layout manager a known value to divide. The height
        // fills the parent and no assertion uses it.
        activity.setContentView(recycler, new ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.MATCH_PARENT));
        // Attached before its first layout: the minimum, until the layout is done.
        assertEquals(2, layoutManager.getSpanCount());
        // The first measure and layout pass is posted to the main looper, so idling the looper
        // runs it and updates the span count.
        shadowOf(Looper.getMainLooper()).idle();
        // 360 px shared by 2 columns is 180 each; 1080 px holds 6 of them.
        assertEquals(6, layoutManager.getSpanCount());
        // Taken off the window and put back: still measured from the minimum of 2.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Removing the recycler and adding it back to the same content view runs the layout
        // manager's detach and attach paths with no looper idle in between.
        content.removeView(recycler);
        content.addView(recycler);
        assertEquals(6, layoutManager.getSpanCount());
    }

    /**
     * The fragment is public and static so the fragment manager can recreate it. It builds a
     * one-item screen whose CustomCheckboxPreference title is long enough to wrap.
     */
    public static class CheckboxScreen extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getContext());
            CustomCheckboxPreference preference = new CustomCheckboxPreference(getContext());
            preference.setTitle("A checkbox whose title is long enough to need a second line on a narrow screen");
            screen.addPreference(preference);
            setPreferenceScreen(screen);
        }
    }

    @Test
    public void customCheckboxPreferenceLetsItsTitleWrap() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CheckboxScreen screen = new CheckboxScreen();
        // commitNow attaches the fragment synchronously, and the idle lets the preference list lay
        // out its first row before that row's title is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = screen.getListView().getChildAt(0).findViewById(android.R.id.title);
        // The test only requires that the limit is not one line, so any other max-lines value
        // passes.
        assertNotEquals(1, title.getMaxLines());
    }

    @Test
    public void glideTakesTheManifestModuleAndDecodesArgb8888() throws Exception {
        // Glide.get builds the singleton on its first call, so the decode format configured by the
        // module is already applied when it is read.
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // getDecodeFormat is not public, so it is reached through reflection.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }

    @Test
    public void audioReceiverTakesOnlyTheFirstPauseItAwaits() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.awaitingAudioItem = true;
        // A null intent, and then an intent whose extra says Playing, must both leave the flag
        // set.
        receiver.onReceive(RuntimeEnvironment.getApplication(), null);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.awaitingAudioItem);

        // Only an intent whose extra says Paused clears the flag.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
    }
}

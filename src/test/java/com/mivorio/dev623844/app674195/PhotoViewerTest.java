/*
 * Robolectric tests of the photo viewer screen and of AspectRatioImageView's measuring. open
 * starts the viewer at a position through the "index_position" extra. page reaches a page's view
 * through the pager adapter's weak fragment references. The caption toggle is followed across
 * neighbouring pages, an activity recreation, and a page first built after that recreation. The
 * measuring tests attach a drawable of known intrinsic size and read back the measured dimensions.
 */
package com.mivorio.dev623844.app674195;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

    static ActivityController<Gallery105155_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery105155_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery105155_Content.class, intent).setup();
    }

    static View page(Gallery105155_Content activity, int position) {
        // Only pages the pager currently keeps have a live reference here, so callers ask for the
        // current page or its neighbours.
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static boolean captionShown(Gallery105155_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensOnTheChosenPhotoAndKeepsTheCaptionToggle() throws Exception {
        ActivityController<Gallery105155_Content> controller = open(2);
        Gallery105155_Content activity = controller.get();
        // The viewer overrides the base's unpinned default theme with the pinned one.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeStyle());
        // The content root must record the real texture limits that ImageLoadTask then reads from
        // TextureSizeLimits.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof MaxTextureSizeLinearLayout);
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A blue placeholder, 280 by 280", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        TestSupport.waitFor(() -> photo.getDrawable() != null);
        assertEquals('b', TestSupport.colourOf(photo));
        assertTrue(captionShown(activity, 2));

        shadowOf(activity).clickMenuItem(R.id.captions);
        // One click hides the caption on the current page and on the neighbour the pager has
        // already built.
        assertTrue(!captionShown(activity, 2) && !captionShown(activity, 1));

        // Recreation must keep both the current page and the hidden caption state.
        controller.recreate();
        activity = controller.get();
        assertEquals(2, activity.pager.getCurrentItem());
        assertTrue(!captionShown(activity, 2));
        // Moving to page 0 checks that a page built after recreation also starts hidden.
        activity.pager.setCurrentItem(0, false);
        assertTrue(!captionShown(activity, 0) && !captionShown(activity, 1));

        // A second click shows captions again on every built page.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertTrue(captionShown(activity, 0) && captionShown(activity, 1));
    }

    @Test
    public void opensOnTheFirstPhotoWithoutAnIndexAndShowsCaptionsWhenTheSavedStateLacksThem() {
        // An empty saved Bundle carries no caption setting, so captions default to shown; with no
        // extra the pager starts at 0.
        Gallery105155_Content activity = Robolectric.buildActivity(Gallery105155_Content.class,
                new Intent(RuntimeEnvironment.getApplication(), Gallery105155_Content.class)).setup(new Bundle()).get();
        assertEquals(0, activity.pager.getCurrentItem());
        assertTrue(captionShown(activity, 0));
    }

    /**
     * Optionally attaches the view to parent before measuring, so the view can search its
     * ancestors.
     */
    private static int[] measure(AttributeSet attrs, int width, int height, int widthSpec, int heightSpec,
            ViewGroup parent) {
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        view.setImageDrawable(drawable);
        if (parent != null) {
            parent.addView(view);
        }
        view.measure(widthSpec, heightSpec);
        return new int[] { view.getMeasuredWidth(), view.getMeasuredHeight() };
    }

    /**
     * Takes aspectRatioLock flags such as "width", "height" or "width|height".
     */
    private static AttributeSet lock(String flags) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatioLock, flags).build();
    }

    @Test
    public void aspectRatioImageViewSizesTheFreeSideFromTheLockedOne() {
        // Width locked: the height follows, 200x100 at width 300 gives 150.
        assertEquals(150, measure(lock("width"), 200, 100, makeMeasureSpec(300, EXACTLY), makeMeasureSpec(1000, AT_MOST), null)[1]);
        // Height locked: the width follows, 200x100 at height 50 gives 100.
        assertEquals(100, measure(lock("height"), 200, 100, makeMeasureSpec(1000, AT_MOST), makeMeasureSpec(50, EXACTLY), null)[0]);
        // Both locked: fits inside both limits, 100x200 within 300x400 gives 200x400.
        int[] both = measure(lock("width|height"), 100, 200, makeMeasureSpec(300, AT_MOST), makeMeasureSpec(400, AT_MOST), null);
        // A 1:2 photo at width 300 would need height 600, over 400, so height caps at 400 and
        // width follows at 200.
        assertEquals(200, both[0]);
        assertEquals(400, both[1]);
    }

    @Test
    public void aspectRatioImageViewFitsWithinItsRatioParentsShare() {
        FrameLayout ratioParent = new FrameLayout(RuntimeEnvironment.getApplication());
        // This id is the one that ratioParent names, so the view's walk up its parents finds this
        // layout.
        ratioParent.setId(R.id.pager);
        // The parent is never measured, so these layout params supply the 1000x400 base for the
        // ratios.
        ratioParent.setLayoutParams(new ViewGroup.LayoutParams(1000, 400));
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatioLock, "width|height")
                .addAttribute(R.attr.ratioParent, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5")
                .addAttribute(R.attr.heightRatio, "0.5")
                .build();
        // Half of 1000x400 is 500x200, so a square photo in 800x800 becomes 200x200.
        int[] size = measure(attrs, 100, 100, makeMeasureSpec(800, EXACTLY), makeMeasureSpec(800, EXACTLY), ratioParent);
        // The 500x200 share is tighter in height; a square keeps 1:1, giving 200 by 200 within the
        // 800x800 spec.
        assertEquals(200, size[0]);
        assertEquals(200, size[1]);

        // No ancestor has that id: the walk stops at the window's root and the limits stay.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout unrelated = new FrameLayout(activity);
        activity.setContentView(unrelated);
        // With no ratio parent the square simply fills the exact 800 width.
        assertEquals(800, measure(attrs, 100, 100, makeMeasureSpec(800, EXACTLY), makeMeasureSpec(800, EXACTLY), unrelated)[0]);
    }
}

/*
 * Robolectric tests of the gallery's thumbnail grid. They cover the column count, each thumbnail
 * decoding its own photo, and a tap opening the viewer at that position. They also cover how
 * cached drawables and view tags behave when a view is rebound. Photos are identified by the
 * colour letter from TestSupport.colourOf. TestSupport.waitFor is used wherever a decode must
 * finish first.
 */
package com.mivorio.dev623844.app674195;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {

    @Test
    public void everyThumbnailShowsItsPhotoAndATapOpensThatPhoto() throws Exception {
        Gallery105155 activity = Robolectric.buildActivity(Gallery105155.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        // 320 px wide: a third is 106 px, 3 columns leave a remainder, so 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // Three thumbnails are bound; they are checked below as red, green and blue in order.
        assertEquals(3, recycler.getChildCount());

        // Decodes run on the thread pool, so the drawables appear only after waiting.
        TestSupport.waitFor(() -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (thumbnail(recycler, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        assertEquals('r', TestSupport.colourOf(thumbnail(recycler, 0)));
        assertEquals('g', TestSupport.colourOf(thumbnail(recycler, 1)));
        assertEquals('b', TestSupport.colourOf(thumbnail(recycler, 2)));

        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery105155_Content.class.getName(), started.getComponent().getClassName());
        // The tapped item's adapter position travels in the "index_position" extra.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void aSecondBindIsServedFromTheCacheAndARecycledViewKeepsItsNewPhoto() throws Exception {
        Gallery105155 activity = Robolectric.buildActivity(Gallery105155.class).create().get();
        // The adapter is built by hand with the 80 px column width, so binds can be driven
        // directly.
        Gallery105155.PhotoAdapter adapter = new Gallery105155.PhotoAdapter(activity, 80, null);
        Gallery105155.PhotoAdapter.ThumbnailHolder holder =
                (Gallery105155.PhotoAdapter.ThumbnailHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        ImageCache cache = ImageCache.getInstance(activity);

        // The first bind of green misses the cache and starts a decode.
        adapter.onBindViewHolder(holder, 1);
        TestSupport.waitFor(() -> holder.thumbnail.getDrawable() != null);
        Object green = holder.thumbnail.getDrawable();
        assertEquals('g', TestSupport.colourOf(holder.thumbnail));

        // Recycled for red, then bound to green again before red's decode is back: green comes
        // from the cache at once, and red's late result does not replace it.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertSame(green, holder.thumbnail.getDrawable());
        // The cleared tag shows that a cache hit resets it, so red's pending task fails
        // ImageLoadTask's tag check.
        assertNull(holder.thumbnail.getTag());
        // Red's entry in the cache proves its decode has finished, and the view must still show
        // green.
        TestSupport.waitFor(() -> cache.getDrawable(TestSupport.GALLERY + "red.jpg", null) != null);
        assertSame(green, holder.thumbnail.getDrawable());
    }

    private static ImageView thumbnail(RecyclerView recycler, int index) {
        ImageView thumbnail = recycler.getChildAt(index).findViewById(R.id.thumbnail);
        assertNotNull(thumbnail);
        return thumbnail;
    }
}

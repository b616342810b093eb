/*
 * Runs the gallery launcher under Robolectric and waits for its thumbnails. It then prints the
 * screen title and, for each visible thumbnail, its asset file and decoded size, and renders the
 * window into a PNG. The wait idles the main looper repeatedly so that finished decodes deliver
 * their drawables. It gives up after 500 rounds of 10 ms, about five seconds, and reporting goes
 * ahead either way.
 */
package com.mivorio.dev623844.app674195;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher with Robolectric as the host (mvn -Pstart test), prints what the screen
 * holds and saves a screenshot as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The device's media store, which the wallpaper path writes to.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreStandIn());
        // setup() drives the activity through creation to resume, so its views exist and are laid
        // out.
        Gallery105155 activity = Robolectric.buildActivity(Gallery105155.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        String[] files = activity.getResources().getStringArray(R.array.Gallery105155_photo_index_files);

        for (int i = 0; i < 500 && !allShown(recycler); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + activity.getTitle());
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            // The adapter position, not the child index, selects the file name, since the first
            // child need not be item 0.
            int position = recycler.getChildAdapterPosition(child);
            BitmapDrawable photo = (BitmapDrawable) ((ImageView) child.findViewById(R.id.thumbnail)).getDrawable();
            System.out.println("Thumbnail " + position + ": " + files[position]
                    + (photo != null ? " (" + photo.getBitmap().getWidth() + "x" + photo.getBitmap().getHeight() + ")" : " (not shown)"));
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the screenshot matches the window.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static boolean allShown(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty list counts as not shown, so the wait continues until the adapter has children.
        return recycler.getChildCount() > 0;
    }
}

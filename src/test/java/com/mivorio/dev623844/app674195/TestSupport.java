/*
 * Shared helpers for the Robolectric tests. OddIndex and OddViewer swap in a Resources whose photo
 * file array holds awkward entries. The static methods read streams and packaged assets into
 * bytes, poll the main looper until background work delivers, report a photo's strongest colour,
 * and choose a context menu item by its title. asset() reads from the same GALLERY folder that the
 * app's asset URIs point at, so tests can compare app output with it byte for byte.
 */
package com.mivorio.dev623844.app674195;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

final class TestSupport {
    /**
     * Asset folder of the photos. asset() and the URIs built in ShareTest put it in front of a
     * file name.
     */
    static final String GALLERY = "Gallery105155/gallery_0/";

    private TestSupport() {
    }

    /** Photo files with an empty entry (1), a string of its own as resources give it, and one with no extension nor asset (2). */
    static Resources oddPhotoFiles(Resources base) {
        // The anonymous subclass shares the base's assets, display metrics and configuration. It
        // replaces only the photo files array and passes every other array id to super.
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                return id == R.array.Gallery105155_photo_files
                        ? new String[] { "red.jpg", new String(""), "blue" } : super.getStringArray(id);
            }
        };
    }

    public static class OddIndex extends Gallery105155 {
        private Resources resources;

        @Override
        public Resources getResources() {
            // The wrapper is created on the first call and cached, so every later call returns the
            // same Resources instance.
            return resources != null ? resources : (resources = oddPhotoFiles(super.getResources()));
        }
    }

    public static class OddViewer extends Gallery105155_Content {
        private Resources resources;

        @Override
        public Resources getResources() {
            // This is the same cached wrapper as OddIndex uses, applied to the viewer.
            return resources != null ? resources : (resources = oddPhotoFiles(super.getResources()));
        }
    }

    static Gallery105155_Content openOddViewer(int position) {
        // The viewer reads its starting page from the index_position extra.
        return Robolectric.buildActivity(OddViewer.class, new Intent().putExtra("index_position", position)).setup().get();
    }

    /** Runs the main looper until the background decodes have delivered what the condition waits for. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep each, about five seconds in all. It idles the
        // main looper after every sleep so that results posted from background threads get
        // delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a condition met on the last idle
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static byte[] read(InputStream in) throws IOException {
        // The passed stream is closed when reading ends, so callers hand it over and must not
        // reuse it.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1, so an empty stream yields an empty
            // array.
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] asset(String name) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(GALLERY + name));
    }

    /** The strongest colour channel of the photo in the view: 'r', 'g' or 'b'. */
    static char colourOf(ImageView view) {
        BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        // Only the centre pixel is sampled, which is enough for photos of one solid colour.
        int pixel = drawable.getBitmap().getPixel(drawable.getBitmap().getWidth() / 2, drawable.getBitmap().getHeight() / 2);
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // Red wins only when it is strictly above both other channels, and ties fall through. For
        // example, r=200, g=200, b=0 gives 'g'.
        return r > g && r > b ? 'r' : g > b ? 'g' : 'b';
    }

    /** Long-presses the view and chooses the context menu's item of that title. */
    static void chooseFromContextMenu(View view, int titleId) {
        // The long press must be handled, otherwise the test fails before it looks for a dialog.
        assertTrue(view.performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        String title = view.getContext().getString(titleId);
        int index = -1;
        // Scanning continues after a match, so if two items share the title, the last one is
        // clicked.
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(menu.getListView().getAdapter().getItem(i)))) {
                index = i;
            }
        }
        assertTrue(title + " not offered", index >= 0);
        shadowOf(menu).clickOnItem(index);
    }
}

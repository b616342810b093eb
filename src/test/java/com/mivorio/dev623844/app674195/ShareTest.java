/*
 * Robolectric tests of sharing a photo. From the viewer, a copy is shared through a file provider;
 * from the index, the packaged asset is shared through FileAssetProvider; an entry without a photo
 * shares nothing. Further checks cover FileAssetProvider's type, its metadata query and how it
 * opens present and missing assets. sharedIntent checks the chooser that both share paths start
 * and returns the inner ACTION_SEND, so each test can check its stream URI. The shared bytes are
 * compared with the packaged assets, read through TestSupport.
 */
package com.mivorio.dev623844.app674195;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Base content URI of FileAssetProvider. Followed by TestSupport.GALLERY and a file name, it
     * names one packaged photo.
     */
    private static final String ASSETS = "content://com.mivorio.dev623844.app674195.provider.FileAssetProvider/";

    /** The share chooser started last: titled share_using, around an image ACTION_SEND. */
    private static Intent sharedIntent(Intent chooser) {
        // Fails unless the started intent is a chooser titled with the share_using string, and
        // returns the wrapped intent only once it has been checked to be ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_using),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void viewerSharesACopyOfTheShownPhotoThroughTheFileProvider() throws Exception {
        // Page 1 of the viewer shows green.jpg, which the byte comparison below relies on.
        Gallery105155_Content activity = PhotoViewerTest.open(1).get();
        shadowOf(activity).clickMenuItem(R.id.share);

        Intent send = sharedIntent(shadowOf(activity).getNextStartedActivity());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // This authority differs from FileAssetProvider's, so the viewer hands out a copied file
        // rather than the asset's own URI.
        assertEquals("com.mivorio.dev623844.app674195.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(".jpg"));
        // Masking the flags keeps the check true when other flags are also set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Reading the URI back through the content resolver shows that the copy holds exactly the
        // packaged asset's bytes.
        assertArrayEquals(TestSupport.asset("green.jpg"),
                TestSupport.read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void indexSharesThePhotoAssetThroughFileAssetProvider() throws Exception {
        Gallery105155 activity = Robolectric.buildActivity(Gallery105155.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Row 2 of the index is blue.jpg.
        TestSupport.chooseFromContextMenu(recycler.getChildAt(2), R.string.photo_context_menu_share);

        Intent send = sharedIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The exact URI shows that the index shares the asset in place under the gallery folder,
        // without making a copy.
        assertEquals(Uri.parse(ASSETS + TestSupport.GALLERY + "blue.jpg"), stream);
        assertArrayEquals(TestSupport.asset("blue.jpg"),
                TestSupport.read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void anEntryWithoutAPhotoSharesNothing() {
        // OddIndex replaces the photo list, so row 1 is the empty entry, and sharing it must start
        // no activity.
        Gallery105155 index = Robolectric.buildActivity(TestSupport.OddIndex.class).setup().get();
        TestSupport.chooseFromContextMenu(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1),
                R.string.photo_context_menu_share);
        assertNull(shadowOf(index).getNextStartedActivity());

        // Page 2 of OddViewer is blue, a name with no extension and no asset, and sharing it must
        // start nothing either.
        Gallery105155_Content viewer = TestSupport.openOddViewer(2);
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void fileAssetProviderDescribesAnAssetAndRefusesAMissingOne() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri red = Uri.parse(ASSETS + TestSupport.GALLERY + "red.jpg");
        assertEquals("image/jpeg", resolver.getType(red));
        // try-with-resources closes the cursor even when an assertion inside the block fails.
        try (Cursor cursor = resolver.query(red, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(TestSupport.asset("red.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        assertArrayEquals(TestSupport.asset("red.jpg"),
                TestSupport.read(resolver.openTypedAssetFileDescriptor(red, "image/*", null).createInputStream()));

        Uri missing = Uri.parse(ASSETS + TestSupport.GALLERY + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // A missing asset still yields one row, but that row has no SIZE column.
            assertTrue(cursor.moveToFirst());
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail("a missing asset opened");
        } catch (FileNotFoundException e) {
            // The message carries the full requested URI, which ties the refusal to the file that
            // was asked for.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}

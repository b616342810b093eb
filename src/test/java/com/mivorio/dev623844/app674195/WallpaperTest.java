/*
 * Robolectric tests of setting a photo as wallpaper from the viewer and from the index. With
 * storage permission, the app copies the photo to numbered files under Pictures/Fractal
 * Wallpapers, broadcasts a media scan of the copy and starts an ACTION_ATTACH_DATA chooser on a
 * media store URI. Without permission, it asks with request code 2, sometimes after a rationale
 * dialog, and resumes on the same photo once permission is granted. Other tests cover what happens
 * when activity checking is on: the wallpaper is set directly or an ACTION_SET_WALLPAPER app is
 * opened. They also cover failure toasts and a menu without the item when wallpapers are not
 * allowed.
 */
package com.mivorio.dev623844.app674195;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * Refreshed before each test. Its shadow holds the granted permissions, the shown toasts and
     * the sent broadcasts that the assertions read.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before every test so the copy can be inserted under the media authority and
        // given a content URI.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreStandIn());
    }

    private static File wallpaperFile(String name) {
        // Builds the path where the app's copies are expected, so tests can read them back.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Fractal Wallpapers/" + name);
    }

    /** The chooser started last offers the copy, through the media store, to "Set as". */
    private static void assertSetAsChooser(Activity activity, File copy) {
        // Takes the most recently started activity. Each call consumes it, so checking a second
        // chooser needs a second start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking with both grants requires the Set as intent to carry read and write permission
        // together.
        assertEquals(grants, setAs.getFlags() & grants);
        boolean scanned = false;
        // Any scan broadcast for the copy's path counts, including ones sent earlier in the test.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())
                    && copy.getPath().equals(broadcast.getData().getPath());
        }
        assertTrue(scanned);
    }

    @Test
    public void viewerCopiesTheShownPhotoAndOffersItToSetAs() throws Exception {
        // Permission is granted up front so the copy is made at once, with no request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery105155_Content activity = PhotoViewerTest.open(1).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The first copy is wallpaper.jpg, and the second, made through the photo's context menu,
        // is wallpaper1.jpg, so an earlier copy is not overwritten.
        assertArrayEquals(TestSupport.asset("green.jpg"), Files.readAllBytes(wallpaperFile("wallpaper.jpg").toPath()));
        assertSetAsChooser(activity, wallpaperFile("wallpaper.jpg"));

        // Long-pressing the photo on page 1 takes the context menu path to the same copy and
        // chooser.
        TestSupport.chooseFromContextMenu(PhotoViewerTest.page(activity, 1).findViewById(R.id.photo),
                R.string.photo_context_menu_wallpaper);
        assertArrayEquals(TestSupport.asset("green.jpg"), Files.readAllBytes(wallpaperFile("wallpaper1.jpg").toPath()));
        assertSetAsChooser(activity, wallpaperFile("wallpaper1.jpg"));
    }

    @Test
    public void indexCopiesTheLongPressedPhotoAndOffersItToSetAs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery105155 activity = Robolectric.buildActivity(Gallery105155.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);

        TestSupport.chooseFromContextMenu(recycler.getChildAt(2), R.string.photo_context_menu_wallpaper);
        assertArrayEquals(TestSupport.asset("blue.jpg"), Files.readAllBytes(wallpaperFile("wallpaper.jpg").toPath()));
        assertSetAsChooser(activity, wallpaperFile("wallpaper.jpg"));
    }

    /** Without the permission: asked at once; with a rationale, through the dialog's positive button. */
    private void assertPermissionAsked(Activity activity, Runnable chooseWallpaper) {
        // With nothing granted, the first attempt requests permission straight away with request
        // code 2 and writes no file.
        chooseWallpaper.run();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(wallpaperFile("wallpaper.jpg").exists());

        // Once a rationale is due, a dialog comes first. The request recorded before its button is
        // clicked is kept to prove that the button makes a new one.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        chooseWallpaper.run();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets any request posted by the button run before the last request is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(asked, request);
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

        // A denial must write nothing. A grant afterwards resumes the copy on the photo first
        // chosen, which the caller then checks.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertFalse(wallpaperFile("wallpaper.jpg").exists());
        // Granting on the shadow before the grant callback makes any permission check the app does
        // on resume pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
    }

    @Test
    public void indexAsksForStorageFirstAndResumesOnTheSamePhoto() throws Exception {
        Gallery105155 activity = Robolectric.buildActivity(Gallery105155.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Row 2 is blue.jpg, which the resumed copy must match.
        assertPermissionAsked(activity, () -> TestSupport.chooseFromContextMenu(recycler.getChildAt(2),
                R.string.photo_context_menu_wallpaper));
        assertArrayEquals(TestSupport.asset("blue.jpg"), Files.readAllBytes(wallpaperFile("wallpaper.jpg").toPath()));
    }

    @Test
    public void viewerAsksForStorageFirstAndResumesOnTheSamePhoto() throws Exception {
        // The viewer opens on page 2, blue.jpg, which the resumed copy must match.
        Gallery105155_Content activity = PhotoViewerTest.open(2).get();
        assertPermissionAsked(activity, () -> shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        assertArrayEquals(TestSupport.asset("blue.jpg"), Files.readAllBytes(wallpaperFile("wallpaper.jpg").toPath()));
    }

    private int toasts(String text) {
        // Returns how many toasts have been shown so far, and requires the latest one, if any, to
        // carry the given text.
        int count = shadowOf(app).getShownToasts().size();
        assertTrue(count == 0 || text.equals(ShadowToast.getTextOfLatestToast()));
        return count;
    }

    private void wallpaperChanged() {
        // Sends the wallpaper change broadcast and idles the looper so that registered receivers
        // run.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, Robolectric rejects an intent that no activity resolves, so
        // the app has to take a path other than the chooser.
        shadowOf(app).checkActivities(true);
        Gallery105155_Content viewer = PhotoViewerTest.open(0).get();
        Gallery105155 index = Robolectric.buildActivity(Gallery105155.class).setup().get();
        String success = app.getString(R.string.wallpaper_set_successfully);

        // A change that happens before any wallpaper was set must not be toasted.
        wallpaperChanged();
        assertEquals(0, toasts(success));

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // red.jpg, 320 by 240, is the wallpaper now.
        assertEquals(320, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // Two change broadcasts after a single set still give only one toast.
        wallpaperChanged();
        wallpaperChanged();
        assertEquals(1, toasts(success));

        // Setting from the index counts separately, adding the second toast on the next change.
        TestSupport.chooseFromContextMenu(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1),
                R.string.photo_context_menu_wallpaper);
        wallpaperChanged();
        assertEquals(2, toasts(success));
    }

    @Test
    public void anEntryWithoutAPhotoSetsNothingAndACopyThatFailsIsToldAsAFailure() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery105155 index = Robolectric.buildActivity(TestSupport.OddIndex.class).setup().get();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        Gallery105155_Content viewer = TestSupport.openOddViewer(1);
        // Row 1 of OddIndex and page 1 of OddViewer are the empty entry. Neither may copy, toast
        // or start anything.
        TestSupport.chooseFromContextMenu(recycler.getChildAt(1), R.string.photo_context_menu_wallpaper);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(0, shadowOf(app).getShownToasts().size());

        // Row 2 and page 2 are blue, which has no asset, so each copy fails with a failure toast,
        // two in all.
        TestSupport.chooseFromContextMenu(recycler.getChildAt(2), R.string.photo_context_menu_wallpaper);
        // The viewer moves to page 2 without animation before its menu item is used.
        viewer.pager.setCurrentItem(2, false);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, toasts(app.getString(R.string.failed_to_set_wallpaper)));
        assertNull(shadowOf(index).getNextStartedActivity());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void withoutAChooserAnAppThatSetsWallpapersIsOpened() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        ResolveInfo setter = new ResolveInfo();
        setter.activityInfo = new ActivityInfo();
        setter.activityInfo.packageName = "wallpaper.setter";
        setter.activityInfo.name = "wallpaper.setter.SetWallpaper";
        // Registers an activity for ACTION_SET_WALLPAPER so the app has one to open.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), setter);
        Gallery105155_Content activity = PhotoViewerTest.open(0).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void whereTheDeviceForbidsWallpapersTheViewerOffersNone() {
        // Forbidding wallpapers on the shadow WallpaperManager must remove only set_as_wallpaper
        // from the viewer's menu. Captions stays.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery105155_Content activity = PhotoViewerTest.open(0).get();
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.captions));
    }
}

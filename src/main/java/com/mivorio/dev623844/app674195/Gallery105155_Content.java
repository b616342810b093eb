/*
 * Shows a swipeable pager of photos bundled as assets, each with a title and caption, and offers
 * share and set-as-wallpaper actions from the options and context menus. The pages come from three
 * parallel string-array resources (file names, titles, captions), which PhotoPagerAdapter reads;
 * the adapter also keeps weak references to live fragments by position so that a caption toggle
 * can reach pages other than the current one. captionVisible is the shared state: it is restored
 * from the saved bundle, pushed to fragments as pages scroll or are selected, and saved again.
 * Sharing copies the asset into private files and hands out a provider URI. Setting a wallpaper
 * first checks the storage permission, then either sets it directly or copies the asset to the
 * public Pictures folder, registers it with the media store and offers a chooser.
 */
package com.mivorio.dev623844.app674195;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery105155_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {
        // NOP
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both the page on screen and the one being dragged into view get the current caption
        // state without animation; updateFragmentState ignores position + 1 when it is past the
        // last page.
        updateFragmentState(position, captionVisible, false);
        updateFragmentState(position + 1, captionVisible, false);
    }

    @Override
    protected boolean isAdsEnabled() { return true; }

    @Override
    public void onPageSelected(int position) {
        pager.activeView = null;
        updateFragmentState(position, captionVisible, false);
    }

    /**
     * Reacts to wallpaper-changed broadcasts. The toast shows only for a change this activity
     * started through WallpaperManager, because only those paths set wallpaperPending. The flag is
     * then cleared, so a later change from elsewhere shows nothing.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per entry of the photo-files array. FragmentStatePagerAdapter
     * creates and destroys these fragments as pages move in and out of range, and fragmentRefs
     * lets onOptionsItemSelected reach whichever ones are still alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each position to the fragment last instantiated there. The references are weak so
         * the map does not hold destroyed fragments in memory. Entries are cleared but never
         * removed, so a cleared entry's get() returns null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            Resources resources = getResources();
            // Only the file-name array is counted; the titles and captions arrays must have at
            // least as many entries, or getItem indexes past their end.
            String[] photoFiles = resources.getStringArray(R.array.Gallery105155_photo_files);
            return photoFiles.length;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment result = null;

            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery105155_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery105155_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery105155_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The asset path sits under the fixed gallery folder; for example, file name
                    // "a.jpg" gives "Gallery105155/gallery_0/a.jpg", the same form getPhotoPath
                    // builds.
                    String photoUrl = "Gallery105155/gallery_0/" + photoFiles[position];

                    // The fragment receives the caption state as it is at creation; later toggles
                    // reach it through updateFragmentState or fragmentRefs.
                    result = PhotoViewerFragment.newInstance(photoUrl, photoTitles[position], photoCaptions[position], captionVisible, imageCache);
                }
            }
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference makes the caption loop skip this position until it is
            // instantiated again.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached at this position when there is
            // one, which is why updateFragmentState can call this just to look up a page.
            Object result = super.instantiateItem(container, position);

            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)result;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);

                // Any earlier reference for this position is replaced, so the map points at the
                // latest fragment.
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return result;
        }
    }

    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    PhotoPagerAdapter pagerAdapter;

    /**
     * Request code passed along when asking for the storage permission from the rationale dialog
     */
    private int permissionRequestCode;

    /**
     * Key that we use to save the visibility state of the caption text to in case our instance gets destroyed
     */
    private static final String CAPTION_STATE_KEY = "CaptionState";

    /**
     * Default value for the position when it's not set yet
     */
    public static final int INVALID_POSITION = -1;


    int pendingIndex = -1;
    PhotoViewPager pager;

    /**
     * Whether the pager starts at the index passed in the intent extras
     */
    private boolean useIntentIndex = true;

    /**
     * Whether the wallpaper setting feature is enabled
     */
    private boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();

    /**
     * Whether the photo sharing feature is enabled
     */
    private boolean shareEnabled = true;

    /**
     * Whether the photo caption feature is enabled
     */
    private boolean captionsEnabled = true;

    /**
     * Listens for wallpaper changes
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Set just before a direct WallpaperManager.setStream call; cleared on failure or when the
     * change broadcast arrives.
     */
    private boolean wallpaperPending = false;
    /**
     * This is only the initial value; onCreate overwrites it from the saved bundle or from
     * captionsEnabled.
     */
    private boolean captionVisible = captionsEnabled;

    private ImageCache imageCache = null;


    /**
     * Applies caption visibility to the fragment at position. Out-of-range positions, for example
     * -1 or getCount(), are ignored, so callers can pass neighbouring positions freely.
     */
    private void updateFragmentState(int position, boolean captionVisible, boolean animate) {

        if (position >= 0 && position < pagerAdapter.getCount()) {

            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);

            if (fragment != null) {
                fragment.setCaptionVisible(captionVisible, animate);
            }
        }
    }

    /**
     * Copies the contents of an asset file descriptor to a file.
     * @param src The asset to copy
     * @param dst The file to write to
     * @throws IOException If reading, writing or closing fails
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException {

        // Both streams are declared outside the try so the finally block can close whichever ones
        // were opened.
        InputStream in = null;
        OutputStream out = null;

        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            // The error is logged and rethrown, so copyPhotoToPictures can delete the partial file
            // and return null.
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Shows a dialog with the given message.
     * @param message The message to show
     * @param listener Receives the clicks on the dialog's buttons
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, so the listener must check which button was pressed, as
        // requestStoragePermission does with BUTTON_POSITIVE.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }


    /**
     * Copies the photo to the app's files and builds an intent that shares it.
     * @return The share intent, or null if sharing is off or the photo could not be copied
     */
    private Intent buildShareIntent(int position) {
        Intent result = null;
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String photoUrl = getPhotoPath(position);
            // The copy keeps the asset's extension. For example, "sunset.jpg" gives a file named
            // "<current millis>.jpg" in the app's private files directory; "sunset" gives no extension.
            if (photoUrl != "") {
                //Keep the extension of the asset
                String extension = extensionOf(photoUrl);

                //Name the copy after the current time
                String imageName = System.currentTimeMillis() + extension;

                try {
                    // The copy goes to the app's private files directory, so it is handed out
                    // through a FileProvider content URI rather than a file path.
                    File outFile = new File(getFilesDir(), imageName);
                    byte[] buffer = new byte[1024];
                    int read;
                    // Both streams close automatically, even when the copy throws.
                    try (InputStream inFile = getAssets().open(photoUrl);
                         FileOutputStream out = new FileOutputStream(outFile)) {
                        // Copies in 1 KB blocks and stops when read returns -1 at the end of the
                        // asset.
                        while ((read = inFile.read(buffer, 0, 1024)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    }

                    // FileProviderWrapper maps the copy to a content URI under the authority
                    // formed by the package name plus ".provider".
                    Uri photoFileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider",
                            outFile);
                    // Lets the receiving app read the content URI without holding a storage
                    // permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoFileUri);
                    result = shareIntent;
                }
                catch (Exception e) {
                    // Any failure, from opening the asset to building the URI, leaves nothing to
                    // share, so the caller starts no chooser.
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Wraps the share intent in a chooser.
     * @return The chooser intent, or null if there is nothing to share
     */
    private Intent createShareChooser(int position) {
        // shareEnabled is checked here and again in buildShareIntent. A null result passes
        // straight up, so callers just skip startActivity.
        Intent result = null;
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(position);
            if (shareIntent != null) {
                result = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return result;
    }

    /**
     * Maps a page index to its asset path, or to an empty string when the index is outside the
     * files array or the entry is blank. For example, -1 and a blank entry both give the empty
     * string, which every caller treats as nothing to do.
     */
    private String getPhotoPath(int position) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery105155_photo_files);
        String result = "";
        if (position >= 0 && position < photoFiles.length) {
            if (!"".equals(photoFiles[position])) {
                result = "Gallery105155/gallery_0/" + photoFiles[position];
            }
        }
        return result;
    }

    private void setAsWallpaper(int position) {

        if (wallpaperSupported) {
            // setStream is called directly only below GINGERBREAD when WallpaperHelper reports no
            // chooser; every other case goes through the chooser path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserAvailable()) {
                //Set the wallpaper directly from the asset
                String photoUrl = getPhotoPath(position);
                if (photoUrl != "") {
                    try {
                        // Set before the call, so the WALLPAPER_CHANGED broadcast that setStream
                        // triggers finds it true and shows the success toast.
                        wallpaperPending = true;
                        try (InputStream inFile = getResources().getAssets().open(photoUrl)) {
                            WallpaperManager.getInstance(this).setStream(inFile);
                        }
                    } catch (IOException e) {
                        // Cleared on failure, so a later unrelated wallpaper change does not show
                        // a success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperWithChooser(position);
            }
        }
    }

    /**
     * Publishes the photo as a media-store image and offers ACTION_ATTACH_DATA through a chooser.
     * When no activity can handle the chooser, it falls back to WallpaperHelper or, failing that,
     * sets the wallpaper directly from the asset.
     */
    private void setWallpaperWithChooser(int position) {

        if (wallpaperSupported) {
            String photoUrl = getPhotoPath(position);
            if (photoUrl != "") {

                //Copy the image to external storage so other apps can use it
                Uri photoUri = copyPhotoToPictures(position, wallpaperSupported);
                // A null URI means the copy to Pictures failed; the toast is the only feedback.
                if (photoUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                Uri mediaUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the chosen app read and write access to the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        //No activity can handle the chooser, so fall back
                        if (WallpaperHelper.isFallbackAvailable()) {
                            WallpaperHelper.openFallback(this);
                        } else {
                            try {
                                if (photoUrl != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream inFile = getResources().getAssets().open(photoUrl)) {
                                            WallpaperManager.getInstance(this).setStream(inFile);
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                                //Ignored, the wallpaper stays unchanged
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the content URI of the first images row whose DATA column equals the file's absolute
     * path. For example, a matching row with _ID 42 gives EXTERNAL_CONTENT_URI plus "/42". If no
     * row matches and the file exists, it inserts a row holding just that path and returns the new
     * URI, or null if the insert yields none.
     */
    private static Uri findOrInsertMediaUri(Context context, File f) {

        Uri result = null;

        String filePath = f.getAbsolutePath();

        //Look in the media store to see if this file already has a content URI
        ContentResolver resolver = context.getContentResolver();
        Cursor query = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if(query != null) {
            if (query.moveToFirst()) {
                final int idIndex = query.getColumnIndex(MediaStore.Images.Media._ID);
                final int rowId = query.getInt(idIndex);
                result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(rowId));
            }
            // The cursor is closed whether or not a row matched.
            query.close();
        }

        // A path with no file behind it is never inserted, so it returns null.
        if (result == null && f.exists()) {

            //Add the file to the media store, returning its URI when done
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, filePath);
            result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }

        return result;
    }

    /** The name's extension with its dot, or "" when the name has no dot. */
    private static String extensionOf(String name) {
        // The last dot counts: "a.b.jpg" gives ".jpg" and "jpg" gives "".
        return name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf("."));
    }

    private static String uniqueFileUrl(String path, String name, String extension) {
        String fileName = name + extension;
        File f = new File(path, fileName);
        for (int count = 1; f.exists(); count++) {
            fileName = name + count + extension;
            f = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    private Uri copyPhotoToPictures(int position, boolean wallpaper) {

        Uri result = null;

        String assetUriString = getPhotoPath(position);
        if (assetUriString != "") {
            // The relative asset path is parsed only to take its last segment, the file name.
            Uri assetUri = Uri.parse(assetUriString);
            if (assetUri != null) {
                String lastSegment = assetUri.getLastPathSegment();
                String fileExtension = extensionOf(lastSegment);
                //Wallpapers get a fixed name, other images keep theirs unless there is none
                String filePrefix = "image";
                String fileSuffix = ".jpg";
                // Wallpaper copies are always named "wallpaper" plus the asset's extension, for
                // example "sunset.png" becomes "wallpaper.png" and "sunset" becomes "wallpaper".
                if (wallpaper) {
                    // Wallpaper copies always take the base name "wallpaper"; for example,
                    // "sunset.png" becomes "wallpaper" plus ".png". A missing name falls back to
                    // ".jpg".
                    filePrefix = "wallpaper";
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        fileExtension = extensionOf(lastSegment);
                        lastSegment = "wallpaper";
                    }
                    else {
                        fileExtension = fileSuffix;
                        lastSegment = filePrefix;
                    }
                }
                else {
                    // Copies that are not wallpapers fall back to "image" and ".jpg" only when the
                    // asset has no name.
                    if (lastSegment == null || "".equals(lastSegment)) {
                        fileExtension = fileSuffix;
                        lastSegment = filePrefix;
                    }
                }

                File pictureFile = null;

                File saveFolder = null;
                // The public Pictures directory API exists from FROYO on; older versions build the
                // same path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fractal Wallpapers");
                } else {
                    saveFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fractal Wallpapers");
                }

                // Creates the folder and any missing parents. If that fails, the copy below throws
                // and the method returns null.
                if( ! saveFolder.exists() ) {
                    saveFolder.mkdirs();
                }
                String folderUrl = saveFolder.getAbsolutePath();
                String fileUrl = null;
                if (folderUrl != null) {
                    // Picks a name that does not clash; for example, a second wallpaper copy
                    // becomes "wallpaper1" plus the extension.
                    fileUrl = uniqueFileUrl(folderUrl, lastSegment, fileExtension);
                }
                if (fileUrl != null) {
                    result = Uri.parse(fileUrl);
                    if (result != null) {
                        pictureFile = new File(result.getPath());
                    }
                }


                if (pictureFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK; a
                        // compressed asset throws here, and the method returns null.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetUriString);
                        copyAssetToFile(afd, pictureFile);
                        // Asks the media scanner to index the new file so it shows up in media
                        // listings.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        // No URI for a partial or missing copy.
                        e.printStackTrace();
                        pictureFile.delete();
                        result = null;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Gates the wallpaper actions on WRITE_EXTERNAL_STORAGE. If the permission is already granted,
     * it sets the wallpaper for the current page at once. Otherwise it requests the permission,
     * after a rationale dialog when the platform says one is due, and onRequestPermissionsResult
     * continues under request code 2.
     */
    private void requestStoragePermission() {

        // Must stay equal to the literal used in the direct request below and the case handled in
        // onRequestPermissionsResult.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showMessageDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel does nothing, so no request is made and the wallpaper stays
                        // unchanged.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery105155_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }

    }


    @Override
    protected String getActivityTitle() {
        return this.getString(R.string.Gallery105155_activity_title);
    }

    @Override
    protected boolean isFeatureEnabled() {
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getScreenName() {
        return "Photo";
    }

    /**
     * Switches the two unpinned detail styles to their pinned counterparts; for example,
     * UnpinnedNoImage becomes PinnedNoImage. Any other style is returned unchanged.
     */
    @Override
    protected int getThemeStyle() {

            int result = super.getThemeStyle();


            if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
                result = R.style.DetailOverrides_PinnedWithBackgroundImage;
            }
            else {
                if (result == R.style.DetailOverrides_UnpinnedNoImage) {
                    result = R.style.DetailOverrides_PinnedNoImage;
                }
            }
            return result;
    }

    @Override
    public void loadAds() {

        // The base ads load first, then the content-area ad.
        super.loadAds();

        //Load the ad shown in the content area
        AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public String[] getActivityClasses() {
        Resources resources = getResources();
        String[] result = resources.getStringArray(R.array.activity_000_classes);
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Dispatches on the group id set in onCreateContextMenu: 1 sets the wallpaper and 3 shares.
     * Any other group, or a current item equal to INVALID_POSITION, goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        int position = pager.getCurrentItem();
        if( position != INVALID_POSITION ) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        // The permission check runs first; the wallpaper is then set either
                        // immediately or after the grant.
                        requestStoragePermission();
                    }
                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                case 3:
                    if( shareEnabled ){
                        Intent chooser = createShareChooser(position);
                        if( chooser != null ){
                            startActivity(chooser);
                        }
                    }
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        }
        else{
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setupActivity();

        //Restore the captions visibility if it was saved
        if( savedInstanceState != null ) {
            // Defaults to true when the bundle lacks the key, regardless of captionsEnabled.
            captionVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
        }
        else{
            captionVisible = captionsEnabled;
        }


        imageCache = ImageCache.getInstance(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);

        // A 16 dp gap between pages, converted to pixels for the display density; for example, 32
        // px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // With this activity as the page listener, scrolling and selection keep captions in sync.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int selectedIndex = INVALID_POSITION;
            if (extras != null) {
                // A caller can open a given photo through the "index_position" extra; when it is
                // absent or -1, the pager stays on the first page.
                selectedIndex = extras.getInt("index_position", INVALID_POSITION);
            }
            if (selectedIndex != INVALID_POSITION) {
                // Passing false jumps to the page without the scroll animation.
                pager.setCurrentItem(selectedIndex, false);
            }
        }

        //Load the ad shown in the content area
        AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        //Adds an item to the context menu when the user long presses on an image
        if( wallpaperSupported ) {
            // These group ids are what onContextItemSelected switches on; item id and order are 0
            // for both entries.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if( shareEnabled ) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if( null != menu )
        {
            if( ! captionsEnabled ) {
                // Entries for disabled features are removed from the inflated menu.
                menu.removeItem(R.id.captions);
            }

            if( ! wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share action is added in code, always shown in the action bar with its icon; its
            // id R.id.share is what onOptionsItemSelected matches.
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if( null != share ){
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.captions:
                // Flips the caption state and animates the current page, then updates every other
                // still-alive fragment without animation.
                captionVisible = !captionVisible;
                int selectedPosition = pager.getCurrentItem();
                updateFragmentState(selectedPosition, captionVisible, true);
                //And loop through the rest and update those
                for (int p = 0; p < pagerAdapter.getCount(); p++) {
                    Fragment fragment = null;
                    // Positions that were never instantiated or have been destroyed have no live
                    // fragment and are skipped; they get the new state when recreated, because
                    // getItem passes captionVisible.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(p);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment notThisOne = (PhotoViewerFragment) fragment;
                    if (p != selectedPosition && notThisOne != null) {
                        notThisOne.setCaptionVisible(captionVisible, false);
                    }
                }
            break;
            case R.id.share:
                Intent chooser = createShareChooser(pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                break;
            case R.id.set_as_wallpaper:
                requestStoragePermission();
            break;
        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            // 2 is the request code requestStoragePermission uses.
            case 2:
            {
                // An empty or denied result leaves the wallpaper unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if( savedInstanceState != null ) {
            // Reads the same key as onCreate, with the same default of true.
            captionVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        if( outState != null ) {
            // Written under CAPTION_STATE_KEY, which onCreate and onRestoreInstanceState read
            // back.
            outState.putBoolean(CAPTION_STATE_KEY, captionVisible);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}

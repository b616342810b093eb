/*
 * Shows the photo assets of one gallery as a grid (or list) of square thumbnails, opens a detail
 * screen when a thumbnail is tapped, and offers set-as-wallpaper and share from a long-press
 * context menu. For a wallpaper, onContextItemSelected first makes sure WRITE_EXTERNAL_STORAGE is
 * granted, keeping the position in selectedPosition so onRequestPermissionsResult can resume.
 * setAsWallpaper then either copies the asset into public Pictures and opens a "Set As" chooser on
 * its MediaStore URI, or streams the asset straight to WallpaperManager. The direct paths set
 * wallpaperPending so that WallpaperReceiver shows a success toast only for changes this screen
 * started.
 */
package com.mivorio.dev623844.app674195;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery105155 extends MivorioActivity implements ColorCallback {

    /**
     * Static so that the static ThumbnailHolder can read it when deciding which context-menu
     * entries to add.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	private static MivorioActivity.Helper helper = new MivorioActivity.Helper();

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a permission request and matched by case 2 in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Keeps the long-pressed position across the asynchronous permission request and its rationale
     * dialog.
     */
    private int selectedPosition;
    /**
     * Filled once in onCreate, only while it still holds -1.
     */
    int galleryId = -1;
    private int lastPosition = -1;
    /**
     * Set true just before WallpaperManager.setStream and cleared on an IOException or after the
     * receiver shows its toast. The chooser path leaves it alone.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are computed from the display size in onCreate. The adapter receives
     * thumbnailSize, and the grid layout manager receives columnCount.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Only read in this class, so onCreate builds the grid branch and adds its spacing decoration.
     */
    private int layoutType = 1; // 0=list, 1=grid

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy. It reacts
     * only while a change started here is pending.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri copyPhotoToPictures(int position, boolean wallpaper) {
        String assetPath = getPhotoPath(position);
        if (assetPath == "") {
            return null;
        }
        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }

        String filename;
        String extension;
        String uniqueUri;

        // Choose a name, source dependent
        filename = assetUri.getLastPathSegment();
        extension = extensionOf(filename);

        // Wallpaper copies are always named "wallpaper" with the source extension, so "sunset.png"
        // becomes "wallpaper.png", or "wallpaper1.png" if that exists, and "sunset" becomes
        // "wallpaper". Other copies keep the source file name.
        if (wallpaper) {
            if ((filename == null) || ("".equals(filename))) {
                filename = "wallpaper";
                extension = ".jpg";
            } else {
                extension = extensionOf(filename);
                // default to a wallpaper name
                filename = "wallpaper";
            }
        } else {
            if ((filename == null) || ("".equals(filename))) {
                filename = "image";
                extension = ".jpg";
            }
        }

        // Create the directory on external storage if it isn't there yet
        File dest;
        // From FROYO on, the public Pictures directory is used. Older versions build the same path
        // by hand from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            dest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                File.separator + "Fractal Wallpapers");
        } else {
            dest = new File(Environment.getExternalStorageDirectory() + File.separator +
                    "Pictures" + File.separator + "Fractal Wallpapers");
        }

        // If mkdirs fails, opening the output file in copyStream throws an IOException, and the
        // catch below then returns null.
        if (!dest.exists()) {
            dest.mkdirs();
        }

        // Get absolute path of the pictures directory
        String picturesDir = dest.getAbsolutePath();

        // Determine the unique URI where the file will be copied
        if (picturesDir != null) {
            // Never overwrites: an existing file makes uniqueFileUri add a counter before the
            // extension.
            uniqueUri = uniqueFileUri(picturesDir, filename, extension);
        } else {
            uniqueUri = null;
        }

        Uri photoUri = (uniqueUri != null) ? Uri.parse(uniqueUri) : null;
        // The Uri is turned back into a File so that the copy and the cleanup act on the exact
        // path that is returned.
        final File destFile = (photoUri != null) ? new File(photoUri.getPath()) : null;
        if (destFile != null) {
            try {
                // On an IOException the partial copy is deleted and null is returned.
                copyStream(getResources().getAssets().openFd(assetPath), destFile);
                // inform any media scanner about the new file
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partly written file so that a later uniqueFileUri call does not skip
                // over a broken copy.
                destFile.delete();
                return null;
            }
        }
        return photoUri;
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content URI. If the scanner has not indexed the file yet but it exists, a row is inserted
     * with just that path and the insert's URI is returned. The result is null only when there is
     * no row and no file. The cursor is closed on every path.
     */
    private static Uri findMediaUri(Context context, File destFile) {
        final String destPath = destFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { destPath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int idCol = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                final int id = cursor.getInt(idCol);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (destFile.exists()) {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, destPath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private static String uniqueFileUri(String dir, String filename, String extension) {
        // Add the file extension if specified
        String name = filename + extension;

        File dest = new File(dir, name);

        // Increment a counter until we find a unique file name
        int inc = 0;
        while (dest.exists()) {
            ++inc;
            name = filename + inc + extension;
            dest = new File(dir, name);
        }

        // Set the local file URI
        return "file://" + dir + File.separator + name;
    }

    /**
     * Copies the asset to dest in chunks of 8192 bytes until read returns -1, then closes both
     * streams in finally. Errors are logged and rethrown, and the caller deletes any partial file.
     */
    private static void copyStream(AssetFileDescriptor asset, File dest) throws IOException {
        final int BUFFER_SIZE = 8192;
        InputStream in = null;
        OutputStream out = null;
        byte[] buf;
        try {
            buf = new byte[BUFFER_SIZE];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int count;
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads the string array again on each call, so a position outside it throws. An empty entry
     * yields "" to mean no photo. The adapter's thumbnails come from a different array indexed by
     * the same position, so both arrays must list the photos in the same order.
     */
    private String getPhotoPath(int position) {
        String[] fileNames = getResources().getStringArray(R.array.Gallery105155_photo_files);
        return "".equals(fileNames[position]) ? "" : "Gallery105155/gallery_0/" + fileNames[position];
    }

    /** The name's extension with its dot, or "" when the name has no dot. */
    private static String extensionOf(String name) {
        // Uses the last dot, so "a.b.jpg" gives ".jpg".
        return name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf("."));
    }

    /**
     * Does nothing when wallpapers are disabled. From GINGERBREAD on, or when WallpaperHelper
     * reports a chooser, it hands off to openSetAsChooser. Otherwise it streams the asset bytes to
     * WallpaperManager, and the success toast comes later from WallpaperReceiver.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserAvailable()) {
            openSetAsChooser(position);
            return;
        }

        // Use the WallpaperManager to set the wallpaper
        String photoPath = getPhotoPath(position);
        if (photoPath == "") {
            return;
        }

        try {
            wallpaperPending = true;
            // The try-with-resources closes the asset stream whether or not setStream succeeds.
            try (InputStream ins = getResources().getAssets().open(photoPath)) {
                WallpaperManager.getInstance(Gallery105155.this).setStream(ins);
            }
        } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the asset, looks up its MediaStore URI and asks the user to pick an app through
     * ACTION_ATTACH_DATA. If the copy fails, a failure toast is shown. If no URI is found, nothing
     * happens. If no activity handles the chooser, WallpaperHelper's fallback is tried first, and
     * without it the asset is streamed to WallpaperManager directly.
     */
    private void openSetAsChooser(int position) {
        if (!wallpaperEnabled)
            return;

        String wallpaperPath = getPhotoPath(position);
        if (wallpaperPath != "") {
            // Copy the asset to the pictures directory
            Uri photoUri = copyPhotoToPictures(position, wallpaperEnabled);
            if (photoUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }

            // Create the "Set As" chooser intent
            Uri wallpaperUri = findMediaUri(this, new File(photoUri.getPath()));
            if (wallpaperUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(wallpaperUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let whichever app is picked read the MediaStore URI passed as
                // data.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                intent = Intent.createChooser(
                    intent,
                    getString(R.string.set_as_chooser_title)
                );
                // NEW_TASK starts the chooser in its own task rather than stacking it on this
                // screen's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.isFallbackAvailable()) {
                        WallpaperHelper.openFallback(this);
                    } else {
                        try {
                            if (wallpaperPath != "") {
                                try {
                                    wallpaperPending = true;
                                    try (InputStream ins = getResources().getAssets().open(wallpaperPath)) {
                                        WallpaperManager.getInstance(Gallery105155.this).setStream(ins);
                                    }
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Has one item per entry of the photo_index_files array. Each bind asks ImageCache for the
     * thumbnail at that asset path and passes an ImageLoadTask for it. Being static, the adapter
     * holds the activity only through the listener and context given to its constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
		int photoFilesArrayId = R.array.Gallery105155_photo_index_files;
		Resources resources;
		String[] fileNames;
        private int thumbnailSize;
        private ColorCallback listener;

        /**
         * Each holder forces its thumbnail to a thumbSize square and reports taps and long-presses
         * by adapter position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ColorCallback listener;

            public ThumbnailHolder(View v, int thumbSize, ColorCallback listener) {
                super(v);
                this.listener = listener;
                v.setOnClickListener(this);
                // The context menu listener is only attached when at least one of the two menu
                // actions can be offered.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    final int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each entry puts the adapter position in the item id and the action in the group
                // id (1 wallpaper, 3 share), and onContextItemSelected decodes both.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbSize, ColorCallback listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            fileNames = resources.getStringArray(photoFilesArrayId);

            this.thumbnailSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Builds the same folder prefix that getPhotoPath uses, but on the index array's
                // file name.
                final String path = "Gallery105155/gallery_0/" + fileNames[position];

                ImageLoadTask loadTask = new ImageLoadTask(thumbnailHolder.thumbnail, path);
                // The view is tagged with the path before the cache lookup. A drawable the cache
                // already holds is shown at once and the tag is cleared. Otherwise the view keeps
                // the tag and the image is left to loadTask.
                thumbnailHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageCache.getDrawable(path, loadTask);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with false gives the entry the RecyclerView's layout params without
            // adding it, because the RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, listener);
        }
    }

	/**
	 * Looks up the content activity by class name and starts it with the tapped position as
	 * "index_position". CLEAR_TOP reuses an instance that is already on the stack. If the class is
	 * missing, the tap does nothing.
	 */
	@Override
	public final void onPhotoSelected(int position) {
        try {
            Class<?> cls = Class.forName("com.mivorio.dev623844.app674195.Gallery105155_Content");
            Intent intent = new Intent(Gallery105155.this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(Gallery105155.this, intent);
        } catch (ClassNotFoundException cnfe) {
        }
	}
	@Override
	protected final boolean isAdsEnabled() {
		return false;
    }

	@Override
	public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery105155_activity_title);
	}
	@Override
	protected final boolean isFeatureEnabled() {
	    return helper.isEnabled(this, "none");
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.photo_index_main);
    }
    
	@Override
    public final void loadAds() {
    	super.loadAds();
    	AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
    }

	@Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu, and the group id picks
        // the action: 1 is wallpaper and 3 is share. A position of NO_POSITION falls through to
        // the superclass.
        final int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // The request code and position are saved before any dialog or request, so
                        // the result callback can finish the job later.
                        permissionRequestCode = 2;
                        selectedPosition = position;

                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED)
                        {
                            // When Android asks for a rationale, a dialog explains the need first.
                            // Both buttons share one listener, but only OK goes on to request the
                            // permission.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                final String message = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener onClickListener = new
                                    DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                        int which)
                                    {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(
                                                Gallery105155.this,
                                                new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create()
                                    .show();
                                return true;
                            }

                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(
                                this,
                                new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                permissionRequestCode);
                            return true;
                        }

                        // Reached only when the permission is already granted.
                        setAsWallpaper(selectedPosition);
                        return true;
                    }
                    return true;
                case 2:
                    // Currently unused context menu option
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent chooser = null;
                        if (shareEnabled) {
                            // Shares through a content URI made from the provider authority
                            // followed by the asset path, typed as JPEG. An empty asset path
                            // leaves chooser null, so nothing is started.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev623844.app674195.provider.FileAssetProvider/"
                                        .concat(photoPath)));
                                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                        return true;
                    }
                    // Returns true even when sharing is disabled, so the event is consumed rather
                    // than passed to the superclass.
                    return true;
                default:
                    break;
            }
        }

        return super.onContextItemSelected(item);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the grid is built, so a wallpaper change started from this screen is
        // caught, and paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }

        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            final Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter side, rounds the column count up, and then
            // divides the width evenly. For 1000x1920: min(333,640)=333, 1000/333=3, and 3 < 3.003
            // gives 4 columns, so the size becomes 1000/4=250. For 1080x1920: 360, exactly 3
            // columns, size 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // The item size does not depend on the adapter's contents, so RecyclerView can skip
            // re-measuring itself when items change.
            recyclerView.setHasFixedSize(true);

            // choose the layout manager
            switch (layoutType) {
                case 0: // LinearLayout
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this,
                        columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing is added only to the grid layout.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4f));
            }

            recyclerView.setAdapter(adapter);
        }

		AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();

        // Must stay paired with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
        super.onPause();
	}

    /**
     * Code 2 resumes setAsWallpaper with the stored position once the permission is granted. A
     * denial or an empty result, which a cancelled request gives, does nothing. Other codes go to
     * the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(selectedPosition);

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
	public void onResume() {
        super.onResume();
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

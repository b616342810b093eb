/*
 * A content provider that serves files from the app's assets, taking the asset path from the URI
 * path without its leading slash. query returns one row with name, MIME type and data columns,
 * plus a size column only when the asset opens as a descriptor with a nonzero length. getType
 * always reports JPEG. Opening goes through AssetManager.openFd, and failures become
 * FileNotFoundException with a localized message. Insert, delete and update change nothing.
 */
package com.mivorio.dev623844.app674195;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and used by every method that opens an asset.
     */
    private AssetManager assetManager;

    public boolean onCreate() {
        Context context = getContext();
        this.assetManager = context.getAssets();
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor;
        long fileSize = 0;
        // Example: the URI path "/images/a.jpg" becomes the asset name "images/a.jpg".
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                // openFd throws IOException for assets stored compressed; that failure is
                // swallowed here and leaves the size at 0.
                AssetFileDescriptor fd = this.assetManager.openFd(fileName);
                if (fd != null) {
                    fileSize = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
            }
        }
        // A zero size, whether from a failed open or an empty asset, drops the _size column rather
        // than reporting 0.
        if (fileSize == 0) {
            cursor = new MatrixCursor(new String[]{"_display_name", "mime_type", "_data"});
        } else {
            cursor = new MatrixCursor(new String[]{"_display_name", "_size", "mime_type", "_data"});
        }
        if (fileSize == 0) {
            // The display name and _data both use the last path segment, not the full asset path.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    /**
     * Formats the localized message with the URI, through the application instance's resources.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}

package com.mivorio.dev623844.app674195;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The id of the gallery that this app shows: N of its asset folder Gallery105155/gallery_N.
 */
public final class GalleryIdProvider {
    private static final Pattern GALLERY_FOLDER = Pattern.compile("gallery_(\\d+)");

    private GalleryIdProvider() {
    }

    /**
     * @return the gallery's id, or -1 when the assets hold no gallery folder
     */
    public static int getId(Context context) {
        try {
            for (String name : context.getAssets().list("Gallery105155")) {
                Matcher matcher = GALLERY_FOLDER.matcher(name);
                if (matcher.lookingAt()) {
                    return Integer.parseInt(matcher.group(1));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Handles the items of R.menu.dashboard_options_menu. That menu holds no item of its own, so
     * every item is left to the caller.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        return false;
    }
}

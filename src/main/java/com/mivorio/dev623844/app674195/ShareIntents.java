/*
 * Builds a plain-text send intent with the app's name as subject and, as text, the name, a colon
 * and a store listing link ending in this app's package name.
 */
package com.mivorio.dev623844.app674195;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds the intent that tells others of this app.
 */
public final class ShareIntents {
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    private ShareIntents() {
    }

    public static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + ": " + STORE_LINK + activity.getPackageName());
        return intent;
    }
}

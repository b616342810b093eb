/*
 * Base for dashboard screens, where subclasses decide whether the action bar is hidden and whether
 * a content ad loads. On create, when the action bar stays visible, it looks up this activity's
 * index in getActivityClasses and stores it in selectedPosition. The options menu adds a share
 * item that starts a share intent. Other items are offered to GalleryIdProvider and then to the
 * base class.
 */
package com.mivorio.dev623844.app674195;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView headerImage;
    /**
     * -1 means no entry matched; it also stays -1 when the action bar is hidden, since the lookup
     * is then skipped.
     */
    int selectedPosition = -1;

    protected abstract boolean hidesActionBar();

    protected abstract boolean showsContentAd();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hidesActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (selectedPosition == -1) {
            String[] activityPaths = getActivityClasses();
            String className = getClass().getName();
            String packageBase = getPackageName() + ".";
            for (int i = 0; i < activityPaths.length; i++) {
                // Entries are relative names: each is prefixed with the package name and a dot
                // before comparing with the runtime class name.
                if (className.equals(packageBase + activityPaths[i])) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        if (showsContentAd()) {
            AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout));
        }
        AdHelper.onActivityCreated();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code after the inflated menu and always shown as an action.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share) {
            startActivity(ShareIntents.createShareIntent(this));
            return true;
        } else if (GalleryIdProvider.handleOptionsItem(this, item) || super.onOptionsItemSelected(item)) {
            return true;
        } else {
            return false;
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.headerImage != null) {
            this.headerImage.setImageDrawable(null);
            this.headerImage.setBackgroundDrawable(null);
            this.headerImage = null;
        }
    }

    public void onStop() {
        super.onStop();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}

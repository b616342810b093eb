package com.mivorio.dev623844.app674195;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. A screen whose feature is not enabled does not open.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether a feature may be used. The key "none" needs no unlock; any other key would be
     * a purchase, and with no billing in this app such a feature is not enabled.
     */
    public static class Helper {
        public boolean isEnabled(Context context, String feature) {
            return "none".equals(feature);
        }
    }

    public static class ActivityHelper extends Helper {
    }

    protected abstract boolean isAdsEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean isFeatureEnabled();

    protected abstract void initLayout();

    public void loadAds() {
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFeatureEnabled()) {
            finish();
        }
    }

    /**
     * Applies the theme, sets the layout and the title, and loads the ads when the screen shows
     * them. Views can be looked up once it returns.
     */
    protected void setupActivity() {
        setTheme(getThemeStyle());
        initLayout();
        setTitle(getActivityTitle());
        if (isAdsEnabled()) {
            loadAds();
        }
    }
}

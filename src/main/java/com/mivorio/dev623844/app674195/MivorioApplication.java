package com.mivorio.dev623844.app674195;

import android.app.Application;

/**
 * The app's Application. It keeps the running instance so that code without a context of its
 * own, such as a content provider's error message, can reach the resources.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

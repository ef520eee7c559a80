package com.belbebex;

import android.app.Application;

/**
 * The application: holds the context for the preferences and the flags that tell screens to
 * reload the history and the favourites.
 */
public class BelbeBex extends Application {
    public static boolean historyChanged;
    public static boolean favouriteChanged;

    private static BelbeBex sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static BelbeBex getInstance() {
        return sInstance;
    }
}

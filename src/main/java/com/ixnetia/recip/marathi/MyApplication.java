package com.ixnetia.recip.marathi;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context, so Preferences can reach it from static code before any
 * activity exists.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so no static code that runs earlier may read it.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}

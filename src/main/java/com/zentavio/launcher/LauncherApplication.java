package com.zentavio.launcher;

import android.app.Application;
import android.content.Context;

/**
 * The launcher's application: makes its context reachable from code that has none.
 */
public class LauncherApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /** The running application's context, or null before it was created. */
    public static Context getContext() {
        return context;
    }
}

package com.zentavio.core;

import android.content.Context;
import android.content.Intent;

import com.zentavio.launcher.LauncherService;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

/**
 * Process-wide helper that LauncherService creates once. When the process starts again with the
 * tools notification switched on, it asks the service to post the toolbar again, since only the
 * settings switch would otherwise send that command.
 */
public final class AppHelper {
    public AppHelper(Context context) {
        Context appContext = context.getApplicationContext();
        if (SettingsPrefs.isToolsNotificationEnabled(appContext)) {
            Intent intent = new Intent(appContext, LauncherService.class);
            intent.setAction("com.zentavio.LauncherService.ACTION_NOTIFICATION");
            intent.putExtra("extra_tools_notify_operation", 100);
            appContext.startService(intent);
        }
    }
}

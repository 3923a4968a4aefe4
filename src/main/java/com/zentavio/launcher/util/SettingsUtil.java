package com.zentavio.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system settings (the launcher's long-press on its settings button).
 */
public final class SettingsUtil {
    private SettingsUtil() {
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // No settings app: nothing to open.
        }
    }
}

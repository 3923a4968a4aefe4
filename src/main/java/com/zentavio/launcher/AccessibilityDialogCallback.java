package com.zentavio.launcher;

import android.content.Intent;
import android.provider.Settings;

/**
 * The notification-access dialog's positive button opens the system's accessibility settings,
 * where the launcher's service is switched on.
 */
final class AccessibilityDialogCallback extends com.afollestad.materialdialogs.n {
    final LauncherSetting setting;

    AccessibilityDialogCallback(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void a(com.afollestad.materialdialogs.h dialog) {
        super.a(dialog);
        try {
            setting.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } catch (Exception ignored) {
            // No accessibility settings screen on the device.
        }
    }
}

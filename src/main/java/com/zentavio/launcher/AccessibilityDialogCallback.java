package com.zentavio.launcher;

import android.content.Intent;
import android.provider.Settings;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The notification-access dialog's positive button opens the system's accessibility settings,
 * where the launcher's service is switched on.
 */
final class AccessibilityDialogCallback extends MaterialDialog.ButtonCallback {
    final LauncherSetting setting;

    AccessibilityDialogCallback(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        try {
            setting.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } catch (Exception ignored) {
            // No accessibility settings screen on the device.
        }
    }
}

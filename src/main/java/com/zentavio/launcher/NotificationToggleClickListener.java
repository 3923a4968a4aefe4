/*
 * Toggles the tools notification from a click. It reads the switch, flips it, and saves the new
 * state. It then starts LauncherService with an operation code: 100 when the switch was off and is
 * turning on, 101 when it was on and is turning off.
 */
package com.zentavio.launcher;

import android.content.Intent;
import android.view.View;

final class NotificationToggleClickListener implements View.OnClickListener {
    final LauncherSetting setting;

    NotificationToggleClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
        boolean status = this.setting.notificationSwitch.isChecked();
        Intent intent = new Intent("com.zentavio.LauncherService.ACTION_NOTIFICATION").setClass(this.setting, LauncherService.class);
        if (!status) {
            intent.putExtra("extra_tools_notify_operation", 100);
        } else {
            intent.putExtra("extra_tools_notify_operation", 101);
        }

        // The switch and the saved preference are updated before the service starts.
        this.setting.notificationSwitch.setChecked(!status);
        com.zentavio.launcher.setting.prefs.SettingsPrefs.setToolsNotificationEnabled(this.setting, !status);
        this.setting.startService(intent);
    }
}

/*
 * Handles the exit option. It broadcasts the exit-launcher action and resets the default launcher
 * only when this app currently holds that role. Then it closes the settings activity.
 */
package com.zentavio.launcher;

import android.content.Intent;
import android.preference.Preference;

final class ExitAppClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ExitAppClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        Intent exitIntent = new Intent("com.zentavio.broadcast.action_exit_launcher");
        this.setting.sendBroadcast(exitIntent);
        // Without this check, resetting would run even when another launcher is the default.
        if (this.setting.isDefaultLauncher()) {
            LauncherSetting.resetDefaultLauncher(this.setting);
        }

        this.setting.finish();
        return false;
    }
}

package com.zentavio.launcher;

import android.preference.Preference;

/**
 * Records the click, then calls Launcher.restartLauncher with the settings activity as context.
 * Returning false keeps the default click handling.
 */
final class LauncherRestartClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    LauncherRestartClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        Launcher.restartLauncher(this.setting);
        return false;
    }
}

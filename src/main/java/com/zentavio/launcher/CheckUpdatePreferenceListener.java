package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.update.CheckUpdateActivity;

final class CheckUpdatePreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    CheckUpdatePreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Returns true, consuming the click, unlike the other listeners here. onPreferenceClicked is
        // not called.
        CheckUpdateActivity.start(setting);
        return true;
    }
}

package com.zentavio.launcher;

import android.preference.Preference;

final class RefreshPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    RefreshPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        // Calls onPreferenceClicked first, then refresh. Returning false keeps the default handling.
        setting.refreshUnread();
        return false;
    }
}

package com.zentavio.launcher;

import android.preference.Preference;

final class RefreshClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    RefreshClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Only calls onPreferenceClicked. Nothing else changes and the click is not consumed.
        LauncherSetting.onPreferenceClicked(preference);
        return false;
    }
}

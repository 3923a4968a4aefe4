package com.zentavio.launcher;

import android.preference.Preference;

final class LanguageOptionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    LanguageOptionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        // Passes the clicked preference itself so one shared handler can tell options apart.
        LauncherSetting.onOptionClicked(setting, preference);
        return false;
    }
}

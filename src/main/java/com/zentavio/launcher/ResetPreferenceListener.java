/*
 * On a click, reports it and then calls resetIcons on the settings activity. It returns false so
 * the default click handling still runs.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class ResetPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ResetPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        setting.resetIcons(setting);
        return false;
    }
}

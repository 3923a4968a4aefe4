/*
 * On a click, reports it and then calls open on the settings activity, passing the activity
 * itself. It returns false so the click is not consumed.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class OpenPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    OpenPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        setting.open(setting);
        return false;
    }
}

/*
 * Records the click, then calls LauncherSetting.resetSettings with the settings activity.
 * Returning false keeps default handling.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class ResetOptionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ResetOptionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        LauncherSetting.resetSettings(this.setting);
        return false;
    }
}

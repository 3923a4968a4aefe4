/*
 * Records the click, then hands the setting and the clicked preference to
 * LauncherSetting.onOptionClicked. Returning false keeps default handling.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class OptionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    OptionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        LauncherSetting.onOptionClicked(setting, preference);
        return false;
    }
}

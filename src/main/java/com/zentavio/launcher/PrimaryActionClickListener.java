/*
 * Records the click, then calls goHome on the settings activity. Returning false keeps default
 * handling.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class PrimaryActionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    PrimaryActionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        this.setting.goHome();
        return false;
    }
}

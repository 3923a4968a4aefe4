/*
 * Records the click, then calls setOptionEnabled with false. Returning false lets the preference's
 * default click handling still run.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class DisableOptionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DisableOptionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        LauncherSetting.setOptionEnabled(this.setting, false);
        return false;
    }
}

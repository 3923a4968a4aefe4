/*
 * On a click, reports it, and when the second exclusive preference is checked, clears and commits
 * the first so that only one stays on. It never consumes the click.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class UncheckPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    UncheckPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        if (setting.firstExclusivePreference != null && setting.secondExclusivePreference.isChecked()) {
            setting.firstExclusivePreference.setChecked(false);
            setting.firstExclusivePreference.shouldCommit();
        }
        return false;
    }
}

/*
 * Keeps two check-box preferences exclusive. When the first one is checked after a click, the
 * second is cleared and committed, and confirmEnable's result decides whether the click is
 * consumed.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class CheckedPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    CheckedPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        if (setting.firstExclusivePreference.isChecked()) {
            // The second preference may be absent; then only the confirmation runs.
            if (setting.secondExclusivePreference != null) {
                setting.secondExclusivePreference.setChecked(false);
                setting.secondExclusivePreference.shouldCommit();
            }
            return LauncherSetting.confirmEnable(setting, setting.firstExclusivePreference);
        }
        // An unchecked first preference leaves the second untouched and does not consume the
        // click.
        return false;
    }
}

/*
 * Reports a list preference change to LauncherSetting, then resets the limit mode to "0" when the
 * chosen count is 7 or more; the change is always accepted.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class ChangeLimitPreferenceListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    ChangeLimitPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.preferenceChanged(preference, newValue);
        // newValue must be a numeric string, or parseInt throws NumberFormatException; for example
        // "8" gives 8, which passes the check below.
        int count = Integer.parseInt((String) newValue);
        if (count >= 7) {
            SettingsPrefs.setLimitMode(setting, "0");
        }
        return true;
    }
}

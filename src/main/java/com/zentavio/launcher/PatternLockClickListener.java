/*
 * Handles the pattern-lock option. If an unlock pattern is already saved, it starts
 * UnlockPatternActivity with request code 1102 to check it. Otherwise it goes to pattern setup.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.locker.UnlockPatternActivity;

final class PatternLockClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    PatternLockClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        String pattern = com.zentavio.launcher.setting.prefs.SettingsPrefs.getUnlockPattern(this.setting);
        // Null and empty strings both count as no pattern and lead to setup.
        if (pattern != null && !pattern.isEmpty()) {
            UnlockPatternActivity.start(this.setting, 1102, null, null);
        } else {
            LauncherSetting.setupUnlockPattern(this.setting);
        }

        return false;
    }
}

/*
 * When the screen mode preference changes to a value other than the stored screen mode, picks a
 * matching background color. "not full screen" gets screen_background_not_full, and any other
 * value gets screen_background_full. The change is always accepted.
 */
package com.zentavio.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class ThemeColorChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    ThemeColorChangeListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.preferenceChanged(preference, newValue);
        String newTheme = newValue.toString();
        // Choosing the mode that is already stored leaves the background color untouched.
        if (!TextUtils.equals(newTheme, SettingsPrefs.getScreenMode(setting))) {
            if (TextUtils.equals(newTheme, "not full screen")) {
                SettingsPrefs.setBackgroundColor(setting, setting.getResources().getColor(R.color.screen_background_not_full));
            } else {
                SettingsPrefs.setBackgroundColor(setting, setting.getResources().getColor(R.color.screen_background_full));
            }
        }
        return true;
    }
}

/*
 * Click listener tied to one PreferenceScreen. Each click is recorded, and the stored screen is
 * passed to LauncherSetting.onScreenOpened. Returning false keeps the default behavior.
 */
package com.zentavio.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class ScreenSettingClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;
    final PreferenceScreen screen;

    ScreenSettingClickListener(LauncherSetting setting, PreferenceScreen screen) {
        this.setting = setting;
        this.screen = screen;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        LauncherSetting.onScreenOpened(this.screen);
        return false;
    }
}

/*
 * Click listener bound to one PreferenceScreen. It records the click and reports the stored screen
 * to LauncherSetting.onScreenOpened. Returning false lets the click proceed as normal.
 */
package com.zentavio.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class ScreenResetClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;
    final PreferenceScreen screen;

    ScreenResetClickListener(LauncherSetting setting, PreferenceScreen screen) {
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

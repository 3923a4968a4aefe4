/*
 * Click listener bound to one PreferenceScreen. It records the click, then passes the stored
 * screen, not the clicked preference, to LauncherSetting.onScreenOpened. Returning false keeps
 * default handling.
 */
package com.zentavio.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class ScreenBackClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;
    final PreferenceScreen screen;

    ScreenBackClickListener(LauncherSetting setting, PreferenceScreen screen) {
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

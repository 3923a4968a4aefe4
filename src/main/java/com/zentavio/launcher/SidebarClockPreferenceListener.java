/*
 * Handles the sidebar clock preference. After reporting the click, it gives updateSidebarItem the
 * stored pref_sidebar_clock setting and that key, then refreshes the sidebar.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class SidebarClockPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SidebarClockPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        LauncherSetting.updateSidebarItem(setting, SettingsPrefs.getSidebarSetting(setting, "pref_sidebar_clock"), "pref_sidebar_clock");
        // The refresh comes after the update, so the sidebar reflects the new clock setting.
        setting.refreshSidebar();
        return false;
    }
}

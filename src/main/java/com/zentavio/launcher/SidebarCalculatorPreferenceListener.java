/*
 * Handles the sidebar calculator preference. After reporting the click, it passes the stored
 * pref_sidebar_calculator setting and that key to updateSidebarItem, then refreshes the sidebar.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class SidebarCalculatorPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SidebarCalculatorPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        LauncherSetting.updateSidebarItem(setting, SettingsPrefs.getSidebarSetting(setting, "pref_sidebar_calculator"), "pref_sidebar_calculator");
        // The refresh follows the update, so the sidebar is rebuilt from the new item setting.
        setting.refreshSidebar();
        return false;
    }
}

/*
 * Handles the sidebar camera preference. After reporting the click, it hands the stored
 * pref_sidebar_camera setting and that key to updateSidebarItem, then refreshes the sidebar.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class SidebarCameraPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SidebarCameraPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        LauncherSetting.updateSidebarItem(setting, SettingsPrefs.getSidebarSetting(setting, "pref_sidebar_camera"), "pref_sidebar_camera");
        // The refresh runs after the update, so the sidebar shows the changed camera item.
        setting.refreshSidebar();
        return false;
    }
}

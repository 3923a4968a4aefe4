/*
 * Handles the sidebar flashlight preference. After reporting the click, it passes the stored
 * pref_sidebar_flashlight setting and that key to updateSidebarItem, then refreshes the sidebar.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class SidebarFlashlightPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SidebarFlashlightPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        LauncherSetting.updateSidebarItem(setting, SettingsPrefs.getSidebarSetting(setting, "pref_sidebar_flashlight"), "pref_sidebar_flashlight");
        // The refresh follows the update, so the sidebar is redrawn with the changed flashlight
        // item.
        setting.refreshSidebar();
        return false;
    }
}

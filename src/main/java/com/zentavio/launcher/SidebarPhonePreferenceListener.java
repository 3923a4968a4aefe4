/*
 * Handles the sidebar phone preference. After reporting the click, it hands the stored
 * pref_sidebar_phone setting and that key to updateSidebarItem, then refreshes the sidebar.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class SidebarPhonePreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SidebarPhonePreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        LauncherSetting.updateSidebarItem(setting, SettingsPrefs.getSidebarSetting(setting, "pref_sidebar_phone"), "pref_sidebar_phone");
        // The refresh runs after the update, so the sidebar shows the new phone item setting.
        setting.refreshSidebar();
        return false;
    }
}

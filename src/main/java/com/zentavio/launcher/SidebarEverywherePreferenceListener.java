/*
 * Opens SidebarEverywherePrefActivity when its preference is clicked, using the settings activity
 * as the context. It returns false so the preference still runs its default click handling.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.setting.pref.SidebarEverywherePrefActivity;

final class SidebarEverywherePreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SidebarEverywherePreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Unlike most listeners here, this skips onPreferenceClicked and only starts
        // SidebarEverywherePrefActivity.
        SidebarEverywherePrefActivity.start(setting);
        return false;
    }
}

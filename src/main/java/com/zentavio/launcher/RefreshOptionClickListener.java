/*
 * Records the click, then has the settings activity reload the drawer groups. Returning false
 * keeps default handling.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class RefreshOptionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    RefreshOptionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        this.setting.reloadDrawerGroups();
        return false;
    }
}

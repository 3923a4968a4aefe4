package com.zentavio.launcher;

import android.preference.Preference;

final class StartActivityRequestListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    StartActivityRequestListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Uses request code 205, distinct from the 206 used by ToolbarItemsPreferenceListener.
        // onPreferenceClicked is not called.
        LauncherSetting.startRequest(setting, LauncherSetting.REQUEST_SIDEBAR_APPS);
        return false;
    }
}

package com.zentavio.launcher;

import android.preference.Preference;

final class ToggleOffPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ToggleOffPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        // Clicking forces linkedPreference off: turnOffNotificationAccess runs first, then the box
        // is cleared. An already unchecked box is left alone.
        if (setting.linkedPreference.isChecked()) {
            LauncherSetting.turnOffNotificationAccess(setting, setting.linkedPreference);
            setting.linkedPreference.setChecked(false);
        }
        return false;
    }
}

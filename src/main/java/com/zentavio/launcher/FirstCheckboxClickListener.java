package com.zentavio.launcher;

import android.preference.Preference;

final class FirstCheckboxClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    FirstCheckboxClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        // A checked box stays unchecked until the pattern confirms it (see onActivityResult); with
        // neither lock checked, the pattern's summary is refreshed.
        if (this.setting.hiddenAppsLockPreference.isChecked()) {
            LauncherSetting.requestPatternForLock(this.setting, LauncherSetting.REQUEST_HIDDEN_APPS_LOCK);
            this.setting.hiddenAppsLockPreference.setChecked(false);
        } else if (!this.setting.settingsLockPreference.isChecked()) {
            this.setting.showPatternSummary(this.setting);
        }

        return false;
    }
}

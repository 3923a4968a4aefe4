package com.zentavio.launcher;

import android.preference.Preference;

final class SecondCheckboxClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SecondCheckboxClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        // A checked box stays unchecked until the pattern confirms it (see onActivityResult); with
        // neither lock checked, the pattern's summary is refreshed.
        if (this.setting.settingsLockPreference.isChecked()) {
            LauncherSetting.requestPatternForLock(this.setting, LauncherSetting.REQUEST_SETTINGS_LOCK);
            this.setting.settingsLockPreference.setChecked(false);
        } else if (!this.setting.hiddenAppsLockPreference.isChecked()) {
            this.setting.showPatternSummary(this.setting);
        }

        return false;
    }
}

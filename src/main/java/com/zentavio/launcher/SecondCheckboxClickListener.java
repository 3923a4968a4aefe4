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
        // If the second lock is checked, removal is requested with 3102 and it is unchecked; setup
        // opens only when neither lock is checked.
        if (this.setting.secondLockPreference.isChecked()) {
            LauncherSetting.requestLockRemoval(this.setting, 3102);
            this.setting.secondLockPreference.setChecked(false);
        } else if (!this.setting.firstLockPreference.isChecked()) {
            this.setting.showLockSetup(this.setting);
        }

        return false;
    }
}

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
        // If the first lock is checked, removal is requested with 3101 and it is unchecked; setup
        // opens only when neither lock is checked.
        if (this.setting.firstLockPreference.isChecked()) {
            LauncherSetting.requestLockRemoval(this.setting, LauncherSetting.REQUEST_FIRST_LOCK);
            this.setting.firstLockPreference.setChecked(false);
        } else if (!this.setting.secondLockPreference.isChecked()) {
            this.setting.showLockSetup(this.setting);
        }

        return false;
    }
}

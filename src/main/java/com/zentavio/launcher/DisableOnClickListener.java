/*
 * On a click, reports it and then turns the option off in SettingsPrefs if the stored check box is
 * checked. It never consumes the click.
 */
package com.zentavio.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class DisableOnClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;
    final CheckBoxPreference preference;

    DisableOnClickListener(LauncherSetting setting, CheckBoxPreference preference) {
        this.setting = setting;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        // Reads the check box given at construction, not the clicked preference passed to this
        // method.
        if (this.preference.isChecked()) {
            SettingsPrefs.setOptionEnabled(setting, false);
        }
        return false;
    }
}

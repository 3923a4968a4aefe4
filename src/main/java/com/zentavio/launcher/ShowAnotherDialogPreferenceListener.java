/*
 * On a click, reports it and then shows the preference dialog for secondDialogPreference, as
 * ShowDialogPreferenceListener does for firstDialogPreference. The click is not consumed.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class ShowAnotherDialogPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ShowAnotherDialogPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        setting.showPreferenceDialog(setting, setting.secondDialogPreference);
        return false;
    }
}

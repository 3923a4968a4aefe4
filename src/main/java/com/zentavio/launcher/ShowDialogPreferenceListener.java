/*
 * On a click, reports it and then shows the preference dialog for firstDialogPreference, the
 * counterpart of ShowAnotherDialogPreferenceListener. It returns false, so default handling
 * continues.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class ShowDialogPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ShowDialogPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        setting.showPreferenceDialog(setting, setting.firstDialogPreference);
        return false;
    }
}

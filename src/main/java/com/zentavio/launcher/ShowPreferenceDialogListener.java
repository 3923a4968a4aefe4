/*
 * On a click, reports it and then opens the import dialog through showImportDialog with the
 * settings activity. It returns false so the default click handling continues.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class ShowPreferenceDialogListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ShowPreferenceDialogListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        setting.showImportDialog(setting);
        return false;
    }
}

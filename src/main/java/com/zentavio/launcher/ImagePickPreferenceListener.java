/*
 * Handles a change of the background list preference. It reports the change and resets the
 * background selection. For choice 4 it stores background mode "1" and then "4", and opens an
 * image chooser for result REQUEST_PICK_IMAGE. The change is always accepted.
 */
package com.zentavio.launcher;

import android.content.Intent;
import android.os.Build;
import android.preference.Preference;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class ImagePickPreferenceListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    ImagePickPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.preferenceChanged(preference, newValue);
        int pos = Integer.parseInt((String) newValue);
        setting.resetBackgroundSelection();
        if (pos == 4) {
            SettingsPrefs.setBackgroundMode(setting, "1");
            SettingsPrefs.setBackgroundMode(setting, "4");
            // If no activity can handle the intent, the exception is swallowed and the change is
            // still accepted.
            try {
                Intent it = new Intent().setType("image/*");
                if (Build.VERSION.SDK_INT < 19) {
                    it.setAction("android.intent.action.GET_CONTENT");
                } else {
                    it.setAction("android.intent.action.PICK");
                }
                setting.startActivityForResult(Intent.createChooser(it, setting.getString(R.string.choose_image)), LauncherSetting.REQUEST_PICK_IMAGE);
            } catch (Exception ignored) {
            }
        }
        return true;
    }
}

/*
 * Guards a checkbox that depends on a separate notifier app. Each change scans the installed
 * packages for it. If the app is missing, the box is unchecked, an install prompt that can't be
 * dismissed by touch or back is shown, and the change is rejected. If it is present, checking the
 * box opens that app's unread-settings screen, and the change is accepted in either direction.
 */
package com.zentavio.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Iterator;

final class NotifierPackageChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;
    final CheckBoxPreference checkBox;

    NotifierPackageChangeListener(LauncherSetting setting, CheckBoxPreference checkBox) {
        this.setting = setting;
        this.checkBox = checkBox;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = ((Boolean) newValue).booleanValue();
        boolean installed = false;
        Iterator iterator =
                this.setting.getApplicationContext().getPackageManager().getInstalledPackages(0).iterator();

        // Stops at the first match, with installed set true, or when the list runs out with it
        // still false; the loop body never runs past one return.
        while (true) {
            if (iterator.hasNext()) {
                if (!((PackageInfo) iterator.next()).packageName.equals("com.kk.notifier")) {
                    continue;
                }

                installed = true;
            }

            // Returning false rejects the new value; the explicit uncheck also resets the box
            // shown on screen.
            if (!installed) {
                this.checkBox.setChecked(false);
                MaterialDialog.Builder builder = (new MaterialDialog.Builder(this.setting)).title(R.string.notify_select).content(R.string.APPK204).positiveText(R.string.proceed).negativeText(R.string.cancel).canceledOnTouchOutside(false).cancelable(false).callback(new NotifierInstallCallback(this));
                builder.show();
                return false;
            }

            // Unchecking with the app installed only accepts the change and opens nothing.
            if (enabled) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.kk.notifier", "com.kk.notifier.UnreadSettingActivity"));
                this.setting.startActivity(intent);
            }

            return true;
        }
    }
}

/*
 * Handles clicks on the accessibility preference. If it is now unchecked, the notification
 * accessibility service is disabled. If it is checked but the service is not enabled in system
 * settings, a dialog sends the user to settings and the box is cleared again. Every path returns
 * false.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.accessibility.NotificationAccessibilityService;
import com.zentavio.launcher.util.AccessibilityUtil;

final class NotificationAccessPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    NotificationAccessPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        if (!setting.accessibilityPreference.isChecked()) {
            try {
                NotificationAccessibilityService.disable(setting);
            } catch (Exception ignored) {
            }
            return false;
        }
        // Looks up the service by the flattened component name of NotificationAccessibilityService
        // in this app.
        if (!AccessibilityUtil.isServiceEnabled(setting, new android.content.ComponentName(setting, NotificationAccessibilityService.class).flattenToString())) {
            // The service is not enabled yet: ask the user to turn it on first
            new MaterialDialog.Builder(setting).title(R.string.notification_access_title).content(R.string.notification_access_content).negativeText(null).positiveText(R.string.go_to_settings)
                    .callback(new AccessibilityDialogCallback(setting)).show();
            // Clearing the box keeps it off until the service has been enabled.
            setting.accessibilityPreference.setChecked(false);
            return false;
        }
        return false;
    }
}

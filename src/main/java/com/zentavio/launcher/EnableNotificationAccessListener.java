/*
 * Handles a click on the notification preference. After reporting the click, it disables
 * NotificationAccessibilityService if the preference is now unchecked. It never consumes the
 * click.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.accessibility.NotificationAccessibilityService;

final class EnableNotificationAccessListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    EnableNotificationAccessListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        if (!setting.notificationPreference.isChecked()) {
            // Any failure while disabling is swallowed, so the click handling still finishes.
            try {
                NotificationAccessibilityService.disable(setting);
            } catch (Exception ignored) {
            }
        }
        return false;
    }
}

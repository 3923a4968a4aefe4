/*
 * Runs once a settings click's delay has passed and picks the settings screen from the launcher's
 * current state. The state is read when this runs, not when the click happened, so a state change
 * during the delay decides which screen opens.
 */
package com.zentavio.launcher;

import com.zentavio.launcher.util.SettingsUtil;

final class DelayedSettingsClickRunnable implements Runnable {
    final DelayedSettingsClickListener listener;

    DelayedSettingsClickRunnable(DelayedSettingsClickListener delayedSettingsClickListener) {
        this.listener = delayedSettingsClickListener;
    }

    public final void run() {
        // In the drawer states SettingsUtil.openSettings is used; any other state opens
        // LauncherSetting.
        if (this.listener.launcher.currentState == Launcher.STATE_APPS_CUSTOMIZE || this.listener.launcher.currentState == Launcher.STATE_APPS_CUSTOMIZE_SPRING_LOADED) {
            SettingsUtil.openSettings(this.listener.launcher);
        } else {
            LauncherSetting.open(this.listener.launcher);
        }
    }
}

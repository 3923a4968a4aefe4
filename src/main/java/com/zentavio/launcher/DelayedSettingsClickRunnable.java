package com.zentavio.launcher;

import com.zentavio.launcher.util.SettingsUtil;

final class DelayedSettingsClickRunnable implements Runnable {
    final DelayedSettingsClickListener listener;

    DelayedSettingsClickRunnable(DelayedSettingsClickListener delayedSettingsClickListener) {
        this.listener = delayedSettingsClickListener;
    }

    public final void run() {
        // In states 2 and 4 SettingsUtil.openSettings is used; any other state opens
        // LauncherSetting.
        if (this.listener.launcher.currentState == 2 || this.listener.launcher.currentState == 4) {
            SettingsUtil.openSettings(this.listener.launcher);
        } else {
            LauncherSetting.open(this.listener.launcher);
        }
    }
}

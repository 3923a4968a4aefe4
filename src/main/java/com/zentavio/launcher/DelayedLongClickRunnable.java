/*
 * Runs after a long press's delay and opens settings through SettingsUtil.openSettings for the
 * launcher reached through the listener.
 */
package com.zentavio.launcher;

import com.zentavio.launcher.util.SettingsUtil;

final class DelayedLongClickRunnable implements Runnable {
    final DelayedLongClickListener listener;

    DelayedLongClickRunnable(DelayedLongClickListener delayedLongClickListener) {
        this.listener = delayedLongClickListener;
    }

    public final void run() {
        SettingsUtil.openSettings(this.listener.launcher);
    }
}

/*
 * Posted by DelayedSetupClickListener and run once the delay has passed; it opens LauncherSetting
 * for the listener's launcher.
 */
package com.zentavio.launcher;

final class DelayedSetupClickRunnable implements Runnable {
    final DelayedSetupClickListener listener;

    DelayedSetupClickRunnable(DelayedSetupClickListener delayedSetupClickListener) {
        this.listener = delayedSetupClickListener;
    }

    public final void run() {
        LauncherSetting.open(this.listener.launcher);
    }
}

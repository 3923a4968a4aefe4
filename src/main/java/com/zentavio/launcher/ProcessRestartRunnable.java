package com.zentavio.launcher;

import android.os.Process;

import com.analytics.tracker.AnalyticsTracker;

final class ProcessRestartRunnable implements Runnable {
    final IconDialog dialog;

    ProcessRestartRunnable(IconDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // The kill is reported to analytics first, because nothing runs after killProcess.
        AnalyticsTracker.onProcessKill(this.dialog.launcher);
        Process.killProcess(Process.myPid());
    }
}

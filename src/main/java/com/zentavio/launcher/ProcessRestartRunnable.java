/*
 * Notifies the Umeng analytics agent that the process is ending, then kills the current process by
 * its own process id.
 */
package com.zentavio.launcher;

import android.os.Process;

import com.umeng.analytics.MobclickAgent;

final class ProcessRestartRunnable implements Runnable {
    final IconDialog dialog;

    ProcessRestartRunnable(IconDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        MobclickAgent.onKillProcess(this.dialog.launcher);
        Process.killProcess(Process.myPid());
    }
}

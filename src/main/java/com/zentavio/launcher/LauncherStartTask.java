/*
 * Calls the launcher's runStartTask whenever this runnable is run or posted.
 */
package com.zentavio.launcher;

final class LauncherStartTask implements Runnable {
    final Launcher launcher;

    LauncherStartTask(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        this.launcher.runStartTask();
    }
}

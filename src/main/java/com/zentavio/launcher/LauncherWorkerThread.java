/*
 * A named thread that runs Launcher.runWorkerTask with its launcher and item holder, away from the
 * thread that starts it.
 */
package com.zentavio.launcher;

final class LauncherWorkerThread extends Thread {
    final Launcher launcher;
    final ItemHolder itemHolder;

    LauncherWorkerThread(Launcher launcher, String name, ItemHolder itemHolder) {
        super(name);
        this.launcher = launcher;
        this.itemHolder = itemHolder;
    }

    public final void run() {
        Launcher.runWorkerTask(this.launcher, this.itemHolder);
    }
}

/*
 * Posted by DelayedMenuClickListener and run once the delay has passed; it calls
 * performDelayedMenuClick on the listener's launcher.
 */
package com.zentavio.launcher;

final class DelayedMenuClickRunnable implements Runnable {
    final DelayedMenuClickListener listener;

    DelayedMenuClickRunnable(DelayedMenuClickListener delayedMenuClickListener) {
        this.listener = delayedMenuClickListener;
    }

    public final void run() {
        this.listener.launcher.performDelayedMenuClick();
    }
}

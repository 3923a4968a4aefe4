/*
 * Posted by DelayedSecondaryClickListener and run once the delay has passed; it calls
 * performDelayedSecondaryClick on the listener's launcher.
 */
package com.zentavio.launcher;

final class DelayedSecondaryClickRunnable implements Runnable {
    final DelayedSecondaryClickListener listener;

    DelayedSecondaryClickRunnable(DelayedSecondaryClickListener delayedSecondaryClickListener) {
        this.listener = delayedSecondaryClickListener;
    }

    public final void run() {
        this.listener.launcher.performDelayedSecondaryClick();
    }
}

/*
 * Posted by DelayedClickListener and run once the click delay has passed; it calls
 * performDelayedClick on the listener's launcher.
 */
package com.zentavio.launcher;

final class DelayedClickRunnable implements Runnable {
    final DelayedClickListener listener;

    DelayedClickRunnable(DelayedClickListener delayedClickListener) {
        this.listener = delayedClickListener;
    }

    public final void run() {
        this.listener.launcher.performDelayedClick();
    }
}

/*
 * Posted 1.5 seconds later by ShuffleHandler for message 1003; shows the ad result as "FB".
 */
package com.zentavio.ad;

final class FbLoadRunnable implements Runnable {
    final ShuffleHandler handler;

    FbLoadRunnable(ShuffleHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.showAdResult("FB");
    }
}

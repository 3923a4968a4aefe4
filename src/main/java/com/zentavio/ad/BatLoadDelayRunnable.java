/*
 * Posted with a delay by ShuffleHandler for message 100; shows the activity's ad result as "BAT".
 */
package com.zentavio.ad;

final class BatLoadDelayRunnable implements Runnable {
    final ShuffleHandler handler;

    BatLoadDelayRunnable(ShuffleHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.showAdResult("BAT");
    }
}

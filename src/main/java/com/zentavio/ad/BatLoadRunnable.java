/*
 * Posted two seconds later by ShuffleHandler for message 104; shows the ad result as "BAT".
 */
package com.zentavio.ad;

final class BatLoadRunnable implements Runnable {
    final ShuffleHandler handler;

    BatLoadRunnable(ShuffleHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.showAdResult("BAT");
    }
}

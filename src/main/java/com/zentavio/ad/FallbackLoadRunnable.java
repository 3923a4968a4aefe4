/*
 * Posted 1.5 seconds later by ShuffleHandler for message 102; shows the ad result with a null
 * source.
 */
package com.zentavio.ad;

final class FallbackLoadRunnable implements Runnable {
    final ShuffleHandler handler;

    FallbackLoadRunnable(ShuffleHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.showAdResult(null);
    }
}

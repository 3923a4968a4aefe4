/*
 * Starts a new shuffle round by resetting the activity's shuffle state and then calling
 * startRound; it loads no ads.
 */
package com.zentavio.ad;

final class ShuffleRefreshRunnable implements Runnable {
    final ShuffleActivity activity;

    ShuffleRefreshRunnable(ShuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.resetShuffle();
        ShuffleActivity.startRound(activity);
    }
}

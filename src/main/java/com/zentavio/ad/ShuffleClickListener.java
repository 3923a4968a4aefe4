package com.zentavio.ad;

import android.view.View;

final class ShuffleClickListener implements View.OnClickListener {
    final ShuffleActivity activity;

    ShuffleClickListener(ShuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each loader is optional. loadAd() runs on whichever exists before the shuffle is reset.
        if (activity.adLoader != null) {
            activity.adLoader.loadAd();
        }
        if (activity.extraAdLoader != null) {
            activity.extraAdLoader.loadAd();
        }
        activity.resetShuffle();
        ShuffleActivity.startRound(activity);
    }
}

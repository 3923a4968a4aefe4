package com.zentavio.ad;

import android.view.View;

final class ShuffleClickListener implements View.OnClickListener {
    final ShuffleActivity activity;

    ShuffleClickListener(ShuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each loader is optional. g() runs on whichever exists before the shuffle is reset.
        if (activity.adLoader != null) {
            activity.adLoader.g();
        }
        if (activity.extraAdLoader != null) {
            activity.extraAdLoader.g();
        }
        activity.resetShuffle();
        ShuffleActivity.access$1800(activity);
    }
}

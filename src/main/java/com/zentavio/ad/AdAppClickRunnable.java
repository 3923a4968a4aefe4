/*
 * When run, opens the offer's click URL from the application context, records a stats entry for
 * the offer's id with the fixed codes 1 and 6, then sends message 105 to the activity's handler.
 */
package com.zentavio.ad;

import com.charging.model.OfferItem;

final class AdAppClickRunnable implements Runnable {
    final OfferItem item;
    final ShuffleActivity activity;

    AdAppClickRunnable(ShuffleActivity activity, OfferItem item) {
        this.activity = activity;
        this.item = item;
    }
    @Override
    public final void run() {
        AdAppRecommendActivity.openUrl(activity.getApplicationContext(), item.clickUrl, null);
        com.zentavio.adtrack.AdStatsManager.getInstance(activity.getApplicationContext()).recordStats(item.id, 1, 6);
        activity.handler.sendEmptyMessage(105);
    }
}

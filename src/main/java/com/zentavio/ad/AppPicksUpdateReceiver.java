/*
 * Broadcast receiver that refreshes the activity's app picks. The package-scoped update action
 * reloads the whole list. The other action swaps only the yeah offers: it removes them from
 * appPicks, reloads them from YeahMobiService and puts them back at the front. Both paths act only
 * once the adapter exists, and both end with notifyDataSetChanged.
 */
package com.zentavio.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;

final class AppPicksUpdateReceiver extends BroadcastReceiver {
    final AdAppRecommendActivity activity;

    AppPicksUpdateReceiver(AdAppRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), context.getPackageName() + ".ACTION_UPDATE_APP_PICKS")) {

                if (activity.adapter != null) {
                    activity.loadAppPicks();
                    activity.adapter.notifyDataSetChanged();
                }

            } else if (TextUtils.equals(intent.getAction(), "com.ljh.YEAH_UPDATE_ACTION")) {

                if (activity.adapter != null && activity.appPicks != null) {
                    // removeAll must run before yeahOffers is cleared or replaced, because it uses
                    // the old offers to find the entries to drop.
                    activity.appPicks.removeAll(activity.yeahOffers);
                    activity.yeahOffers.clear();

                    try {
                        // On a JSON error, yeahOffers keeps the list that was just cleared, so
                        // addAll inserts nothing and the old offers stay removed.
                        activity.yeahOffers = YeahMobiService.loadOffers(activity.getApplicationContext());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    activity.appPicks.addAll(0, activity.yeahOffers);
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}

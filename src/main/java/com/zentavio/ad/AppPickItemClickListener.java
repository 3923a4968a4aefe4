/*
 * Click handler for an app-picks row. It reads the offer from the row's view-holder tag, opens the
 * offer, records a stats entry and sends a click event for some source types. Source type 6 opens
 * the click URL directly; every other type goes through resolveAndOpen with the activity's user
 * agent and the offer's extra value. Only source types 0 and 1 send an event name, to both
 * reporters; other types send none.
 */
package com.zentavio.ad;

import android.view.View;

import com.charging.model.OfferItem;

final class AppPickItemClickListener implements View.OnClickListener {
    final AppPicksAdapter adapter;

    AppPickItemClickListener(AppPicksAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The tag is the AppPickViewHolder that AppPicksAdapter.getView sets, and its item is
        // rebound on every getView, so a recycled row opens the offer it currently shows.
        AppPickViewHolder holder = (AppPickViewHolder) view.getTag();
        OfferItem item = holder.item;
        String url = item.clickUrl;
        String extra = item.extra;
        if (item.sourceType == 6) {
            AdAppRecommendActivity.openUrl(adapter.activity.getApplicationContext(), item.clickUrl, null);
        } else {
            AdAppRecommendActivity.resolveAndOpen(adapter.activity, adapter.activity.userAgent, url, extra);
        }

        com.zentavio.adtrack.AdStatsManager.getInstance(adapter.activity.getApplicationContext()).recordStats(item.id, 0, item.sourceType);
        com.zentavio.adtrack.LauncherStatsReporter statsReporter = com.zentavio.adtrack.LauncherStatsReporter.getInstance(adapter.activity);
        switch (item.sourceType) {
            case 0:
                statsReporter.report("click_app_picks_kk");
                com.umeng.analytics.MobclickAgent.onEvent(adapter.activity.getApplicationContext(), "click_app_picks_kk");
                break;
            case 1:
                statsReporter.report("click_app_picks_bat_ad");
                com.umeng.analytics.MobclickAgent.onEvent(adapter.activity.getApplicationContext(), "click_app_picks_bat_ad");
                break;
            default:
                break;
        }

        switch (adapter.activity.launchSource) {
            case 101:
                StringBuilder builder = new StringBuilder("appPicks:");
                builder.append(item.title);
                break;
            default:
                break;
        }
    }
}

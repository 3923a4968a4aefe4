package com.zentavio.slidingmenu;

import android.app.Activity;
import android.view.View;

import com.charging.model.OfferItem;
import com.zentavio.ad.AdAppRecommendActivity;

/**
 * A tap on the plain offer card opens its offer (the OfferItem in the view's tag).
 */
final class OfferClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    OfferClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        openOffer(activity, (OfferItem) view.getTag());
    }

    /** A direct offer (source type 6) opens at once; any other first resolves its redirects. */
    static void openOffer(Activity activity, OfferItem offer) {
        if (offer.sourceType == 6) {
            AdAppRecommendActivity.openUrl(activity.getApplicationContext(), offer.clickUrl, null);
        } else {
            AdAppRecommendActivity.resolveAndOpen(activity, null, offer.clickUrl, offer.extra);
        }
    }
}

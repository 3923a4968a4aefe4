package com.zentavio.slidingmenu;

import android.view.View;

import com.charging.model.OfferItem;

/**
 * A tap on the offer shown with its image opens the offer (the OfferItem in the view's tag).
 */
final class RecommendClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    RecommendClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OfferClickListener.openOffer(activity, (OfferItem) view.getTag());
    }
}

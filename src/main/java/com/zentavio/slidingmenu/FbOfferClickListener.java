package com.zentavio.slidingmenu;

import android.view.View;

import com.charging.model.OfferItem;

/**
 * A tap on the Batmobi offer opens it (the OfferItem in the view's tag).
 */
final class FbOfferClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    FbOfferClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OfferClickListener.openOffer(activity, (OfferItem) view.getTag());
    }
}

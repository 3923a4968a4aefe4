/*
 * Per-row view cache for the app-picks list, kept as the row view's tag; item is the offer the row
 * currently shows.
 */
package com.zentavio.ad;

import android.widget.ImageView;
import android.widget.TextView;

import com.charging.model.OfferItem;

final class AppPickViewHolder {
    final AppPicksAdapter adapter;

    AppPickViewHolder(AppPicksAdapter adapter) {
        this.adapter = adapter;
    }

    TextView title;
    TextView subtitle;
    OfferItem item;
    ImageView icon;
}

// Stand-in for the charging-screen ad module (com.charging): a view showing one offer (its image
// when it has one, then icon, title and description).
package com.charging.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import com.charging.model.OfferItem;

public class FacebookAdRecommendView extends LinearLayout {
    private OfferItem offer;
    private ImageView imageView;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;

    public FacebookAdRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindOffer(OfferItem offer) {
        this.offer = offer;
    }

    /** Creates the child views once. */
    public void setupViews() {
        if (titleView != null) {
            return;
        }
        int iconSize = (int) (48 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(getContext());
        iconView = new ImageView(getContext());
        row.addView(iconView, new LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        titleView = new TextView(getContext());
        descriptionView = new TextView(getContext());
        texts.addView(titleView);
        texts.addView(descriptionView);
        row.addView(texts);
        addView(row);
    }

    /** Shows the bound offer. */
    public void updateViews() {
        titleView.setText(offer.title);
        descriptionView.setText(offer.description);
        imageView.setVisibility(TextUtils.isEmpty(offer.imageUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(offer.imageUrl)) {
            Picasso.with(getContext()).load(offer.imageUrl).into(imageView);
        }
        Picasso.with(getContext()).load(offer.iconUrl).into(iconView);
    }
}

/*
 * List adapter that draws the activity's appPicks list as rows with an icon, a title and a
 * description. It reads the activity's list on every call, so callers change appPicks and then
 * call notifyDataSetChanged, as AppPicksUpdateReceiver does. Each row keeps an AppPickViewHolder
 * as its tag, and the click listener reads the offer from it.
 */
package com.zentavio.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.charging.model.OfferItem;

import java.util.HashMap;

public final class AppPicksAdapter extends BaseAdapter {
    private OfferItem currentItem;
    private HashMap iconCache = new HashMap();

    final AdAppRecommendActivity activity;

    public AppPicksAdapter(AdAppRecommendActivity activity, Context context) {
        this.activity = activity;
        // The inflater is stored on the activity, and getView inflates rows through that field.
        activity.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return activity.appPicks.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.appPicks.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so an id follows the position and not the offer when the
        // list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        currentItem = (OfferItem) activity.appPicks.get(position);

        AppPickViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when there is no view to recycle. A recycled row reuses the
            // holder in its tag, so the findViewById lookups run once per row view.
            convertView = activity.inflater.inflate(R.layout.adsdk_app_pick_item, parent, false);

            holder = new AppPickViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.adsdk_app_recommend_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.adsdk_app_recommend_desc);
            holder.icon = (ImageView) convertView.findViewById(R.id.adsdk_app_recommend_icon);
            convertView.setTag(holder);
        } else {
            holder = (AppPickViewHolder) convertView.getTag();
        }

        holder.item = currentItem;

        // Picasso shows the default app icon until the offer's icon arrives. Loading into the same
        // ImageView again replaces the request left from the row's previous offer.
        com.squareup.picasso.Picasso.with(activity.getApplicationContext()).load(currentItem.iconUrl).placeholder(R.drawable.ic_default_app_icon).into(holder.icon);

        holder.title.setText(currentItem.title);
        holder.subtitle.setText(currentItem.description);

        // A new listener is set on every bind, and it looks up the offer through the tag when the
        // row is clicked.
        convertView.setOnClickListener(new AppPickItemClickListener(this));

        return convertView;
    }
}

// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): renders a native ad as a view
// (icon and title) of the given height; a click on it goes to the ad's listener.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.squareup.picasso.Picasso;

public class NativeAdView {
    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout view = new LinearLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (type.heightDp * density)));
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * density);
        view.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        int iconSize = (int) (48 * density);
        view.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        Picasso.with(context).load(nativeAd.getAdIcon().getUrl()).into(icon);
        TextView title = new TextView(context);
        title.setText(nativeAd.getAdTitle());
        title.setPadding(padding, 0, 0, 0);
        view.addView(title);
        nativeAd.registerViewForInteraction(view);
        return view;
    }

    /** The heights of a rendered native-ad view. */
    public enum Type {
        HEIGHT_100(100), HEIGHT_300(300), HEIGHT_400(400);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }
}

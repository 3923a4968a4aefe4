// Stand-in for the charging-screen ad module (com.charging): the offer service. Nothing is
// fetched: the offer list is what a test put in offers (empty otherwise), and the drawer-ad switch
// is read from ChargingVersionService's remote values (off unless a test sets it).
package com.charging.model;

import android.content.Context;
import android.view.ViewGroup;
import com.charging.views.FacebookAdRecommendView;
import com.lib.ch.ChargingVersionService;
import java.util.ArrayList;
import org.json.JSONException;

public final class MobiOfferService {
    /** Test hook: the offers the service hands out. */
    public static final ArrayList<OfferItem> offers = new ArrayList<>();

    private MobiOfferService() {
    }

    public static ArrayList getOffers(Context context) throws JSONException {
        return new ArrayList<>(offers);
    }

    public static boolean isDrawerAdEnabled(Context context) {
        return ChargingVersionService.isOn("drawer_ad_enabled");
    }

    /** Shows the first offer in the container as a recommend view (empties it when there is none). */
    public static void loadDrawerAd(Context context, ViewGroup container) {
        container.removeAllViews();
        if (offers.isEmpty()) {
            return;
        }
        FacebookAdRecommendView view = new FacebookAdRecommendView(context, null);
        view.bindOffer(offers.get(0));
        view.setupViews();
        view.updateViews();
        container.addView(view);
    }
}

package com.zentavio.ad;

import android.content.Context;

import com.batmobi.BatNativeAd;
import com.charging.model.MobiOfferService;
import com.lib.pick.ads.AdLoader;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * App offers (OfferItem) for suggestion lists: the promoted offers of the offer service, and the
 * offers of the cached Batmobi ad. Each list is empty when its source has none.
 */
public final class AdAppLoader {

    private AdAppLoader() {
    }

    public static List loadPromotedApps(Context context) {
        try {
            return MobiOfferService.getOffers(context);
        } catch (JSONException e) {
            return new ArrayList();
        }
    }

    public static List loadAdApps(Context context) {
        BatNativeAd ad = AdLoader.getInstance(context).getBatNativeAd();
        return ad != null ? AdLoader.getOffers(ad) : new ArrayList();
    }
}

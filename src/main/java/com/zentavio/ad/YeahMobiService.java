package com.zentavio.ad;

import android.content.Context;

import com.charging.model.MobiOfferService;
import com.charging.model.OfferItem;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Yeahmobi offers: the offers of source type 6 among the offer service's offers;
 * "com.ljh.YEAH_UPDATE_ACTION" announces new ones.
 */
public final class YeahMobiService {
    static final int SOURCE_TYPE = 6;

    private YeahMobiService() {
    }

    public static ArrayList loadOffers(Context context) throws JSONException {
        ArrayList offers = new ArrayList();
        for (Object offer : MobiOfferService.getOffers(context)) {
            if (((OfferItem) offer).sourceType == SOURCE_TYPE) {
                offers.add(offer);
            }
        }
        return offers;
    }
}

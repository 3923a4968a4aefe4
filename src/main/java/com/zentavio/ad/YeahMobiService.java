package com.zentavio.ad;

import android.content.Context;

import com.charging.model.OfferItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Yeahmobi offers (source type 6), read from the offers the Yeahmobi feed stored as JSON
 * (prefs "yeahmobi", key "offers"); "com.ljh.YEAH_UPDATE_ACTION" announces a new feed.
 */
public final class YeahMobiService {
    static final int SOURCE_TYPE = 6;

    private YeahMobiService() {
    }

    /** The stored offers; an empty list when none are stored. */
    public static ArrayList loadOffers(Context context) throws JSONException {
        // TODO(#17): the feed download that stores this JSON belongs to the Yeahmobi SDK.
        String json = context.getSharedPreferences("yeahmobi", Context.MODE_PRIVATE).getString("offers", "[]");
        JSONArray array = new JSONArray(json);
        ArrayList offers = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            OfferItem item = new OfferItem();
            item.id = entry.optString("id");
            item.title = entry.optString("title");
            item.description = entry.optString("description");
            item.iconUrl = entry.optString("icon");
            item.clickUrl = entry.optString("click_url");
            item.sourceType = SOURCE_TYPE;
            offers.add(item);
        }
        return offers;
    }
}

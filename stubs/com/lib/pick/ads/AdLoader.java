// Stand-in for the app-picks ad loader (com.lib.pick.ads): nothing is fetched; the cached Batmobi
// ad is the one a test put in servedAd (none otherwise).
package com.lib.pick.ads;

import android.content.Context;
import com.batmobi.BatNativeAd;
import java.util.ArrayList;

public final class AdLoader {
    /** Test hook: the Batmobi ad the loader holds (null: none). */
    public static BatNativeAd servedAd;

    private static AdLoader instance;

    private AdLoader() {
    }

    public static synchronized AdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    public BatNativeAd getBatNativeAd() {
        return servedAd;
    }

    /** The offers of the ad (a new list). */
    public static ArrayList getOffers(BatNativeAd ad) {
        return new ArrayList<>(ad.offers);
    }
}

// Stand-in for the Batmobi ad SDK (com.batmobi): a loaded native ad with its offers. Only a test
// makes one (handed in through com.lib.pick.ads.AdLoader.servedAd).
package com.batmobi;

import com.charging.model.OfferItem;
import java.util.List;

public class BatNativeAd {
    public final List<OfferItem> offers;

    public BatNativeAd(List<OfferItem> offers) {
        this.offers = offers;
    }
}

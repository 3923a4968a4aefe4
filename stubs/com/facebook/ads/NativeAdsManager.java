// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the native-ads manager, which
// requests a number of ads at once. It holds copies of the ad a test served (NativeAd.serve), else
// none.
package com.facebook.ads;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    private final List<NativeAd> ads = new ArrayList<>();
    private int next;

    public NativeAdsManager(Context context, String placementId, int count) {
        for (int index = 0; NativeAd.servedTitle != null && index < count; index++) {
            NativeAd ad = new NativeAd(context, placementId);
            ad.fill(NativeAd.servedTitle, NativeAd.servedIconUrl);
            ads.add(ad);
        }
    }

    /** The number of loaded ads. */
    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    /** The next loaded ad, in turn; null when none loaded. */
    public NativeAd nextNativeAd() {
        return ads.isEmpty() ? null : ads.get(next++ % ads.size());
    }
}

// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the native-ads manager, which
// requests a number of ads at once. It holds copies of the ad a test served (p.serve), else none.
package com.facebook.ads;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class af {
    private final List<p> ads = new ArrayList<>();
    private int next;

    public af(Context context, String placementId, int count) {
        for (int index = 0; p.servedTitle != null && index < count; index++) {
            p ad = new p(context, placementId);
            ad.fill(p.servedTitle, p.servedIconUrl);
            ads.add(ad);
        }
    }

    /** The number of loaded ads. */
    public int a() {
        return ads.size();
    }

    /** The next loaded ad, in turn; null when none loaded. */
    public p b() {
        return ads.isEmpty() ? null : ads.get(next++ % ads.size());
    }
}

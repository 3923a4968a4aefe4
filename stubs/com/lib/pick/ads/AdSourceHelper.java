// Stand-in for the app-picks ad-source helper (com.lib.pick.ads): the ad source is a remote value
// (ChargingVersionService.remoteValues "ad_source"), null unless a test sets it.
package com.lib.pick.ads;

import android.content.Context;
import com.lib.ch.ChargingVersionService;

public final class AdSourceHelper {
    private AdSourceHelper() {
    }

    public static String getAdSource(Context context) {
        return ChargingVersionService.remoteValues.get("ad_source");
    }
}

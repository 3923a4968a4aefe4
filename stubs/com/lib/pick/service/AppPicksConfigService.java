// Stand-in for the app-picks config service (com.lib.pick.service): whether the picks icon changed
// is a remote switch (ChargingVersionService.remoteValues "picks_icon_change"), off unless a test
// sets it.
package com.lib.pick.service;

import android.content.Context;
import com.lib.ch.ChargingVersionService;

public final class AppPicksConfigService {
    private AppPicksConfigService() {
    }

    public static boolean hasPicksIconChange(Context context) {
        return ChargingVersionService.isOn("picks_icon_change");
    }
}

// Stand-in for the remote "version control" config service (com.lib.ch). Nothing is fetched: every
// switch reads off and every config absent (null) unless a test has put a value in remoteValues.
package com.lib.ch;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class ChargingVersionService {
    /** Test hook: the remote values by key; a boolean switch is on when its value is "1". */
    public static final Map<String, String> remoteValues = new HashMap<>();

    private ChargingVersionService() {
    }

    /** Whether the remote switch of this key is on. */
    public static boolean isOn(String key) {
        return "1".equals(remoteValues.get(key));
    }

    private static String valueOrOff(String key) {
        String value = remoteValues.get(key);
        return value != null ? value : "0";
    }

    public static boolean isFacebookAdEnabled(Context context) {
        return isOn("facebook_ad_enabled");
    }

    public static boolean isOfferAdEnabled(Context context) {
        return isOn("offer_ad_enabled");
    }

    public static String getFbAdSwitch(Context context) {
        return valueOrOff("fb_ad_switch");
    }

    public static String getBatAdSwitch(Context context) {
        return valueOrOff("bat_ad_switch");
    }

    public static String getAdmobSwitch(Context context) {
        return valueOrOff("admob_switch");
    }

    /** The Facebook ad config (JSON text), null when none. */
    public static String getFacebookAdConfig(Context context) {
        return remoteValues.get("facebook_ad_config");
    }

    /** The ad policy config (JSON text), null when none. */
    public static String getAdPolicyConfig(Context context) {
        return remoteValues.get("ad_policy_config");
    }

    /** The ad manager config (JSON text), null when none. */
    public static String getAdManagerConfig(Context context) {
        return remoteValues.get("ad_manager_config");
    }
}

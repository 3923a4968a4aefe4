package com.zentavio.ad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * The Facebook native ads of the app (placement and count from the remote config) and the record
 * of when ads were shown, which AdPolicy judges.
 */
public final class AdManager {
    private static final String PREFS = "ad_manager";
    static String placementId = "YOUR_PLACEMENT_ID";
    static int adsCount = 1;
    private static AdManager instance;
    private final Context appContext;
    private com.facebook.ads.NativeAdsManager fbAdsManager;

    private AdManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /** The native-ads manager with loaded ads, asking again when none are loaded; null without ads. */
    public synchronized com.facebook.ads.NativeAdsManager getFbAdsManager() {
        if (fbAdsManager == null || fbAdsManager.getUniqueNativeAdCount() == 0) {
            fbAdsManager = new com.facebook.ads.NativeAdsManager(appContext, placementId, adsCount);
            if (fbAdsManager.getUniqueNativeAdCount() > 0) {
                // Loaded: FbAdManager's ReloadReceiver takes it up for the drawer's ad item.
                appContext.sendBroadcast(new Intent("com.zentavio.launcher.RELOAD_FACEBOOKAD_DESKTOP.ACTION").setPackage(appContext.getPackageName()));
            }
        }
        return fbAdsManager.getUniqueNativeAdCount() > 0 ? fbAdsManager : null;
    }

    public static synchronized void setConfig(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            placementId = config.optString("placement_id", placementId);
            adsCount = Math.max(1, config.optInt("ads_count", adsCount));
        } catch (JSONException e) {
            // A malformed config leaves the current one in force.
        }
    }

    public static boolean shouldShowAd(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shownToday = prefs.getInt("shown_day", -1) == today() ? prefs.getInt("shown_count", 0) : 0;
        return AdPolicy.allows(System.currentTimeMillis(), prefs.getLong("last_shown", 0), shownToday);
    }

    public static void markAdShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shownToday = prefs.getInt("shown_day", -1) == today() ? prefs.getInt("shown_count", 0) : 0;
        prefs.edit().putLong("last_shown", System.currentTimeMillis()).putInt("shown_day", today())
                .putInt("shown_count", shownToday + 1).apply();
    }

    private static int today() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
    }
}

/*
 * Process-wide holder of a desktop native ads manager, created by the first obtainAdItem call. It
 * registers a receiver for reload broadcasts, and the desktop action calls refresh. refresh copies
 * AdManager's current ads manager and sets desktopState to LOADED or IDLE. obtainAdItem turns the
 * next native ad into an AdItem only while the state is LOADED and unique ads remain. Two further
 * helpers track in default preferences, by day of year, whether the red point was already shown.
 */
package com.zentavio.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import java.util.Calendar;

public final class FbAdManager {
    public static com.facebook.ads.NativeAdView.Type adSize = com.facebook.ads.NativeAdView.Type.HEIGHT_300;

    private Context appContext;

    private AdHandler handler;
    private BroadcastReceiver reloadReceiver;

    private com.facebook.ads.NativeAdsManager nativeAd;

    private static FbAdManager instance;

    /**
     * Both states hold LoadState values. AdHandler moves LOADING back to IDLE, and refresh
     * rewrites desktopState.
     */
    int drawerState = LoadState.IDLE;
    int desktopState = LoadState.IDLE;

    private final int msgDrawerReady = 1000;
    private final int msgDesktopReady = 1001;
    private final int msgDrawerReload = 1002;
    private final int msgDesktopReload = 1003;

    private FbAdManager(Context context) {
        // Only the application context is kept, so the singleton and its registered receiver do
        // not hold on to an activity.
        appContext = context.getApplicationContext();
        handler = new AdHandler(this);

        reloadReceiver = new ReloadReceiver(this);
        // A failed registration is swallowed, and the manager then gets no reload broadcasts.
        try {
            appContext.registerReceiver(reloadReceiver, new IntentFilter("com.zentavio.launcher.RELOAD_FACEBOOKAD_DRAWER.ACTION"));
            appContext.registerReceiver(reloadReceiver, new IntentFilter("com.zentavio.launcher.RELOAD_FACEBOOKAD_DESKTOP.ACTION"));
        } catch (Exception ignored) {
        }
    }

    /** Asks again for the desktop ad, which obtainAdItem hands out while it is LOADED. */
    public static void refresh() {
        if (instance != null) {
            instance.nativeAd = AdManager.getInstance(instance.appContext).getFbAdsManager();
            instance.desktopState = instance.nativeAd != null ? LoadState.LOADED : LoadState.IDLE;
        }
    }

    public static AdItem obtainAdItem(Context context) {
        AdItem adItem = null;
        if (instance == null) {
            instance = new FbAdManager(context);
            // refresh runs right after creation so that the state check below already sees any ads
            // manager that AdManager holds.
            refresh();
        }

        com.facebook.ads.NativeAdsManager fbNativeAd = null;
        // Any other state, such as LOADING, also leaves fbNativeAd null, and no item is returned.
        if (instance.desktopState == LoadState.IDLE || instance.desktopState == LoadState.CLOSED) {
            fbNativeAd = null;
        } else if (instance.desktopState == LoadState.LOADED) {
            fbNativeAd = instance.nativeAd;
        }

        if (fbNativeAd != null) {
            if (fbNativeAd.getUniqueNativeAdCount() > 0) {
                com.facebook.ads.NativeAd fbAd = fbNativeAd.nextNativeAd();
                adItem = new AdItem();
                // The icon loads asynchronously into the AdItem as a Picasso target, so the
                // returned item has no bitmap until it arrives. Its intent is an empty Intent.
                com.squareup.picasso.Picasso.with(context).load(fbAd.getAdIcon().getUrl()).into(adItem);
                ((com.zentavio.launcher.AppInfo) adItem).title = fbAd.getAdTitle();
                adItem.intent = new Intent();
                adItem.nativeAd = fbAd;
            }
        }
        return adItem;
    }

    public static boolean shouldShowRedPoint(Context context) {
        int markedDay = PreferenceManager.getDefaultSharedPreferences(context).getInt("fb_ad_red_point_time", -1);
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Example: after a mark on day 45, a check on day 45 gives false and a check on day 46
        // gives true. The default of -1 makes the first check ever true.
        return currentDay != markedDay;
    }

    public static void markRedPointShown(Context context) {
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // commit writes synchronously, so the next shouldShowRedPoint call already sees the new
        // day.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("fb_ad_red_point_time", currentDay).commit();
    }
}

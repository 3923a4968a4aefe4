package com.zentavio.launcher.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Installed-app queries and the intents that start apps, stores, e-mail and system screens.
 */
public final class AppInstallUtil {
    private static final String TAG = "AppInstallUtil";
    /** Default-prefs flag a completed ad-free purchase records. The app itself sells nothing. */
    static final String KEY_AD_FREE_PURCHASED = "ad_free_purchased";
    /** Broadcast after a mobile-data switch, so the toolbar shows the new state. */
    static final String ACTION_MOBILE_STATE = "con.lo.launcher.ACTION_MOBILE_STATE";

    private AppInstallUtil() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Purchase check: true only once an ad-free purchase has been recorded. */
    public static boolean isAdFree(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_AD_FREE_PURCHASED, false);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Starts the given launcher activity of a package in its own task. */
    public static void startApp(Context context, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        start(context, intent);
    }

    /** Starts a package through its launch intent, if it has one. */
    public static void launchPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            start(context, intent);
        }
    }

    public static void openAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    /** The store page of a package: the market app when there is one, else the web page. */
    public static void openMarketPage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        start(context, intent);
    }

    public static void sendEmail(Context context, String address, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    /** Starts one of the app's own screens, in a new task when the context is not an activity. */
    public static void startScreen(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent, e);
        }
    }

    /** Components stored as ';'-separated flattened names; unreadable entries are skipped. */
    public static ArrayList parseComponentList(String components) {
        ArrayList list = new ArrayList();
        if (!TextUtils.isEmpty(components)) {
            for (String entry : components.split(";")) {
                ComponentName name = ComponentName.unflattenFromString(entry.trim());
                if (name != null) {
                    list.add(name);
                }
            }
        }
        return list;
    }

    /**
     * The launcher activities (ResolveInfo) named in a component list; with no list, every
     * launcher activity on the device.
     */
    public static ArrayList loadApps(Context context, String components) {
        PackageManager pm = context.getPackageManager();
        ArrayList apps = new ArrayList();
        if (TextUtils.isEmpty(components)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> all = pm.queryIntentActivities(intent, 0);
            apps.addAll(all);
            return apps;
        }
        for (Object name : parseComponentList(components)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent((ComponentName) name);
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info != null) {
                apps.add(info);
            }
        }
        return apps;
    }

    /**
     * Below Android 5 the switch is set directly (hidden API) and the toolbar is told; from 5 on
     * apps may not switch it, so the system's mobile-data screen opens instead.
     */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                Method method = cm.getClass().getMethod("setMobileDataEnabled", boolean.class);
                method.invoke(cm, enabled);
                context.sendBroadcast(new Intent(ACTION_MOBILE_STATE));
            } catch (Exception e) {
                Log.w(TAG, "mobile data not switched", e);
            }
        } else {
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            start(context, intent);
        }
    }
}

package com.zentavio.launcher.compat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the launchable (MAIN/LAUNCHER) activities of the installed packages.
 */
public final class AppsProvider {
    private static AppsProvider instance;
    private final Context context;
    private final PackageManager packageManager;

    private AppsProvider(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /** One provider per application context (a new application gets a new one). */
    public static synchronized AppsProvider getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new AppsProvider(appContext);
        }
        return instance;
    }

    /**
     * The launchable activities of one package, or of every package when packageName is null. Only
     * the current user's apps are visible to this process, so another user gets an empty list.
     */
    public List getActivities(String packageName, UserHandleWrapper user) {
        ArrayList result = new ArrayList();
        if (user != null && !user.equals(UserHandleWrapper.myUserHandle())) {
            return result;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (packageName != null) {
            try {
                packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // An uninstalled package has no activities.
                return result;
            }
            intent.setPackage(packageName);
        }
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            result.add(new ActivityEntry(info));
        }
        return result;
    }
}

package com.zentavio.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of package names kept under a key; key "0" holds the apps hidden from the drawer.
 */
public final class HiddenAppsStore {
    public static final String KEY_HIDDEN_APPS = "0";
    private static HiddenAppsStore instance;
    private final Context context;
    private final SharedPreferences prefs;

    private HiddenAppsStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("hidden_apps", Context.MODE_PRIVATE);
    }

    public static synchronized HiddenAppsStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new HiddenAppsStore(appContext);
        }
        return instance;
    }

    /** The packages stored under the key, in the order they were stored; empty when none. */
    public List<String> getPackages(String key) {
        ArrayList<String> packages = new ArrayList<>();
        for (String name : prefs.getString(key, "").split(";")) {
            if (name.length() > 0) {
                packages.add(name);
            }
        }
        return packages;
    }

    public void setPackages(String key, List<String> packages) {
        prefs.edit().putString(key, TextUtils.join(";", packages)).apply();
    }
}

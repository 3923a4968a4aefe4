package com.zentavio.launcher.util;

import android.content.Context;

import com.zentavio.launcher.LauncherApplication;
import com.zentavio.launcher.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

/**
 * Drawer layout helpers shared by the drawer and its preferences.
 */
public final class LauncherUtils {
    private LauncherUtils() {
    }

    /** The label shown for a drawer layout value ("Horizontal", "Vertical", "Vertical with category"). */
    public static CharSequence getOrientationLabel(Context context, String value) {
        String[] values = context.getResources().getStringArray(R.array.category_values);
        CharSequence[] names = context.getResources().getTextArray(R.array.category_names);
        for (int i = 0; i < values.length && i < names.length; i++) {
            if (values[i].equals(value)) {
                return names[i];
            }
        }
        return value;
    }

    /** The stored drawer layout ("Horizontal" before the application has started). */
    public static String getDrawerLayoutMode() {
        Context context = LauncherApplication.getContext();
        return context == null ? "Horizontal" : SettingsPrefs.getDrawerLayoutStyle(context);
    }
}

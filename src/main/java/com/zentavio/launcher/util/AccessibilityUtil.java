/*
 * Decides whether one accessibility service is on by reading two secure settings: the global
 * accessibility switch and the list of enabled services.
 */
package com.zentavio.launcher.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Reads the system's list of enabled accessibility services.
 */
public final class AccessibilityUtil {
    private AccessibilityUtil() {
    }

    /** Whether the service, given as a flattened component ("pkg/cls"), is switched on. */
    public static boolean isServiceEnabled(Context context, String service) {
        // With the global switch off, or unset and so read as 0, no service counts as enabled,
        // whatever the list says.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        // The list holds colon-separated components, e.g. "a.b/a.b.S:c.d/c.d.T"; each one is
        // compared with the argument ignoring case.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String entry : splitter) {
            if (entry.equalsIgnoreCase(service)) {
                return true;
            }
        }
        return false;
    }
}

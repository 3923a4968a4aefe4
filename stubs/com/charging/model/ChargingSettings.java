// Stand-in for the charging-screen ad module (com.charging): its settings, kept in
// SharedPreferences.
package com.charging.model;

import android.content.Context;

public final class ChargingSettings {
    private ChargingSettings() {
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("charging_settings", Context.MODE_PRIVATE).getBoolean("enabled", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("charging_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("enabled", enabled).apply();
    }
}

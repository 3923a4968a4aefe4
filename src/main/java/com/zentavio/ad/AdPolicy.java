package com.zentavio.ad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How often an ad may show: at least min_interval_minutes apart and at most max_per_day a day.
 * The remote config (JSON) may change both; without one the defaults hold.
 */
public final class AdPolicy {
    static long minIntervalMillis = 60L * 60L * 1000L;
    static int maxPerDay = 3;

    private AdPolicy() {
    }

    public static synchronized void setConfig(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            minIntervalMillis = config.optLong("min_interval_minutes", minIntervalMillis / 60000L) * 60000L;
            maxPerDay = config.optInt("max_per_day", maxPerDay);
        } catch (JSONException e) {
            // A malformed config leaves the current policy in force.
        }
    }

    /** Whether an ad may show now, given the last show time and the shows so far today. */
    static synchronized boolean allows(long now, long lastShown, int shownToday) {
        return shownToday < maxPerDay && now - lastShown >= minIntervalMillis;
    }
}

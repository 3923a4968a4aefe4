// Stand-in for an analytics SDK (com.stats.analytics): events are written to the log.
package com.stats.analytics;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public final class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    private AnalyticsTracker() {
    }

    public static void trackEvent(Context context, String event) {
        Log.i(TAG, event);
    }

    public static void trackEventWithParams(Context context, String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }
}

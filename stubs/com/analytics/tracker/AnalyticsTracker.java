// Stand-in for an analytics SDK (com.analytics.tracker): events and errors are written to the log.
package com.analytics.tracker;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public final class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    private AnalyticsTracker() {
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, event);
    }

    public static void logEvent(Context context, String event) {
        Log.i(TAG, event);
    }

    public static void onEventWithParams(Context context, String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }

    public static void reportException(Context context, Throwable error) {
        Log.e(TAG, "error", error);
    }

    public static void reportErrorMessage(Context context, String message) {
        Log.e(TAG, "error: " + message);
    }

    /** Called just before the process is killed. */
    public static void onProcessKill(Context context) {
        Log.i(TAG, "process killed");
    }
}

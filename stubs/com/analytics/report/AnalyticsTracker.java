// Stand-in for an analytics SDK's error reporter (com.analytics.report): errors are written to the
// log.
package com.analytics.report;

import android.content.Context;
import android.util.Log;

public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static void reportError(Context context, Throwable error) {
        Log.e("AnalyticsTracker", "error", error);
    }
}

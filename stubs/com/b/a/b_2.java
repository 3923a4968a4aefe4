// Stand-in for the analytics agent published under com.b.a: events are written to the log.
package com.b.a;

import android.content.Context;
import android.util.Log;

public final class b_2 {
    private b_2() {
    }

    /** Logs an event. */
    public static void b(Context context, String event) {
        Log.i("AnalyticsAgent", event);
    }

    /** Called just before the process is killed. */
    public static void c(Context context) {
        Log.i("AnalyticsAgent", "process killed");
    }
}

// Stand-in for the Umeng analytics SDK (com.umeng.analytics): the agent's events and error reports
// are written to the log instead of being sent to Umeng.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, event);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }

    public static void reportError(Context context, Throwable error) {
        Log.e(TAG, "error", error);
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, "error: " + error);
    }

    /** Called just before the process is killed. */
    public static void onKillProcess(Context context) {
        Log.i(TAG, "process killed");
    }
}

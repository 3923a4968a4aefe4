// Stand-in for the Facebook ad setup helper (com.lib.facebookad): the SDK is not set up; the calls
// are logged.
package com.lib.facebookad;

import android.content.Context;
import android.util.Log;

public final class FacebookAdHelper {
    private FacebookAdHelper() {
    }

    public static void init(Context context) {
        Log.i("FacebookAdHelper", "init " + context.getPackageName());
    }

    public static void applyConfig(String config) {
        Log.i("FacebookAdHelper", "config " + config);
    }
}

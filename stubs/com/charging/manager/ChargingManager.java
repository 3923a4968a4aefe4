// Stand-in for the charging-screen ad module (com.charging): the charging screen itself is not
// rebuilt; enabling or disabling it is logged.
package com.charging.manager;

import android.content.Context;
import android.util.Log;

public final class ChargingManager {
    private static ChargingManager instance;

    private ChargingManager() {
    }

    public static synchronized ChargingManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChargingManager();
        }
        return instance;
    }

    public void enable() {
        Log.i("ChargingManager", "charging screen enabled");
    }

    public void disable() {
        Log.i("ChargingManager", "charging screen disabled");
    }
}

package com.zentavio.lowidget.clock;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

/**
 * The intent that opens the system clock app.
 */
public final class ClockIntents {

    private ClockIntents() {
    }

    /** The clock app's alarm screen, or null when no app offers it. */
    public static Intent getClockIntent(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return context.getPackageManager().resolveActivity(intent, 0) != null ? intent : null;
    }
}

package com.zentavio.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * Starts a chooser for a result, telling the user when no app can handle it.
 */
final class ActivityUtils {
    private ActivityUtils() {
    }

    static boolean startChooser(Activity activity, Intent chooser, int requestCode) {
        try {
            activity.startActivityForResult(chooser, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}

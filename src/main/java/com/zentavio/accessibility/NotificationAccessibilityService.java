package com.zentavio.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.accessibility.AccessibilityEvent;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

/**
 * Counts the notifications of the phone and SMS apps for the launcher's unread badges: each
 * notification of one of them adds one to its count, opening the app clears it. The counts and
 * the apps' package names are stored and the launcher told with ACTION_UPDATE_UNREAD.
 */
public class NotificationAccessibilityService extends AccessibilityService {
    public static final String ACTION_UPDATE_UNREAD = "com.zentavio.ACTION_UPDATE_UNREAD";
    static final String KEY_MISSED_CALL_APP = "pref_more_missed_call_count_string";
    static final String KEY_UNREAD_SMS_APP = "pref_more_unread_sms_count_string";

    private static NotificationAccessibilityService running;

    /** Switches the service off (the user does it in the system settings before Android 7). */
    public static void disable(Context context) {
        clearCounts(context);
        if (running != null && Build.VERSION.SDK_INT >= 24) {
            running.disableSelf();
        } else if (running != null) {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    static void clearCounts(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(SettingsPrefs.KEY_MISSED_CALL_COUNT, 0).putInt(SettingsPrefs.KEY_UNREAD_SMS_COUNT, 0).apply();
        context.sendBroadcast(new Intent(ACTION_UPDATE_UNREAD).setPackage(context.getPackageName()));
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        running = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        running = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getPackageName() == null) {
            return;
        }
        String packageName = event.getPackageName().toString();
        String countKey;
        String appKey;
        if (packageName.equals(getDialerPackage())) {
            countKey = SettingsPrefs.KEY_MISSED_CALL_COUNT;
            appKey = KEY_MISSED_CALL_APP;
        } else if (packageName.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
            countKey = SettingsPrefs.KEY_UNREAD_SMS_COUNT;
            appKey = KEY_UNREAD_SMS_APP;
        } else {
            return;
        }
        int count;
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            count = PreferenceManager.getDefaultSharedPreferences(this).getInt(countKey, 0) + 1;
        } else if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            count = 0;
        } else {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(countKey, count)
                .putString(appKey, packageName).apply();
        sendBroadcast(new Intent(ACTION_UPDATE_UNREAD).setPackage(getPackageName()));
    }

    private String getDialerPackage() {
        android.content.pm.ResolveInfo info = getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_DIAL), 0);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    @Override
    public void onInterrupt() {
    }
}

package com.zentavio.launcher.debug;

import android.content.Context;
import android.os.Build;

import com.zentavio.launcher.util.AppInstallUtil;
import com.zentavio.launcher.util.Slog;

import java.io.File;

/**
 * The settings' debug log: while it records, Slog lines are appended to a file in the app's
 * external (or internal) files folder, which the settings then send by mail.
 */
public final class DebugLogger {
    private static volatile String logFilePath;

    private DebugLogger() {
    }

    public static boolean isLogging() {
        return logFilePath != null;
    }

    /** Starts a new log file (replacing the last one) headed with the app and device versions. */
    public static void startLogging(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, "debug_log.txt");
        file.delete();
        logFilePath = file.getPath();
        Slog.log("DebugLogger", "version=" + AppInstallUtil.getVersionName(context) + "_"
                + AppInstallUtil.getVersionCode(context) + ", device=" + Build.MANUFACTURER + " " + Build.MODEL
                + ", sdk=" + Build.VERSION.SDK_INT);
    }

    /** Stops recording; the file stays for sending. */
    public static void stopLogging() {
        logFilePath = null;
    }

    /** The file being recorded, or null when not logging. */
    public static String getLogFilePath() {
        return logFilePath;
    }
}

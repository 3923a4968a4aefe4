package com.zentavio.launcher.util;

import android.util.Log;

import com.zentavio.launcher.debug.DebugLogger;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Debug log lines: always to the system log, and to the debug log file while the debug log
 * (DebugLogger) is recording.
 */
public final class Slog {

    private Slog() {
    }

    public static synchronized void log(String tag, String message) {
        Log.i(tag, message);
        String path = DebugLogger.isLogging() ? DebugLogger.getLogFilePath() : null;
        if (path != null) {
            FileWriter writer = null;
            try {
                writer = new FileWriter(path, true);
                writer.write(tag + ": " + message + "\n");
            } catch (IOException e) {
                Log.w(tag, "debug log not written", e);
            } finally {
                IoUtils.closeQuietly(writer);
            }
        }
    }
}

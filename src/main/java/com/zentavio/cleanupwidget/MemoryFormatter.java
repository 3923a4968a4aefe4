package com.zentavio.cleanupwidget;

import java.util.Locale;

/**
 * Memory sizes for display: "1.5 GB" from one gigabyte up, else whole megabytes ("512 MB").
 */
public final class MemoryFormatter {

    private MemoryFormatter() {
    }

    public static String formatSize(long bytes) {
        double megabytes = bytes / (1024.0 * 1024.0);
        if (megabytes >= 1024) {
            return String.format(Locale.US, "%.1f GB", megabytes / 1024);
        }
        return String.format(Locale.US, "%d MB", Math.max(0, Math.round(megabytes)));
    }
}

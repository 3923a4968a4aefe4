package com.zentavio.launcher.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /** Closes the stream or reader if there is one, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

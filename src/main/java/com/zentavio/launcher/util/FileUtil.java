package com.zentavio.launcher.util;

import java.io.File;

/**
 * File helpers for theme folders.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}

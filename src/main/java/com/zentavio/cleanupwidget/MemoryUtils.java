package com.zentavio.cleanupwidget;

import android.app.ActivityManager;
import android.content.Context;

import com.zentavio.launcher.util.IoUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Device memory, in bytes, and the memory clean: background processes of other apps are killed.
 */
public final class MemoryUtils {

    private MemoryUtils() {
    }

    /** MemTotal from /proc/meminfo, or 0 when it cannot be read. */
    public static long getTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // "MemTotal:        3809036 kB"
                    return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024L;
                }
            }
        } catch (IOException | NumberFormatException e) {
            return 0;
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return 0;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    /** Kills the background processes of every other app. */
    public static void cleanMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                    || process.pkgList == null) {
                continue;
            }
            for (String packageName : process.pkgList) {
                if (!packageName.equals(context.getPackageName())) {
                    am.killBackgroundProcesses(packageName);
                }
            }
        }
    }
}

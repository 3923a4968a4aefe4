/*
 * Extracts downloaded zip archives on a background thread and reports progress back through a
 * Handler. start clears the shared cancelled flag and runs unpackAll on the thread pool. unpackAll
 * walks the download folder, and unpack streams each entry through copy into a folder named after
 * the archive without its .zip suffix. Every report goes through send, and a finishing report with
 * arg1 3 follows the work whether it succeeded, failed or was cancelled. cancel only sets the
 * flag, which the loops check before each archive and each entry.
 */
package com.zentavio.launcher.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zentavio.launcher.importer.ImportMessage;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The theme download: unpacks every theme archive (*.zip) found in the download folder into its
 * own folder under SettingsPrefs.themeRootPath, reporting to a Handler with ImportMessages
 * (arg1 1: file name, 2: progress in percent, 3: finished). cancel() stops it between entries.
 */
public final class ThemeArchiveImporter {
    /** Where downloaded theme archives are looked for. */
    public static final String DOWNLOAD_PATH = new File(SettingsPrefs.themeRootPath).getParent() + "/download/";

    /**
     * The one shared importer, so a cancel call reaches the task that start launched.
     */
    private static ThemeArchiveImporter instance;

    /**
     * Written on the calling thread and read on the background thread, hence volatile.
     */
    private volatile boolean cancelled;

    private ThemeArchiveImporter() {
    }

    public static synchronized ThemeArchiveImporter getInstance() {
        if (instance == null) {
            instance = new ThemeArchiveImporter();
        }
        return instance;
    }

    public void start(Context context, final Handler handler) {
        cancelled = false;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                boolean success = unpackAll(handler);
                // Success needs at least one unpacked archive and no cancel; for example, two
                // archives unpacked followed by a cancel still reports false.
                send(handler, 3, new ImportMessage(null, 100, success && !cancelled));
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancel() {
        cancelled = true;
    }

    private boolean unpackAll(Handler handler) {
        // listFiles gives null when the download folder is missing or cannot be listed, and that
        // counts as a failed import.
        File[] archives = new File(DOWNLOAD_PATH).listFiles();
        if (archives == null) {
            return false;
        }
        int imported = 0;
        for (File archive : archives) {
            String name = archive.getName();
            if (cancelled) {
                return false;
            }
            if (!name.endsWith(".zip")) {
                continue;
            }
            send(handler, 1, new ImportMessage(name, 0, false));
            // For example, download/blue.zip unpacks into the folder blue under themeRootPath, the
            // four characters of ".zip" being cut off.
            if (unpack(archive, new File(SettingsPrefs.themeRootPath, name.substring(0, name.length() - 4)), handler)) {
                imported++;
            }
        }
        // One good archive is enough for success; archives that fail are skipped and do not stop
        // the loop.
        return imported > 0;
    }

    private boolean unpack(File archive, File target, Handler handler) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(archive);
            // Keeping the divisor at least 1 means the percentage below can never divide by zero.
            int total = Math.max(1, zip.size());
            int done = 0;
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                if (cancelled) {
                    return false;
                }
                ZipEntry entry = entries.nextElement();
                File file = new File(target, entry.getName());
                // An entry may not leave the theme's folder.
                if (!file.getCanonicalPath().startsWith(target.getCanonicalPath())) {
                    // An entry that would land outside the target folder aborts the whole archive;
                    // entries already written stay in place.
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are created first, since a zip need not list a directory
                    // entry before the files inside it.
                    file.getParentFile().mkdirs();
                    copy(zip.getInputStream(entry), new FileOutputStream(file));
                }
                done++;
                // Percent of entries done; for example, with 3 entries the reports read 33, 66 and
                // 100.
                send(handler, 2, new ImportMessage(archive.getName(), done * 100 / total, false));
            }
            return true;
        } catch (IOException e) {
            // An unreadable archive or a failed write fails only this archive; unpackAll goes on
            // with the next one.
            return false;
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the entry, which ends the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Both streams are closed here, so callers hand over freshly opened streams and keep
            // no reference to them.
            in.close();
            out.close();
        }
    }

    private static void send(Handler handler, int what, ImportMessage message) {
        // obtainMessage takes a pooled Message bound to this handler; arg1 carries the report kind
        // and obj the ImportMessage.
        Message msg = handler.obtainMessage();
        msg.arg1 = what;
        msg.obj = message;
        handler.sendMessage(msg);
    }
}

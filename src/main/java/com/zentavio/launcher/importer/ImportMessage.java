package com.zentavio.launcher.importer;

/**
 * One progress report of a theme import, sent as a Handler message's obj: arg1 1 carries the
 * title of the file being imported, 2 the progress in percent, 3 the end (with success).
 */
public final class ImportMessage {
    public final String title;
    public final int progress;
    public final boolean success;

    public ImportMessage(String title, int progress, boolean success) {
        this.title = title;
        this.progress = progress;
        this.success = success;
    }
}

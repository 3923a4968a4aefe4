/*
 * Defines the launcher's favorites table: the column names used across the app, the content URIs
 * for the whole table and for one row, and the SQL that creates the table. Keeping each name in a
 * single constant means queries, inserts and the schema all use the same spelling.
 */
package com.zentavio.launcher;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The favorites table: one row per item placed on the home screen, the hotseat, in a folder or in
 * the drawer (drawer folders). Served by {@link LauncherProvider}.
 */
public final class FavoritesTable {
    public static final String AUTHORITY = "com.zentavio.launcher.settings";
    public static final String TABLE_NAME = "favorites";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    public static final String ID = "_id";
    public static final String TITLE = "title";
    public static final String INTENT = "intent";
    public static final String CONTAINER = "container";
    public static final String SCREEN = "screen";
    public static final String CELLX = "cellX";
    public static final String CELLY = "cellY";
    public static final String SPANX = "spanX";
    public static final String SPANY = "spanY";
    public static final String ITEM_TYPE = "itemType";
    /**
     * Rows inserted without this column get -1, since the schema declares it NOT NULL with default
     * -1.
     */
    public static final String APPWIDGET_ID = "appWidgetId";
    public static final String ICON_TYPE = "iconType";
    public static final String ICON = "icon";

    private FavoritesTable() {
    }

    static void createTable(SQLiteDatabase db) {
        // The statement is built from the column constants. Without IF NOT EXISTS, execSQL throws
        // when the table already exists, so call this only on a database that lacks it.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + ID + " INTEGER PRIMARY KEY,"
                + TITLE + " TEXT,"
                + INTENT + " TEXT,"
                + CONTAINER + " INTEGER,"
                + SCREEN + " INTEGER,"
                + CELLX + " INTEGER,"
                + CELLY + " INTEGER,"
                + SPANX + " INTEGER,"
                + SPANY + " INTEGER,"
                + ITEM_TYPE + " INTEGER,"
                + APPWIDGET_ID + " INTEGER NOT NULL DEFAULT -1,"
                + ICON_TYPE + " INTEGER,"
                + ICON + " BLOB)");
    }

    /** The uri of one row. */
    public static Uri getContentUri(long id) {
        return Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME + "/" + id);
    }
}

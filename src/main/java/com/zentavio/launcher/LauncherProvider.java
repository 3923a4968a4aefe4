/*
 * Stores launcher items in one SQLite table and serves it as a content provider whose URIs name
 * either the whole table or a single row by id. query, insert, update and delete all use the same
 * helper database. Row URIs become an id clause placed before the caller's selection. Ids come
 * from an in-memory counter that is seeded lazily from the table's largest id and raised after
 * each insert; generateNewId, getWidgetId and insert share that counter under the provider's lock.
 */
package com.zentavio.launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Serves the favorites table ({@link FavoritesTable#CONTENT_URI}) from the launcher's SQLite
 * database and hands out new item ids.
 */
public class LauncherProvider extends ContentProvider {
    static final String DATABASE_NAME = "launcher.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Created in onCreate. The database file is opened or created on the first get…Database call.
     */
    private DatabaseHelper helper;
    /**
     * -1 means not yet seeded. An empty table seeds it to 0, so the first id handed out is 1.
     */
    private long maxId = -1L;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        // Hands this instance to AppComponent so code in the process can call generateNewId,
        // getWidgetId and isAllowed directly.
        AppComponent.setProvider(this);
        return true;
    }

    /** A new unique item id (one more than the largest id stored or handed out). */
    public synchronized long generateNewId() {
        if (maxId < 0) {
            Cursor c = helper.getReadableDatabase().rawQuery(
                    "SELECT MAX(" + FavoritesTable.ID + ") FROM " + FavoritesTable.TABLE_NAME, null);
            try {
                // MAX over an empty table returns one row holding NULL, hence the isNull check.
                maxId = c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
            } finally {
                c.close();
            }
        }
        // Pre-increment: a seed of 41 hands out 42 and keeps 42 as the last id.
        return ++maxId;
    }

    /** The id handed out last: the one a launcher widget being set up was given. */
    public synchronized long getWidgetId() {
        // Returns -1 if no id has been generated or inserted since the provider started.
        return maxId;
    }

    /** Whether the package may go into the edit mode's game folder: it is an installed game. */
    public boolean isAllowed(String packageName) {
        try {
            android.content.pm.ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(packageName, 0);
            // Either the category or the older flag marks the app as a game. A package that is not
            // installed gives false.
            return info.category == android.content.pm.ApplicationInfo.CATEGORY_GAME
                    || (info.flags & android.content.pm.ApplicationInfo.FLAG_IS_GAME) != 0;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Table URIs and row URIs report the same directory type.
        return "vnd.android.cursor.dir/" + FavoritesTable.TABLE_NAME;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(FavoritesTable.TABLE_NAME, projection,
                whereWithId(uri, selection), argsWithId(uri, selectionArgs), null, null, sortOrder);
        // Cursors registered on this URI are told when notifyChange is later called on it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A caller-supplied id is kept; otherwise the counter supplies one.
        if (!values.containsKey(FavoritesTable.ID)) {
            values.put(FavoritesTable.ID, generateNewId());
        }
        long rowId = helper.getWritableDatabase().insert(FavoritesTable.TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which reaches the caller as a null URI.
        if (rowId < 0) {
            return null;
        }
        synchronized (this) {
            // The counter follows the inserted row id, so an id the caller supplied cannot be
            // handed out again. With the counter at 10, an insert with id 50 raises it to 50, and
            // the next generated id is 51.
            maxId = Math.max(maxId, rowId);
        }
        Uri result = ContentUris.withAppendedId(FavoritesTable.CONTENT_URI, rowId);
        getContext().getContentResolver().notifyChange(result, null);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(FavoritesTable.TABLE_NAME,
                whereWithId(uri, selection), argsWithId(uri, selectionArgs));
        // Observers are notified only when rows actually changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(FavoritesTable.TABLE_NAME, values,
                whereWithId(uri, selection), argsWithId(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** A row uri (…/favorites/7) narrows the selection to that id. */
    private static String whereWithId(Uri uri, String selection) {
        // A table URI ends in one path segment (favorites), and a row URI adds the id as a second
        // segment.
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String idClause = FavoritesTable.ID + " = ?";
        // For …/favorites/7 with the selection "container = ?", the result is the ID column "= ?
        // AND (container = ?)". The parentheses keep an OR in the caller's selection from escaping
        // the id clause.
        return TextUtils.isEmpty(selection) ? idClause : idClause + " AND (" + selection + ")";
    }

    private static String[] argsWithId(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        // The id argument goes first because its placeholder comes first: {"-100"} for row 7
        // becomes {"7", "-100"}.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            FavoritesTable.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table, and every stored item with it, before recreating
            // it empty.
            db.execSQL("DROP TABLE IF EXISTS " + FavoritesTable.TABLE_NAME);
            onCreate(db);
        }
    }
}

/*
 * Keeps a short-lived SQLite log of ad clicks so that a later install check can attribute an
 * installed package to the placement and source that showed it. recordStats inserts or updates a
 * row per package and placement, and checkInstalled hands off to a background task that reads the
 * newest row. Both lock on this single instance, so their database opens and closes don't
 * interleave.
 */
package com.zentavio.adtrack;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.umeng.analytics.MobclickAgent;

public final class AdStatsManager {

	private static AdStatsManager instance;

	/**
	 * InstallQueryTask reads this helper directly, so both classes open the same database.
	 */
	AdStatsDbHelper dbHelper;

	Context context;

	private AdStatsManager(Context context) {
		this.context = context.getApplicationContext();
		dbHelper = new AdStatsDbHelper(this, this.context);

	}

	public static AdStatsManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdStatsManager(context);
		}
		return instance;
	}

	public void recordStats(String packageName, int statsType, int adType) {
		synchronized (this) {
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("packagename", packageName);
				values.put("stats_type", statsType);
				values.put("ad_type", adType);
				// A package and stats type pair keeps one row, so a repeat click updates that
				// row's ad type and time. For example, recording ("p", 2, 1) then ("p", 2, 0)
				// leaves one row with ad type 0.
				Cursor cursor = db.query("adstats", null,
						"packagename = ? and stats_type = ? ", new String[] {
								packageName, statsType + "" }, null, null,
						null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					values.put("stats_time", System.currentTimeMillis());
					db.update("adstats", values, "id = ?", new String[] { String.valueOf(id) });

				} else {
					values.put("stats_time", System.currentTimeMillis());
					db.insert("adstats", null, values);
				}

				if (cursor != null) {
					cursor.close();
				}
				if (db.isOpen()) {
					db.close();
				}
				
				// Ad type 0 counts toward one click total and every other value counts toward the
				// other.
				if (adType == 0) {
					EventReporter.reportEvent(context, "click_ad_kk_total");
				} else {
					EventReporter.reportEvent(context, "click_ad_other_total");
				}

			} catch (Exception e) {
				MobclickAgent.reportError(context, e);
			}

		}
	}

	public void checkInstalled(String packageName) {
		new InstallQueryTask(this).execute(packageName);
	}

	/**
	 * Codes not listed, such as 5 or 9, map to an empty string.
	 */
	public static String statsTypeName(int type) {
		return type == 0 ? "appPick" :
			type == 1 ? "shuffle" :
			type == 2 ? "desktop" :
			type == 3 ? "gameboost" :
			type == 4 ? "pick_widget" :
			type == 10 ? "search" :
			type == 6 ? "popup" :
			type == 7 ? "toolbox" :
			type == 8 ? "drawer_suggest" :
			type == 11 ? "lib_appPick" : "";
	}
	
	public static String adSourceName(int type) {
		return type == 0 ? "local" :
			type == 1 ? "bat" : 
			type == 6 ? "yeah" : 
			type == 7 ? "motive" : "";
			
	}
	
}

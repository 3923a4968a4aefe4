/*
 * Opens the "ad_install.db" SQLite database at schema version 2, creating the adstats table that
 * holds one timestamped row per recorded ad interaction.
 */
package com.zentavio.adtrack;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.umeng.analytics.MobclickAgent;

final class AdStatsDbHelper extends SQLiteOpenHelper {

	final AdStatsManager manager;

	public AdStatsDbHelper(AdStatsManager adStatsManager, Context context) {
		super(context, "ad_install.db", null, 2);
		this.manager = adStatsManager;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists adstats " + "("
				+ "id integer not null primary key autoincrement, "
				+ "packagename" + " text not null, " + "stats_type"
				+ " integer not null, " + "ad_type" + " integer not null, "
				+ "stats_time" + " integer not null" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Adds the ad_type column when an older database is opened; a failure is sent to
		// MobclickAgent with the manager's context instead of aborting the upgrade.
		if (oldVersion < newVersion) {
			try {
				db.execSQL("ALTER TABLE adstats ADD COLUMN ad_type integer");
			} catch (Exception e) {
				MobclickAgent.reportError(manager.context, e);
			}
		}
		
	}
}

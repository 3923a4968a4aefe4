/*
 * Attributes an install of a package to the most recent ad interaction recorded for it and reports
 * analytics events for that attribution. It runs on an AsyncTask background thread and holds the
 * AdStatsManager lock, so it cannot overlap recordStats. Rows older than ten minutes are pruned
 * first, so only interactions within that window count. One placement-specific event fires for a
 * matched stats type and ad source pair, and one total event follows for every package with a
 * surviving row.
 */
package com.zentavio.adtrack;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.umeng.analytics.MobclickAgent;

final class InstallQueryTask extends AsyncTask<String, Void, Void> {

	final AdStatsManager manager;

	InstallQueryTask(AdStatsManager adStatsManager) {
		manager = adStatsManager;
	}

	@Override
	protected Void doInBackground(String... params) {
		// 以下为耗时代码
		synchronized (manager) {
			try {
				// Only the first argument is read; checkInstalled passes exactly one package name.
				String packageName = params[0];
				SQLiteDatabase db = manager.dbHelper.getWritableDatabase();
				// The cutoff is now minus 600000 ms. For example, a click recorded 11 minutes ago
				// is deleted and the install goes unattributed.
				db.delete("adstats", "stats_time <= ?", new String[] { String.valueOf(System.currentTimeMillis() - 10 * 60 * 1000) });
				// Ordering by stats_time DESC makes the first row the latest interaction for the
				// package across all stats types.
				Cursor cursor = db.query("adstats", null,
						"packagename = ?", new String[] { packageName }, null, null, "stats_time DESC");
				// -1 marks "no row found" and suppresses all reporting below.
				int type = -1;
				int adSource = 0;
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					type = cursor.getInt(cursor.getColumnIndex("stats_type"));
					adSource = cursor.getInt(cursor.getColumnIndex("ad_type"));
				}

				if (cursor != null) {
					cursor.close();
				}

				if (db.isOpen()) {
					db.close();
				}

				// For example, type 2 with source 1 reports "installed_ad_from_desktop_bat" and
				// then "installed_ad_other_total".
				if (type != -1) {
					if (type == 2
							&& adSource == 1) {
						EventReporter.reportEvent(manager.context,
								"installed_ad_from_desktop_bat");
					} else if (type == 2
							&& adSource == 0) {
						EventReporter.reportEvent(manager.context,
								"installed_ad_from_desktop_kk");
					} else if (type == 2
							&& adSource == 6) {
						EventReporter.reportEvent(manager.context,
								"yeah_ad_desktop_install");
					} else if (type == 3
							&& adSource == 1) {
						EventReporter.reportEvent(manager.context,
								"installed_ad_from_gamefolder_bat");
					} else if (type == 7
							&& adSource == 1) {
						EventReporter.reportEvent(manager.context,
								"installed_ad_from_tool_box_bat");
					} else if (type == 7
							&& adSource == 0) {
						EventReporter.reportEvent(manager.context,
								"installed_ad_from_tool_box_kk");
					} else if (type == 4
							&& adSource == 1) {
						EventReporter
								.reportEvent(manager.context,
										"installed_ad_from_apppick_widget_bat");
					} else if (type == 4
							&& adSource == 0) {
						EventReporter
								.reportEvent(manager.context,
										"installed_ad_from_apppick_widget_kk");
					} else if (type == 0
							&& adSource == 1) {
						EventReporter.reportEvent(manager.context,
								"installed_ad_from_apppick_bat");
					} else if (type == 0
							&& adSource == 0) {
						EventReporter.reportEvent(manager.context,
								"installed_ad_from_apppick_kk");
					} else if (type == 0
							&& adSource == 6) {
						EventReporter.reportEvent(manager.context,
								"yeah_ad_apppick_install");
						EventReporter.reportTypedEvent(manager.context,
								"kk_offer_install_para", "yeah");
					}else if (type == 0
							&& adSource == 7) {
						EventReporter.reportEvent(manager.context,
								"motive_ad_apppick_install");
						EventReporter.reportTypedEvent(manager.context,
								"kk_offer_install_para", "motive");
					} else if (type == 6
							&& adSource == 0) {
						EventReporter
								.reportEvent(manager.context,
										"install_ad_from_install_monitor_popup_kk");
					} else if (type == 6
							&& adSource == 1) {
						EventReporter
								.reportEvent(manager.context,
										"installed_ad_from_install_monitor_popup_bat");
					} else if (type == 11
							&& adSource == 0) {
						EventReporter
								.reportEvent(manager.context,
										"installed_ad_from_apppick_ext_kk");
					} else if (type == 11
							&& adSource == 1) {
						EventReporter
								.reportEvent(manager.context,
										"installed_ad_from_apppick_ext_bat");
					} else if (type == 1) {
						EventReporter
								.reportEvent(manager.context,
										"installed_ad_from_shuffle");
					} else if (type == 8) {
						EventReporter
								.reportEvent(manager.context,
										"installed_bat_ad_from_recent");
					} else if (type == 10 && adSource == 6) {
						EventReporter.reportEvent(manager.context, "yeah_offer_search_install");
					} else if (type == 10 && adSource == 1) {
						EventReporter.reportEvent(manager.context, "install_bat_ad_from_search_page");
					}

					// The total event fires even when no specific pair matched, such as type 3
					// with source 0.
					if (adSource == 0) {
						EventReporter.reportEvent(manager.context,
								"installed_ad_kk_total");
					} else {
						EventReporter.reportEvent(manager.context,
								"installed_ad_other_total");
					}
				}
			} catch (Exception e) {
				// Only the exception message is reported, not the exception object.
				MobclickAgent.reportError(manager.context, e.getMessage());
			}
			return null;
		}
	}

}

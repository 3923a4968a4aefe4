/*
 * Runs for the launcher on a timer. It marks the day-1 and day-7 milestones in SettingsPrefs once
 * at least 24 and 168 hours have passed since the stored install day and hour. It resets the daily
 * counters when the day of the year differs from the stored one. It then posts
 * launcher.statsRunnable on statsHandler again after three hours. This code only sets the
 * milestone flags to true, so each flag is written here at most once.
 */
package com.zentavio.launcher;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.util.Calendar;
import java.util.GregorianCalendar;

final class DailyStatsRunnable implements Runnable {
    final Launcher launcher;

    DailyStatsRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        Calendar now = Calendar.getInstance();
        String installInfo = SettingsPrefs.getInstallInfo(this.launcher);
        if (installInfo != null && !installInfo.isEmpty()) {
            boolean day1Reported = SettingsPrefs.isDay1Reported(this.launcher);
            boolean day7Reported = SettingsPrefs.isDay7Reported(this.launcher);
            if (!(day1Reported && day7Reported)) {
                // Stored as "dayOfYear;hourOfDay;tag"
                String[] split = installInfo.split(";");
                // A split without exactly three non-empty fields skips the milestone check; a
                // non-numeric day or hour field makes parseInt throw.
                if (split.length == 3 && !(split[0] == null || split[0].isEmpty() || split[1] == null || split[1].isEmpty() || split[2] == null || split[2].isEmpty())) {
                    int parseInt = Integer.parseInt(split[0]);
                    int installHour = Integer.parseInt(split[1]);
                    int today = now.get(Calendar.DAY_OF_YEAR);
                    // Wraps across a year end by adding the days of the previous year. Example:
                    // installed on day 364 of a 365-day year at hour 20 and now day 2 at hour 8.
                    // That gives (367-364)*24+8 = 80, minus 20, so 60 hours have passed.
                    if (today - parseInt < 0) {
                        today += new GregorianCalendar().isLeapYear(now.get(Calendar.YEAR) - 1) ? 366 : 365;
                    }
                    // parseInt is reused to hold the hours from the start of the install day until
                    // now.
                    parseInt = ((today - parseInt) * 24) + now.get(Calendar.HOUR_OF_DAY);
                    int hoursSinceInstall = parseInt - installHour;
                    // Example: install on day 100 at hour 9, now day 101 at hour 10 gives 24+10-9
                    // = 25 hours, so day 1 is marked but not day 7.
                    if (!day1Reported && hoursSinceInstall >= 24) {
                        SettingsPrefs.setDay1Reported(this.launcher, Boolean.valueOf(true));
                    }
                    if (!day7Reported && hoursSinceInstall >= 168) {
                        SettingsPrefs.setDay7Reported(this.launcher, Boolean.valueOf(true));
                    }
                }
            }
        }
        int today = now.get(Calendar.DAY_OF_YEAR);
        int lastDay = SettingsPrefs.getLastStatsDay(this.launcher);
        // The code treats -1 as no stored day, so the first run only records today and leaves the
        // counters alone.
        if (lastDay == -1) {
            SettingsPrefs.setLastStatsDay(this.launcher, today);
        } else if (today != lastDay) {
            SettingsPrefs.setLastStatsDay(this.launcher, today);
            // Empties the opened-apps string and zeroes each daily count so the new day starts
            // from nothing.
            SettingsPrefs.setOpenedApps(this.launcher, "");
            SettingsPrefs.setOpenAppNumber(this.launcher, 0);
            SettingsPrefs.setOpenAppTimes(this.launcher, 0);
            SettingsPrefs.setInstallAppNumber(this.launcher, 0);
            SettingsPrefs.setUninstallAppNumber(this.launcher, 0);
            SettingsPrefs.setOpenFolderNumber(this.launcher, 0);
        }
        // 10,800,000 ms is three hours.
        this.launcher.statsHandler.postDelayed(this.launcher.statsRunnable, 10800000);
    }
}

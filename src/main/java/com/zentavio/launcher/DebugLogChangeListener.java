/*
 * Reacts to the debug-log switch. Turning it on starts DebugLogger if it was idle, shows a
 * one-button notice, and writes every launchable activity's label, class and package into the log.
 * Turning it off while logging sends an email intent with the log file attached, then stops
 * logging. Both branches return true.
 */
package com.zentavio.launcher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.Preference;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.debug.DebugLogger;
import com.zentavio.launcher.util.AppInstallUtil;
import com.zentavio.launcher.util.Slog;

import java.io.File;
import java.util.List;

final class DebugLogChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    DebugLogChangeListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        int size;
        int index;
        // Runs first, so the change is recorded even when the method returns early below.
        LauncherSetting.preferenceChanged(preference, newValue);
        // The new value must be a Boolean; anything else throws ClassCastException here.
        if (((Boolean) newValue).booleanValue()) {
            if (!DebugLogger.isLogging()) {
                DebugLogger.startLogging(this.setting);
                // The notice only appears when logging was idle; switching on again while logging
                // skips it.
                new MaterialDialog.Builder(this.setting).title(R.string.warm_tip).content(R.string.DTS1311901).negativeText(null).positiveText(R.string.enter).callback(new DebugLogDialogCallback(this)).show();
            }

            // Asks for activities matching MAIN with category LAUNCHER, which are the ones a home
            // screen lists.
            Intent mainIntent = new Intent("android.intent.action.MAIN", null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            PackageManager packageManager = null;
            List activities = null;

            try {
                packageManager = this.setting.getPackageManager();
                activities = packageManager.queryIntentActivities(mainIntent, 0);
            } catch (Exception e) {
            }

            // Any failure in the lookup ends the handler with true, so the switch still flips but
            // no apps are logged.
            if (packageManager == null || activities == null) {
                return true;
            }

            size = activities.size();

            // Logs every launchable activity into the debug log
            for (index = 0; index < size; ++index) {
                ResolveInfo info = (ResolveInfo) activities.get(index);
                Slog.log("Allapps", "Allapp___name=" + info.activityInfo.loadLabel(packageManager).toString() + ", class=" + info.activityInfo.name + ", pkg=" + info.activityInfo.packageName);
            }
        } else if (DebugLogger.isLogging()) {
            Intent sendIntent;
            // The path may be null; the intent is still sent, just without an attachment.
            String path = DebugLogger.getLogFilePath();
            (sendIntent = new Intent("android.intent.action.SEND")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String[] receiver = new String[]{"feedback@launcher.example"};
            // The subject joins version name and code with an underscore, so name 4.1 and code 41
            // give "(4.1_41)".
            String subject = " MMLauncher debug log (" + AppInstallUtil.getVersionName(this.setting) + "_" + AppInstallUtil.getVersionCode(this.setting) + ")";
            sendIntent.putExtra("android.intent.extra.EMAIL", receiver);
            sendIntent.putExtra("android.intent.extra.SUBJECT", subject);
            sendIntent.putExtra("android.intent.extra.TEXT", "");
            if (path != null) {
                sendIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(path)));
            }

            sendIntent.setType("plain/text");

            try {
                // Errors are swallowed, for example when no app handles SEND; logging still stops
                // on the next line.
                this.setting.startActivity(sendIntent);
            } catch (Exception e) {
            }
            DebugLogger.stopLogging();
        }

        return true;
    }
}

/*
 * Opens a feedback email to a fixed address. The subject is the feedback_title string with the
 * app's version name as its argument. The body is built by FeedbackUtil. Returning false leaves
 * default click handling in place.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.util.AppInstallUtil;
import com.zentavio.launcher.util.FeedbackUtil;

final class FeedbackEmailClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    FeedbackEmailClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        AppInstallUtil.sendEmail(this.setting, "feedback@launcher.example", this.setting.getString(R.string.feedback_title, new Object[]{AppInstallUtil.getVersionName(this.setting)}), FeedbackUtil.getFeedbackContent(this.setting));
        return false;
    }
}

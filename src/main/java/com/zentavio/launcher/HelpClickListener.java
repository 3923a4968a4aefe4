/*
 * Shows the help dialog when its preference is clicked. The "yes" button is the negative one and
 * only closes the dialog. The positive translators button goes through HelpDialogCallback, which
 * calls openTranslatorsHelp. The shown dialog is kept in LauncherSetting.helpDialog, a static
 * field.
 */
package com.zentavio.launcher;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.util.HelpActivity;

final class HelpClickListener implements Preference.OnPreferenceClickListener {
    final Preference preference;
    final LauncherSetting setting;

    HelpClickListener(LauncherSetting setting, Preference preference) {
        this.setting = setting;
        this.preference = preference;
    }

    // Opens the help page on the translators section
    static void openTranslatorsHelp(HelpClickListener listener, Activity activity) {
        // The two extras and their values are read by HelpActivity. The activity argument only
        // serves as the intent's context; the start itself goes through the listener's settings
        // activity.
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 204);
        listener.setting.startActivity(intent);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.setting).title(R.string.help_title).content(R.string.DTS1310552).negativeText(R.string.yes).positiveText(R.string.action_translators).callback(new HelpDialogCallback(this));
        // builder.show() both displays the dialog and returns it, so the static field holds the
        // live instance.
        LauncherSetting.helpDialog = builder.show();
        return false;
    }
}

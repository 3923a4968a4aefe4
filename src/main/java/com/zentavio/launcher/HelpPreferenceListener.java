/*
 * On a click, reports it and then starts HelpActivity with two fixed integer extras, 101 under
 * show_or_hide_title and 202 under switch_webview_select. It returns false so the click is not
 * consumed.
 */
package com.zentavio.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.zentavio.launcher.util.HelpActivity;

final class HelpPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    HelpPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        Intent intent = new Intent(setting, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 202);
        setting.startActivity(intent);
        return false;
    }
}

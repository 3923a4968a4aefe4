package com.zentavio.launcher;

import android.content.Context;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.setting.sub.IconListPreference;

/**
 * A new drawer colour chosen in the options menu: the choice is stored and the drawer is re-tinted
 * with the stored colours.
 */
final class PreferenceChangeListener implements IconPreferenceListener {
    final AppsCustomizeTabHost host;

    PreferenceChangeListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public void onValueChanged(IconListPreference preference, String value) {
        Context context = host.getContext();
        SettingsPrefs.setDrawerColorOption(context, value);
        host.setBackgroundTint(SettingsPrefs.getDrawerBgColor(context));
        host.refreshPadding();
    }
}

/*
 * A preference click asks LauncherSetting to start its toolbar-items request for the setting
 * screen this listener was built with.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class ToolbarItemsPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ToolbarItemsPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Same as StartActivityRequestListener but with request code 206.
        LauncherSetting.startRequest(setting, LauncherSetting.REQUEST_TOOLBAR_ITEMS);
        // Returning false leaves the click unhandled, so the preference's default click handling
        // still runs.
        return false;
    }
}

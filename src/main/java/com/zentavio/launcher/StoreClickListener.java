/*
 * Records the click, calls LauncherSetting.onStoreOpened, then launches the store activity with no
 * extra argument.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.theme.store.LOStoreTabHostActivity;

final class StoreClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    StoreClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        LauncherSetting.onStoreOpened(this.setting);
        LOStoreTabHostActivity.launch(this.setting, null);
        return false;
    }
}

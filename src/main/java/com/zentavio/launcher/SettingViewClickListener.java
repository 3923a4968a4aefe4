/*
 * Any click on the view it is set on calls LauncherSetting.resetDefaultLauncher with the settings
 * activity.
 */
package com.zentavio.launcher;

import android.view.View;

final class SettingViewClickListener implements View.OnClickListener {
    final LauncherSetting setting;

    SettingViewClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
        LauncherSetting.resetDefaultLauncher(this.setting);
    }
}

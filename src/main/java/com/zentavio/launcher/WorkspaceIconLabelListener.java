package com.zentavio.launcher;

import android.content.Intent;
import android.preference.Preference;

final class WorkspaceIconLabelListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    WorkspaceIconLabelListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Opens IconAndLabelSet in desktop mode with the current workspace height. Unlike most
        // listeners here, it skips onPreferenceClicked.
        Intent intent = new Intent(setting, IconAndLabelSet.class);
        intent.putExtra("extra_workspace_height", setting.workspaceHeight);
        intent.putExtra("isDesktopOrDrawer", "isDesktop");
        setting.startActivity(intent);
        return false;
    }
}

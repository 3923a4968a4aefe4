/*
 * Ends the app's own process from a preference click. The analytics agent is told about the kill
 * first, because no code after killProcess runs. The return statement is only reached if the kill
 * does not take effect at once.
 */
package com.zentavio.launcher;

import android.os.Process;
import android.preference.Preference;

final class KillProcessClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    KillProcessClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        com.umeng.analytics.MobclickAgent.onKillProcess(this.setting.getApplicationContext());
        Process.killProcess(Process.myPid());
        return false;
    }
}

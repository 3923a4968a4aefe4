/*
 * Mirrors a switch into the charging feature. Checked stores enabled as true and enables the
 * ChargingManager; unchecked stores false and disables it.
 */
package com.zentavio.launcher;

import android.widget.CompoundButton;

import com.charging.manager.ChargingManager;
import com.charging.model.ChargingSettings;

final class ServiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    final LauncherSetting setting;

    ServiceToggleListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ChargingSettings.setEnabled(setting, true);
            // In both branches the stored setting is written before the manager, obtained with the
            // application context, is switched.
            ChargingManager.getInstance(setting.getApplicationContext()).enable();
            return;
        }
        ChargingSettings.setEnabled(setting, false);
        ChargingManager.getInstance(setting.getApplicationContext()).disable();
    }
}

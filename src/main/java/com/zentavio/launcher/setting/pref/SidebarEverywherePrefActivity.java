package com.zentavio.launcher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;

import com.zentavio.launcher.LauncherService;
import com.zentavio.launcher.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.util.AppInstallUtil;

/**
 * "Sidebar everywhere": the floating handle that opens the sidebar over any app. Switching it
 * starts or stops the sidebar in LauncherService; the other options are read by the running
 * sidebar when they change.
 */
public class SidebarEverywherePrefActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    static final String ACTION_SIDEBAR = "com.zentavio.LauncherService.ACTION_SIDEBAR";
    static final int SIDEBAR_START = 300;
    static final int SIDEBAR_STOP = 301;

    public static void start(Context context) {
        Intent intent = new Intent(context, SidebarEverywherePrefActivity.class);
        AppInstallUtil.startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sidebar_pref_title);
        addPreferencesFromResource(R.xml.settings_sidebar_everywhere);
        findPreference(SettingsPrefs.KEY_HANDLE_ENABLED).setOnPreferenceChangeListener(this);
        // The opacity is kept as a number, so the list shows it without storing its text.
        ListPreference opacity = (ListPreference) findPreference(SettingsPrefs.KEY_HANDLE_OPACITY);
        opacity.setValue(String.valueOf(SettingsPrefs.getToucherDragHandleOpacity(this)));
        opacity.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (SettingsPrefs.KEY_HANDLE_OPACITY.equals(preference.getKey())) {
            SettingsPrefs.setToucherDragHandleOpacity(this, Integer.parseInt((String) newValue));
            return true;
        }
        boolean enabled = ((Boolean) newValue).booleanValue();
        if (enabled && Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            try {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
            } catch (Exception ignored) {
                // No permission screen on the device.
            }
        }
        startService(new Intent(ACTION_SIDEBAR).setClass(this, LauncherService.class)
                .setFlags(enabled ? SIDEBAR_START : SIDEBAR_STOP));
        return true;
    }
}

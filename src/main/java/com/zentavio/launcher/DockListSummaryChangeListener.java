package com.zentavio.launcher;

import android.preference.ListPreference;
import android.preference.Preference;

final class DockListSummaryChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;
    final ListPreference preference;

    DockListSummaryChangeListener(LauncherSetting setting, ListPreference preference) {
        this.setting = setting;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.preferenceChanged(preference, newValue);
        String[] entries = setting.getResources().getStringArray(R.array.background_summaries);
        // The new value is parsed as an array index. Its entry becomes the summary of the
        // preference given at construction.
        this.preference.setSummary(entries[Integer.parseInt((String) newValue)]);
        return true;
    }
}

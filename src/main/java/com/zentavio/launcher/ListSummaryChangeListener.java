/*
 * Shows the chosen entry's summary under a list preference. The new value is parsed as an index
 * into background_summaries, so the value "2" shows the third summary.
 */
package com.zentavio.launcher;

import android.preference.ListPreference;
import android.preference.Preference;

final class ListSummaryChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;
    final ListPreference preference;

    ListSummaryChangeListener(LauncherSetting setting, ListPreference preference) {
        this.setting = setting;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.preferenceChanged(preference, newValue);
        String[] entries = setting.getResources().getStringArray(R.array.background_summaries);
        // A value outside the array throws ArrayIndexOutOfBoundsException, and a non-numeric value
        // throws NumberFormatException.
        this.preference.setSummary(entries[Integer.parseInt((String) newValue)]);
        return true;
    }
}

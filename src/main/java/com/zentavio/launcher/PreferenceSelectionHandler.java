package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.setting.sub.IconListPreference;

/**
 * A change listener of an IconListPreference that is told which entry was chosen. Returning true
 * lets the preference store and show the value; false leaves that to the handler.
 */
public abstract class PreferenceSelectionHandler implements Preference.OnPreferenceChangeListener {

    public abstract boolean onItemSelected(IconListPreference preference, String value, int index);

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        IconListPreference listPreference = (IconListPreference) preference;
        String value = String.valueOf(newValue);
        return onItemSelected(listPreference, value, listPreference.indexOfValue(value));
    }
}

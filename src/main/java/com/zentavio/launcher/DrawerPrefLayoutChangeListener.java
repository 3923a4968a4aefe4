/*
 * When the drawer layout preference changes, enables the horizontal-only option only for the value
 * Horizontal and shows the matching orientation label as the summary.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.util.LauncherUtils;

final class DrawerPrefLayoutChangeListener implements Preference.OnPreferenceChangeListener
{
  final DrawerPrefActivity activity;

  DrawerPrefLayoutChangeListener(DrawerPrefActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onPreferenceChange(Preference preference, Object value)
  {
    this.activity.horizontalOnlyPref.setEnabled(value.toString().equals("Horizontal"));
    // The cast needs a String value; returning true accepts the change.
    preference.setSummary(LauncherUtils.getOrientationLabel(this.activity, (String)value));
    return true;
  }
}

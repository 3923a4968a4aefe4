package com.zentavio.launcher;

import android.preference.Preference;

final class DrawerPrefResetClickListener implements Preference.OnPreferenceClickListener
{
  final DrawerPrefActivity activity;

  DrawerPrefResetClickListener(DrawerPrefActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Delegates to the activity. Returning false keeps default click handling.
   */
  public final boolean onPreferenceClick(Preference preference)
  {
    DrawerPrefActivity.access$1700(this.activity, this.activity);
    return false;
  }
}

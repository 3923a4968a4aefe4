package com.zentavio.launcher;

import android.preference.Preference;

final class DrawerPrefSecondClickListener implements Preference.OnPreferenceClickListener
{
  final DrawerPrefActivity activity;

  DrawerPrefSecondClickListener(DrawerPrefActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Returning false also lets the preference's default click handling run.
   */
  public final boolean onPreferenceClick(Preference preference)
  {
    DrawerPrefActivity.access$1900(this.activity, this.activity);
    return false;
  }
}

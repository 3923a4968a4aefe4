package com.zentavio.launcher;

import android.preference.Preference;

final class DrawerPrefFirstClickListener implements Preference.OnPreferenceClickListener
{
    final DrawerPrefActivity activity;
  
    DrawerPrefFirstClickListener(DrawerPrefActivity activity)
    {
      this.activity = activity;
    }
  
    /**
     * Returning false also lets the preference's default click handling run.
     */
    public final boolean onPreferenceClick(Preference preference)
    {
      DrawerPrefActivity.access$1500(this.activity, this.activity);
      return false;
    }
}

/*
 * Opens the landscape drawer grid dialog when its preference is clicked, passing the same activity
 * both as the holder of the settings state and as the Activity that shows the dialog.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class DrawerPrefLandscapeGridClickListener implements Preference.OnPreferenceClickListener
{
  final DrawerPrefActivity activity;

  DrawerPrefLandscapeGridClickListener(DrawerPrefActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Returning false also lets the preference's default click handling run.
   */
  public final boolean onPreferenceClick(Preference preference)
  {
    DrawerPrefActivity.showLandscapeGridDialog(this.activity, this.activity);
    return false;
  }
}

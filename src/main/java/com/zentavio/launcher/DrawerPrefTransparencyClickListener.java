/*
 * Opens the background transparency dialog when its preference is clicked, passing the same
 * activity both as the holder of the settings state and as the Activity that shows the dialog.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class DrawerPrefTransparencyClickListener implements Preference.OnPreferenceClickListener
{
  final DrawerPrefActivity activity;

  DrawerPrefTransparencyClickListener(DrawerPrefActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Delegates to the activity. Returning false keeps default click handling.
   */
  public final boolean onPreferenceClick(Preference preference)
  {
    DrawerPrefActivity.showTransparencyDialog(this.activity, this.activity);
    return false;
  }
}

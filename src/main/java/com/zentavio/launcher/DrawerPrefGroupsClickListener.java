/*
 * Opens the app drawer groups screen when its preference is clicked, and returns false so the
 * click is not reported as handled.
 */
package com.zentavio.launcher;

import android.preference.Preference;

final class DrawerPrefGroupsClickListener implements Preference.OnPreferenceClickListener
{
  final DrawerPrefActivity activity;

  DrawerPrefGroupsClickListener(DrawerPrefActivity drawerPrefActivity)
  {
    this.activity = drawerPrefActivity;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    AppsDrawerGroupsActivity.launch(this.activity);
    return false;
  }
}

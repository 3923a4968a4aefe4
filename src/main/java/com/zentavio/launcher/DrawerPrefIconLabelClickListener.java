/*
 * Opens the icon and label settings screen in its drawer mode when the preference is clicked.
 */
package com.zentavio.launcher;

import android.content.Intent;
import android.preference.Preference;

final class DrawerPrefIconLabelClickListener implements Preference.OnPreferenceClickListener
{
  final DrawerPrefActivity activity;

  DrawerPrefIconLabelClickListener(DrawerPrefActivity drawerPrefActivity)
  {
    this.activity = drawerPrefActivity;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    Intent localIntent = new Intent(this.activity, IconAndLabelSet.class);
    // The first extra selects drawer rather than desktop mode, and the activity's normal workspace
    // height is sent along with it.
    localIntent.putExtra("isDesktopOrDrawer", "isDrawer");
    localIntent.putExtra("extra_workspace_height", this.activity.workspaceNormalHeight);
    this.activity.startActivity(localIntent);
    return false;
  }
}

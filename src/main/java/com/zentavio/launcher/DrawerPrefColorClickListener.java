/*
 * When the style preference is clicked, syncs related settings to the style checkbox. A checked
 * box selects the Circle animation and a black drawer color, and an unchecked box selects Zoom and
 * white.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class DrawerPrefColorClickListener implements Preference.OnPreferenceClickListener
{
  final DrawerPrefActivity activity;

  DrawerPrefColorClickListener(DrawerPrefActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    // Each dependent step is skipped when its preference is null; the color goes only to saved
    // settings, not to the theme color preference itself.
    if (this.activity.animationStylePref != null) {
      this.activity.animationStylePref.setSelectedValue(this.activity.styleCheckBox.isChecked() ? "Circle" : "Zoom");
    }
    if (this.activity.themeColorPref != null)
    {
      int color = this.activity.styleCheckBox.isChecked() ? this.activity.getResources().getColor(android.R.color.black) : this.activity.getResources().getColor(android.R.color.white);
      SettingsPrefs.setDrawerColor(this.activity, color);
    }
    // Returning false leaves the click to the default handling.
    return false;
  }
}

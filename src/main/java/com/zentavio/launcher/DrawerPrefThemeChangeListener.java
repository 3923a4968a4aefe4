/*
 * When the drawer animation style changes to a different value, resets the drawer color preference
 * and updates the animation option preference to match. Zoom selects the dark color and any other
 * style light. SlideUp disables the animation option and shows a note, and any other style
 * re-enables it with an empty summary.
 */
package com.zentavio.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.zentavio.launcher.setting.sub.IconListPreference;

final class DrawerPrefThemeChangeListener implements Preference.OnPreferenceChangeListener
{
  final DrawerPrefActivity activity;

  DrawerPrefThemeChangeListener(DrawerPrefActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onPreferenceChange(Preference preference, Object value)
  {
    // Only icon list preferences are handled, and only when the drawer color preference exists and
    // the value actually differs; the change is accepted in every case.
    if ((preference instanceof IconListPreference))
    {
      IconListPreference listPreference = (IconListPreference)preference;
      String str = value.toString();

      if ((this.activity.drawerColorPref != null) && (!TextUtils.equals(listPreference.getSelectedValue(), str)))
      {
        if (TextUtils.equals(str, "Zoom"))
        {
          DrawerPrefActivity.applyDrawerColor(this.activity.drawerColorPref, "dark");
          this.activity.drawerColorPref.setSelectedValue("dark");
        }
        else
        {
          DrawerPrefActivity.applyDrawerColor(this.activity.drawerColorPref, "light");
          this.activity.drawerColorPref.setSelectedValue("light");
        }

        if (TextUtils.equals(str, "SlideUp"))
        {
          this.activity.animationOptionPref.setEnabled(false);
          this.activity.animationOptionPref.setSummary(R.string.animation_option_slide_up_note);
        }
        else
        {
          this.activity.animationOptionPref.setSummary("");
          this.activity.animationOptionPref.setEnabled(true);
        }
      }
    }
    return true;
  }
}

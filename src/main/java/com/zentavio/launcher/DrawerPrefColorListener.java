/*
 * Reports the chosen drawer color value as a typed tracking event whenever the icon list
 * preference signals a change.
 */
package com.zentavio.launcher;

import com.zentavio.adtrack.EventReporter;
import com.zentavio.launcher.setting.sub.IconListPreference;

final class DrawerPrefColorListener implements IconPreferenceListener
{
  final DrawerPrefActivity activity;

  DrawerPrefColorListener(DrawerPrefActivity activity)
  {
    this.activity = activity;
  }

  public final void onValueChanged(IconListPreference preference, String value)
  {
    EventReporter.reportTypedEvent(preference.getContext(), "click_setting_drawer_color_para", value);
  }
}

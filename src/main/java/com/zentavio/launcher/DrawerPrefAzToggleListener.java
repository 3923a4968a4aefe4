/*
 * Logs an analytics event each time the drawer's A-Z preference changes, and returns true so the
 * new value is accepted.
 */
package com.zentavio.launcher;

import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

final class DrawerPrefAzToggleListener implements Preference.OnPreferenceChangeListener
{
  final DrawerPrefActivity activity;

  DrawerPrefAzToggleListener(DrawerPrefActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onPreferenceChange(Preference preference, Object value)
  {
    MobclickAgent.onEvent(this.activity.getApplicationContext(), "click_enable_a_z");
    return true;
  }
}

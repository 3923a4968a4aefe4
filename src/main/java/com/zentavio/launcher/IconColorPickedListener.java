/*
 * Applies a color chosen in the color picker to the drawer color preference. It saves the custom
 * color and applies it through the owner with the standard accent. It then records the option key
 * and shows the entry at the given index as the summary and selection.
 */
package com.zentavio.launcher;

import android.content.Context;

import com.android.colorpicker.OnColorSelectedListener;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.setting.sub.IconListPreference;

final class IconColorPickedListener implements OnColorSelectedListener {
   final IconColorSelector owner;
   final IconListPreference preference;
   final String key;
   final int index;

   IconColorPickedListener(IconColorSelector owner, IconListPreference preference, String key, int index) {
      this.owner = owner;
      this.preference = preference;
      this.key = key;
      this.index = index;
   }

   public final void onColorSelected(int color) {
      Context context = this.preference.getContext();
      SettingsPrefs.setDrawerCustomColor(context, color);
      // Passing true makes applyColor write the color and accent to settings and notify the
      // owner's listener.
      this.owner.applyColor(this.preference, this.key, color, context.getResources().getColor(R.color.drawer_accent_color), true);
      SettingsPrefs.setDrawerColorOption(context, this.key);
      CharSequence summary = this.preference.getEntryLabels()[this.index];
      this.preference.setSummary(summary);
      this.preference.setSelectedValue(this.key);
   }
}

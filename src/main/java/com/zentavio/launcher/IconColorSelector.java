/*
 * Handles selection in the drawer color icon list. Indices 0 to 2 apply fixed light, dark or blue
 * drawer colors with matching accents, and index 3 is the custom color. applyColor is shared with
 * IconColorPickedListener: it writes settings and notifies the listener only when asked, then
 * always tints the preference icon. The enabled flag decides whether index 3 opens a color picker
 * or only shows the saved custom color.
 */
package com.zentavio.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.android.colorpicker.ColorPickerDialog;
import com.android.colorpicker.OnColorSelectedListener;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.setting.sub.IconListPreference;

public final class IconColorSelector extends PreferenceSelectionHandler {
   private IconPreferenceListener listener;
   public final void disable() {
      this.enabled = false;
   }

   public final void setListener(IconPreferenceListener listener) {
      this.listener = listener;
   }

   /**
    * Starts true, so the first custom selection only tints the icon; after any color has been
    * applied or shown, index 3 opens the picker.
    */
   protected boolean enabled = true;

   @Override
   public final boolean onItemSelected(IconListPreference preference, String value, int index) {
      boolean handled = false;
      Resources resources = preference.getContext().getResources();
      // Settings are written only when the chosen value differs from the current one, but
      // reselecting still retints the icon.
      boolean changed = !TextUtils.equals(preference.getSelectedValue(), value);
      switch(index) {
      case 0:
         handled = this.applyColor(preference, value, resources.getColor(R.color.drawer_color_light), resources.getColor(R.color.drawer_accent_color_light), changed);
         break;
      case 1:
         handled = this.applyColor(preference, value, resources.getColor(R.color.drawer_color_dark), resources.getColor(R.color.drawer_accent_color), changed);
         break;
      case 2:
         handled = this.applyColor(preference, value, resources.getColor(R.color.drawer_color_blue), resources.getColor(R.color.drawer_accent_color), changed);
         break;
      case 3:
         int currentColor = SettingsPrefs.getDrawerCustomColor(preference.getContext());

         // The picker opens with the saved custom color marked; handled stays false here because
         // the result arrives later through IconColorPickedListener.
         if(!this.enabled) {
            Context context = preference.getContext();
            OnColorSelectedListener icon = new IconColorPickedListener(this, preference, value, index);
            ColorPickerDialog dialog = new ColorPickerDialog(context, currentColor, false, currentColor);
            dialog.setMarkSelected();
            dialog.setDismissOnSelect();
            dialog.setOnColorSelectedListener(icon);
            dialog.show();
         } else {
            this.enabled = false;
            preference.setIconColor(currentColor);
            handled = true;
         }
         break;
      default:
         break;
      }

      // False for the picker path and for any index outside 0 to 3.
      return handled;
   }

   /**
    * primary becomes the drawer color and the icon tint, and secondary becomes the accent color.
    */
   final boolean applyColor(IconListPreference preference, String value, int primary, int secondary, boolean updatePrefs) {
      if(updatePrefs) {
         SettingsPrefs.setDrawerColor(preference.getContext(), primary);
         SettingsPrefs.setDrawerAccentColor(preference.getContext(), secondary);
         if(this.listener != null) {
            this.listener.onValueChanged(preference, value);
         }
      }

      this.enabled = false;
      preference.setIconColor(primary);
      return true;
   }
}

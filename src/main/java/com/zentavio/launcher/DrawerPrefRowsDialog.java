/*
 * Positive-button handler for the portrait drawer grid dialog. It stores the row and column picker
 * values in the profile and in saved settings, and shows them as the grid size summary.
 */
package com.zentavio.launcher;

import android.app.Activity;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class DrawerPrefRowsDialog extends MaterialDialog.ButtonCallback
{
  final DrawerPrefActivity prefActivity;
  final NumberPicker rowPicker;
  final NumberPicker columnPicker;
  final Activity activity;

  DrawerPrefRowsDialog(DrawerPrefActivity prefActivity, NumberPicker rowPicker, NumberPicker colPicker, Activity activity)
  {
    this.prefActivity = prefActivity;
    this.rowPicker = rowPicker;
    this.columnPicker = colPicker;
    this.activity = activity;
  }

  public final void onPositive(MaterialDialog dialog)
  {
    super.onPositive(dialog);
    // The live profile and saved settings get the same values; 4 rows and 5 columns give the
    // summary 4 x 5.
    this.prefActivity.profile.numDrawerRows = this.rowPicker.getValue();
    this.prefActivity.profile.numDrawerColumns = this.columnPicker.getValue();
    SettingsPrefs.setDrawerRows(this.activity, this.rowPicker.getValue());
    SettingsPrefs.setDrawerColumns(this.activity, this.columnPicker.getValue());
    this.prefActivity.gridSizePref.setSummary(this.rowPicker.getValue() + " x " + this.columnPicker.getValue());
  }
}

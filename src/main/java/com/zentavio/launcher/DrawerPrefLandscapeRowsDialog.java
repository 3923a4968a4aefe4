/*
 * Positive-button handler for the landscape drawer grid dialog. It copies the row and column
 * picker values into the in-memory profile and into saved settings, then shows them as the grid
 * size summary.
 */
package com.zentavio.launcher;

import android.app.Activity;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class DrawerPrefLandscapeRowsDialog extends MaterialDialog.ButtonCallback
{
  final DrawerPrefActivity prefActivity;
  final NumberPicker landscapeRowPicker;
  final NumberPicker landscapeColumnPicker;
  final Activity activity;

  DrawerPrefLandscapeRowsDialog(DrawerPrefActivity prefActivity, NumberPicker landscapeRowPicker, NumberPicker landscapeColumnPicker, Activity activity)
  {
    this.prefActivity = prefActivity;
    this.landscapeRowPicker = landscapeRowPicker;
    this.landscapeColumnPicker = landscapeColumnPicker;
    this.activity = activity;
  }

  public final void onPositive(MaterialDialog dialog)
  {
    // The base handler runs first, and the pickers are read after it.
    super.onPositive(dialog);
    // The live profile and saved settings get the same values, so they agree; 5 rows and 6 columns
    // give the summary 5 x 6.
    this.prefActivity.profile.numDrawerLandscapeRows = this.landscapeRowPicker.getValue();
    this.prefActivity.profile.numDrawerLandscapeColumns = this.landscapeColumnPicker.getValue();
    SettingsPrefs.setDrawerLandscapeRows(this.activity, this.landscapeRowPicker.getValue());
    SettingsPrefs.setDrawerLandscapeColumns(this.activity, this.landscapeColumnPicker.getValue());
    this.prefActivity.landscapeGridSizePref.setSummary(this.landscapeRowPicker.getValue() + " x " + this.landscapeColumnPicker.getValue());
  }
}

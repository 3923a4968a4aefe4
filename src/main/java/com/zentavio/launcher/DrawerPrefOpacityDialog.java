/*
 * On the positive button, saves the seek bar position as drawer transparency and updates the
 * preference summary.
 */
package com.zentavio.launcher;

import android.app.Activity;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class DrawerPrefOpacityDialog extends MaterialDialog.ButtonCallback
{
	final DrawerPrefActivity prefActivity;
	final Activity activity;
	final SeekBar opacitySeekBar;

	DrawerPrefOpacityDialog(DrawerPrefActivity prefActivity, Activity activity, SeekBar seekBar)
	{
		this.prefActivity = prefActivity;
		this.activity = activity;
		this.opacitySeekBar = seekBar;
	}

	public final void onPositive(MaterialDialog dialog)
	{
		super.onPositive(dialog);
		// The bar measures transparency, so the stored alpha is its inverse: progress 51 stores
		// alpha 204 and shows 20% (51 * 100 / 255 with integer division).
		SettingsPrefs.setDrawerBackgroundAlpha(this.activity, 255 - this.opacitySeekBar.getProgress());
		this.prefActivity.transparencyPref.setSummary(this.opacitySeekBar.getProgress() * 100 / 255 + "%");
	}
}

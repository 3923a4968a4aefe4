/*
 * Shows the opacity seek bar's live position as a percentage while it moves; touch start and stop
 * do nothing.
 */
package com.zentavio.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

final class DrawerPrefOpacitySeekListener implements SeekBar.OnSeekBarChangeListener
{
  final DrawerPrefActivity prefActivity;
  final TextView valueView;

  DrawerPrefOpacitySeekListener(DrawerPrefActivity prefActivity, TextView textView)
  {
    this.prefActivity = prefActivity;
    this.valueView = textView;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Integer division by 255 gives the percent: progress 128 shows 50% and 255 shows 100%.
    this.valueView.setText(progress * 100 / 255 + "%");
  }

  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  public final void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}

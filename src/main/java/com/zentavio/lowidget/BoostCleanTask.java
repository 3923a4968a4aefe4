/*
 * Runs one memory-boost pass for MemoryBoostWidget: onPreExecute reads the last saved progress and
 * starts BoostProgressRunnable, doInBackground frees memory and measures it, and onPostExecute
 * shows the new figures, saves them and hands the new target to the runnable. The task and the
 * runnable share state through these package-private fields; the runnable reads startPercent,
 * displayedPercent, targetProgress, usedMemory and savedUsedMemory. widget.isRunning is true from
 * onPreExecute until the bar finishes, which keeps BoostClickListener from starting a second task.
 */
package com.zentavio.lowidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zentavio.cleanupwidget.MemoryFormatter;
import com.zentavio.cleanupwidget.MemoryUtils;
import com.zentavio.launcher.R;

/**
 * 类名称：BoostCleanTask
 * 
 */
final class BoostCleanTask extends AsyncTask<Integer, Integer, Integer> {
  /**
   * Used memory saved by the previous pass or attach; BoostProgressRunnable compares it with
   * usedMemory to report how much was freed.
   */
  long savedUsedMemory;
  /**
   * Counts down from the saved percent to 0 while the bar drains; displayedPercent then counts up
   * from 0 to the new percent.
   */
  int startPercent;
  int displayedPercent;
  float savedProgress;
  float targetProgress;
  String availableText = "";
  String usedText = "";
  long total = 0l, usedMemory = 0l;
  final MemoryBoostWidget widget;
  Runnable animation;

  BoostCleanTask(MemoryBoostWidget w) {
    this.widget = w;
  }

  @Override
  protected final Integer doInBackground(Integer... params) {
    return measureMemory();
  }

  /**
   * Runs on the main thread after measureMemory. The animation is posted again because the
   * runnable stops at -1 if its countdown ended first; a pending post is removed first, so only one
   * chain steps the bar.
   */
  @Override
  protected final void onPostExecute(Integer result) {
    super.onPostExecute(result);
    if (widget.used != null) {
      widget.used.setText(widget.context.getString(R.string.cleanup_widget_used, usedText));
    }

    if (widget.available != null) {
      widget.available.setText(widget.context.getString(R.string.cleanup_widget_available, availableText));
    }
    SharedPreferences settings = widget.context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
    // Example: 3,000 of 4,000 units used gives 0.75, which the runnable turns into a target of 75.
    this.targetProgress = (float) usedMemory / (float) total;
    settings.edit().putFloat("progress", this.targetProgress).commit();
    
    
    if (widget.progressBar != null && animation != null) {
      widget.progressBar.removeCallbacks(animation);
      widget.progressBar.postDelayed(animation, 15);
    }
    settings.edit().putLong("RemainMemorySize", usedMemory).commit();
    // With an animation, BoostProgressRunnable clears isRunning once the bar stops.
    if (animation == null) {
      widget.isRunning = false;
    }
  }

  @Override
  protected final void onPreExecute() {
    SharedPreferences settings = widget.context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
    savedProgress = settings.getFloat("progress", 0f);
    savedUsedMemory = settings.getLong("RemainMemorySize", 0l);
    widget.isRunning = true;

    // Example: a saved 0.62 becomes 62, so the bar steps down 62 times at 15 ms each.
    startPercent = Math.round(this.savedProgress * 100);
    displayedPercent = 0;
    // -1 marks that no result has arrived yet; BoostProgressRunnable stops when its countdown ends
    // and finds this value.
    targetProgress = -1;

    if (widget.progressBar != null) {
      animation = new BoostProgressRunnable(this);
      widget.progressBar.postDelayed(animation, 300);
    }

    super.onPreExecute();
  }

  private Integer measureMemory() {
    // free memory before measuring it again
    MemoryUtils.cleanMemory(widget.context);
    total = MemoryUtils.getTotalMemory();
    this.usedMemory = total - MemoryUtils.getAvailableMemory(widget.context);
   
    
    this.usedText = MemoryFormatter.formatSize(usedMemory);
    this.availableText = MemoryFormatter.formatSize(MemoryUtils.getAvailableMemory(widget.context));

    return 0;
  }
}

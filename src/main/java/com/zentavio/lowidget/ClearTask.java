/*
 * Runs one clear pass for ClearingWidget. onPreExecute marks the widget as clearing, snapshots
 * bgView into an overlay image placed on the drag layer, and starts ClearProgressRunnable from the
 * previously saved progress; doInBackground frees memory and measures it; onPostExecute saves the
 * new figures and gives the runnable its target. The runnable reads countdown, displayedPercent,
 * targetProgress, usedMemory, savedUsedMemory and total from this task.
 */
package com.zentavio.lowidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.zentavio.cleanupwidget.MemoryUtils;
import com.zentavio.launcher.DragLayer;

/**
 * 类名称：ClearTask
 * 
 */
final class ClearTask extends AsyncTask<Integer, Integer, Integer> {
  Runnable progressRunnable;
  int countdown;
  int displayedPercent;
  float savedProgress;
  float targetProgress;
  long total = 0l, usedMemory = 0l;
  long savedUsedMemory;
  final ClearingWidget widget;
  
  ClearTask(ClearingWidget widget) {
    this.widget = widget;
  }

  @Override
  protected final Integer doInBackground(Integer... params) {
    return measureMemory();
  }

  @Override
  protected final void onPostExecute(Integer result) {
    super.onPostExecute(result);
    // 保存当前的剩余内存
    SharedPreferences settings = widget.launcher.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
    // targetProgress replaces -1 here, and the runnable is reposted in
    // case it stopped while waiting; a pending post is removed first, so only one chain runs.
    this.targetProgress = (float) usedMemory / (float) total;
    settings.edit().putFloat("progress", this.targetProgress).commit();
    if (widget.levelDrawable != null && this.progressRunnable != null) {
      widget.ringView.removeCallbacks(this.progressRunnable);
      widget.ringView.postDelayed(this.progressRunnable, 20);
    }
    settings.edit().putLong("RemainMemorySize", usedMemory).commit();
  }

  @Override
  protected final void onPreExecute() {
    SharedPreferences settings = widget.launcher.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
    savedProgress = settings.getFloat("progress", 0f);
    savedUsedMemory = settings.getLong("RemainMemorySize", 0l);
    ClearingWidget.isClearing = true;
    
    // The snapshot of bgView becomes the overlay image that playClearAnimation later slides away.
    widget.bgView.setDrawingCacheEnabled(true);
    Bitmap bm = Bitmap.createBitmap(widget.bgView.getDrawingCache());
    widget.bgView.destroyDrawingCache();
    if (widget.launcherView == null)
      widget.launcherView = new ImageView(widget.launcher.getApplicationContext());
    widget.launcherView.setImageBitmap(bm);
    DragLayer.LayoutParams params = new DragLayer.LayoutParams(0, 0);
    params.width = bm.getWidth();
    params.height = bm.getHeight();
    // Places the overlay over bgView: the touch position minus the touch's offset inside bgView
    // gives bgView's edge, and the raw-to-local offset is added; see dispatchTouchEvent in
    // ClearingWidget.
    params.x = widget.touchDownX - widget.touchOffsetX + widget.rawOffsetX;
    params.y = widget.touchDownY - widget.touchOffsetY + widget.rawOffsetY;
    params.customPosition = true;
    widget.launcherView.setLayoutParams(params);
    if (widget.launcherView.getParent() == null)
      widget.dragLayer.addView(widget.launcherView);
    // Kept invisible until playClearAnimation shows it at the end of the ring animation.
    widget.launcherView.setVisibility(View.INVISIBLE);
    
    
    // Example: a saved 0.7 gives a countdown of 70 steps at 20 ms each.
    countdown = Math.round(savedProgress * 100);
    displayedPercent = 0;
    targetProgress = -1;
    // 动画：收缩占比，改变颜色，中间数字的变化
    if (widget.levelDrawable != null) {
      progressRunnable = new ClearProgressRunnable(this);
      // The first step waits 600 ms before the ring starts draining.
      widget.ringView.postDelayed(progressRunnable, 600);
    }
    super.onPreExecute();
  }

  private Integer measureMemory() {
    MemoryUtils.cleanMemory(widget.launcher);
    total = MemoryUtils.getTotalMemory();
    long remain = MemoryUtils.getAvailableMemory(widget.launcher);
    usedMemory = total - remain;
    return 0;
  }
}

/*
 * Animates ClearingWidget's ring and percentage for one ClearTask, reposting itself every 20 ms.
 * It first counts countdown down from the saved percent to zero, then, once onPostExecute has set
 * targetProgress, counts displayedPercent up to the new percent, swapping the ring image at the 50
 * and 85 thresholds. At the end it plays the overlay animation, opens ClearAdDialogActivity with
 * the result and broadcasts the update action that makes the widget refresh.
 */
package com.zentavio.lowidget;

import android.content.Intent;
import android.graphics.drawable.ClipDrawable;

import com.zentavio.launcher.R;
import com.zentavio.slidingmenu.ClearAdDialogActivity;

/**
 * 类名称：ClearProgressRunnable
 * 
 */
final class ClearProgressRunnable implements Runnable {
  ClearProgressRunnable(ClearTask task) {
    this.task = task;
  }

  final ClearTask task;

  @Override
  public final void run() {
    if (task.countdown > 0) {
      // While draining, reaching 85 switches to the mid image and reaching 50 to the min image;
      // levelDrawable is re-read because each image is a different drawable.
      if (task.countdown == 50) {
        task.widget.ringView.setImageDrawable(task.widget.minDrawable);
        task.widget.levelDrawable = (ClipDrawable) task.widget.ringView.getDrawable();
      }
      if (task.countdown == 85) {
        task.widget.ringView.setImageDrawable(task.widget.midDrawable);
        task.widget.levelDrawable = (ClipDrawable) task.widget.ringView.getDrawable();
      }

      task.countdown--;
      task.savedProgress = task.countdown;
      // ClipDrawable levels run from 0 to 10,000, so percent times 100 maps 100% to a full ring.
      task.widget.levelDrawable.setLevel(task.countdown * 100);
      task.widget.progressText.setProgress(task.countdown);
      task.widget.ringView.postDelayed(this, 20);
    } else {
      // No result yet: stop here; onPostExecute reposts this runnable once the target is known.
      if (task.targetProgress == -1) {
        return;
      }
      int targetInt = Math.round(task.targetProgress * 100);
      if (task.displayedPercent < targetInt) {
        task.displayedPercent++;
        task.savedProgress = task.displayedPercent;
        if(task.displayedPercent == 50){
          task.widget.ringView.setImageDrawable(task.widget.midDrawable);
          task.widget.levelDrawable = (ClipDrawable) task.widget.ringView.getDrawable();
        }
        if(task.displayedPercent == 85){
          task.widget.ringView.setImageDrawable(task.widget.fullDrawable);
          task.widget.levelDrawable = (ClipDrawable) task.widget.ringView.getDrawable();
        }
        task.widget.levelDrawable.setLevel(task.displayedPercent * 100);
        task.widget.progressText.setProgress(task.displayedPercent);
        task.widget.ringView.postDelayed(this, 20);
      } else {
        float usedS = task.usedMemory >> 20;
        final int cleaned = (int) ((task.savedUsedMemory >> 20) - usedS);
        task.widget.playClearAnimation();
        // show cleaning result
        
        Intent intent = new Intent(task.widget.launcher, ClearAdDialogActivity.class);
        // The sweep is the previous used share as an angle; example: 3 of 4 units used gives 270
        // degrees.
        intent.putExtra("sweepAngle", task.savedUsedMemory * 1f / task.total * 360f);
        String message;
        if (cleaned <= 0) {
          message = task.widget.launcher.getString(R.string.memory_boost_clean_none);
        } else {
          message = task.widget.launcher
              .getString(R.string.memory_boost_clean_result, String.valueOf(cleaned));
        }
        intent.putExtra("message", message);
        try {
          task.widget.launcher.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
        task.widget.launcher.sendBroadcast(new Intent("com.zentavio.ACTION_LO_BOOST_CLEAR_UPDATA"));
        task.widget.ringView.removeCallbacks(this);
      }
    }
  }
}

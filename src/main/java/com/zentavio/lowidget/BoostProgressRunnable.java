/*
 * Steps MemoryBoostWidget's progress bar for one BoostCleanTask, reposting itself every 15 ms:
 * first down from the saved percent to zero, then up to the newly measured percent, then it shows
 * a toast with the freed amount and clears isRunning.
 */
package com.zentavio.lowidget;

import android.widget.Toast;

import com.zentavio.launcher.R;

/**
 * 类名称：BoostProgressRunnable
 * 
 */
final class BoostProgressRunnable implements Runnable {
	BoostProgressRunnable(BoostCleanTask task) {
		this.task = task;
	}

	final BoostCleanTask task;

	@Override
	public final void run() {
		if (task.startPercent > 0) {
			task.startPercent--;
			task.widget.progressBar.setProgress(task.startPercent);
			task.widget.progressBar.postDelayed(this, 15);
		} else {
			if (task.targetProgress == -1) {
				return;
			}
			int targetInt = Math.round(task.targetProgress * 100);
			if (task.displayedPercent < targetInt) {
				task.displayedPercent++;
				task.widget.progressBar.setProgress(task.displayedPercent);
				task.widget.progressBar.postDelayed(this, 15);
			} else {
				// Shifting right by 20 divides by 1,048,576 before subtracting; example:
				// 3,145,728,000 saved and 2,097,152,000 now gives 3000 - 2000 = 1000.
				float usedS = task.usedMemory >> 20;
				int cleaned = (int) ((task.savedUsedMemory >> 20) - usedS);
				if(cleaned <= 0 ){
					Toast.makeText(task.widget.context, R.string.memory_boost_clean_none, Toast.LENGTH_SHORT).show();
				} else{
					Toast.makeText(
							task.widget.context, task.widget.context.getString(R.string.memory_boost_clean_result,
									cleaned), Toast.LENGTH_SHORT).show();
				}
				task.widget.progressBar.removeCallbacks(this);
				task.widget.isRunning = false;
			}
		}
	}
}

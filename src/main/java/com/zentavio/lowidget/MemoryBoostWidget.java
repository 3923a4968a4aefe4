/*
 * A launcher widget that shows used and available memory as text and a progress bar, with a button
 * that starts a BoostCleanTask. The views are looked up in the constructor; on attach the widget
 * measures memory, fills the labels and bar, and saves the used amount and share that the next
 * BoostCleanTask starts its animation from. BoostCleanTask and BoostProgressRunnable read and
 * write its package-private views and isRunning flag.
 */
package com.zentavio.lowidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentavio.cleanupwidget.MemoryFormatter;
import com.zentavio.cleanupwidget.MemoryUtils;
import com.zentavio.launcher.CustomWidgetView;
import com.zentavio.launcher.R;
import com.zentavio.launcher.font.ThemeFont;

public final class MemoryBoostWidget extends CustomWidgetView {

	public MemoryBoostWidget(Context context) {
		super(context);
		
		this.context = context;
		LayoutInflater li = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Any failure while inflating or looking up views is swallowed, so fields may stay null;
		// the null checks here and in BoostCleanTask rely on that.
		try {
			li.inflate(R.layout.memory_boost_widget_layout, this);
			View boostBtn = findViewById(R.id.clear_btn);
			used = (TextView) findViewById(R.id.widget_mem_used_id);
			available = (TextView) findViewById(R.id.widget_mem_available_id);
			Typeface globalFont = ThemeFont.getTypeface(this.context);
			if(globalFont != null){
			  int style = ThemeFont.getTypefaceStyle(this.context);
			  used.setTypeface(globalFont, style);
			  available.setTypeface(globalFont, style);
			}
			progressBar = (ProgressBar) findViewById(R.id.cleanup_widget_progress);
			boostBtn.setOnClickListener(new BoostClickListener(this));
		} catch (Exception e) {
		}
	}

	TextView used;
	TextView available;
	Context context;
	ProgressBar progressBar;
	/**
	 * True while a boost pass or its bar animation is running; BoostClickListener ignores clicks
	 * while it is set.
	 */
	boolean isRunning;

	@Override
	protected final void onAttachedToWindow() {

		long total = MemoryUtils.getTotalMemory();
		// Total minus available is the used amount. It feeds both the "used" label and the bar.
		long usedMemory = total - MemoryUtils.getAvailableMemory(context);
		String usedSize = MemoryFormatter.formatSize(usedMemory);
		String availableSize = MemoryFormatter.formatSize(MemoryUtils.getAvailableMemory(context));
		if (used != null) {
			used.setText(context.getString(R.string.cleanup_widget_used,
					usedSize));
		}

		if (available != null) {
			available.setText(context.getString(
					R.string.cleanup_widget_available, availableSize));
		}

		if (progressBar != null) {
			// Example: 3 of 4 units used gives 0.75, shown as 75.
			float nowProgress = (float) usedMemory / (float) total;
			progressBar.setProgress(Math.round(nowProgress * 100));
			SharedPreferences settings = context.getSharedPreferences(
					"cleanup_widget_pref", Context.MODE_PRIVATE);
			settings.edit().putLong("RemainMemorySize", usedMemory).commit();
			settings.edit().putFloat("progress", nowProgress).commit();
		}
		super.onAttachedToWindow();
	}

}

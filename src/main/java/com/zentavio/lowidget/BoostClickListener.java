/*
 * Starts a BoostCleanTask when the widget's boost button is clicked, unless a pass is still
 * running.
 */
package com.zentavio.lowidget;

import android.view.View;

/**
 * 类名称：BoostClickListener
 */
final class BoostClickListener implements View.OnClickListener {
  BoostClickListener(MemoryBoostWidget w) {
    this.widget = w;
  }

  final MemoryBoostWidget widget;

  @Override
  public final void onClick(View v) {
    
    if (!widget.isRunning)
      new BoostCleanTask(widget).execute();
  }
}

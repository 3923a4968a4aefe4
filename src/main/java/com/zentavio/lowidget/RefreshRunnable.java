/*
 * Calls ClearingWidget.refreshProgress when the widget's handler runs it, one second after the
 * window becomes visible.
 */
package com.zentavio.lowidget;

/**
 * 类名称：RefreshRunnable
 * 
 */
final class RefreshRunnable implements Runnable {

	RefreshRunnable(ClearingWidget clearingWidget) {
		this.widget = clearingWidget;
	}

	final ClearingWidget widget;

	@Override
	public final void run() {
		widget.refreshProgress();
	}
}

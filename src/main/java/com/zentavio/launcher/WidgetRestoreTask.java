/*
 * When run, binds the widget with this id and host view. It uses the screen and cell X of the
 * launcher's pendingAddInfo and the pendingWidgetInfo, both read at run time. It then leaves drag
 * mode, passing true when the result code is nonzero.
 */
package com.zentavio.launcher;

import android.appwidget.AppWidgetHostView;

final class WidgetRestoreTask implements Runnable {
    final Launcher launcher;
    final int appWidgetId;
    final AppWidgetHostView hostView;
    final int resultCode;

    WidgetRestoreTask(Launcher launcher, int appWidgetId, AppWidgetHostView appWidgetHostView, int resultCode) {
        this.launcher = launcher;
        this.appWidgetId = appWidgetId;
        this.hostView = appWidgetHostView;
        this.resultCode = resultCode;
    }

    public final void run() {
        Launcher.bindWidget(this.launcher, this.appWidgetId, this.launcher.pendingAddInfo.screen, this.launcher.pendingAddInfo.cellX, this.hostView, this.launcher.pendingWidgetInfo);
        this.launcher.exitDragModeDelayed(this.resultCode != 0, false);
    }
}

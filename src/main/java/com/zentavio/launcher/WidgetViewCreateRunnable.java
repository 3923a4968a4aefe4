/*
 * Creates the host view for a widget bound by WidgetBindRunnable and adds it to the launcher's
 * drag layer. It acts only when widgetState is 1 and then sets it to 2, so a second run does
 * nothing.
 */
package com.zentavio.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.view.View;

import com.zentavio.launcher.widget.WidgetItem;

final class WidgetViewCreateRunnable implements Runnable {
    final EditModePagedView view;
    final AppWidgetProviderInfo info;
    final WidgetItem widgetItem;

    WidgetViewCreateRunnable(EditModePagedView editModePagedView, AppWidgetProviderInfo appWidgetProviderInfo, WidgetItem widgetItem) {
        this.view = editModePagedView;
        this.info = appWidgetProviderInfo;
        this.widgetItem = widgetItem;
    }

    @Override
    public final void run() {
        if (this.view.widgetState == 1) {
            AppWidgetHostView hostView = this.view.launcher.getAppWidgetHost().createView(this.view.getContext(), this.view.appWidgetId, this.info);
            this.widgetItem.hostView = hostView;
            this.view.widgetState = 2;
            // The view is added hidden, at the drag layer's origin, and marked as a widget in its
            // layout params.
            hostView.setVisibility(View.INVISIBLE);
            // getSize returns width and height in its first two slots for the widget's span, and
            // these become the layout params' size.
            int[] size = this.view.launcher.grid.getSize(this.widgetItem.spanX, this.widgetItem.spanY, false);
            DragLayer.LayoutParams layoutParams = new DragLayer.LayoutParams(size[0], size[1]);
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.isWidget = true;
            hostView.setLayoutParams(layoutParams);
            this.view.launcher.getDragLayer().addView(hostView);
        }
    }
}

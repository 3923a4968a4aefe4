/*
 * Allocates a new app widget id on the launcher's widget host, stores it on the edit-mode view,
 * and tries to bind the widget provider to it. widgetState becomes 1 only when binding is allowed.
 * WidgetViewCreateRunnable checks that state before creating the host view.
 */
package com.zentavio.launcher;

import android.appwidget.AppWidgetManager;
import android.os.Build;
import android.os.Bundle;

import com.zentavio.launcher.widget.WidgetItem;

final class WidgetBindRunnable implements Runnable {
    final EditModePagedView view;
    final Bundle bundle;
    final WidgetItem widgetInfo;

    WidgetBindRunnable(EditModePagedView view, Bundle bundle, WidgetItem widgetItem) {
        this.view = view;
        this.bundle = bundle;
        this.widgetInfo = widgetItem;
    }

    @Override
    public final void run() {
        this.view.appWidgetId = this.view.launcher.getAppWidgetHost().allocateAppWidgetId();
        // Below API 16 no bind is tried, so the id is allocated but widgetState keeps its previous
        // value.
        boolean bindWidget = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        if (bindWidget) {
            // The options bundle is passed only when one was given and the overload exists (API 17).
            if (this.bundle == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // bindAppWidgetIdIfAllowed returns false when binding is not permitted, leaving
                // widgetState unchanged.
                if (AppWidgetManager.getInstance(this.view.launcher).bindAppWidgetIdIfAllowed(this.view.appWidgetId, this.widgetInfo.provider)) {
                    this.view.widgetState = 1;
                }
            } else if (AppWidgetManager.getInstance(this.view.launcher).bindAppWidgetIdIfAllowed(this.view.appWidgetId, this.widgetInfo.provider, this.bundle)) {
                this.view.widgetState = 1;
            }
        }
    }
}

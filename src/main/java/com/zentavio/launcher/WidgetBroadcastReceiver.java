/*
 * Handles four widget-creation broadcast actions, for frame, contact, free style and clock update,
 * and binds the view's pending widget. For the first three, the broadcast's widget id must equal
 * the provider's widget id; the clock action has no id check. A drop flag in the intent decides
 * whether the launcher grid's drop size is passed to bindPendingWidget. pendingWidget is cleared
 * after each bind, so a later broadcast cannot bind it twice.
 */
package com.zentavio.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zentavio.lowidget.freestyle.util.FreeStyleWidgetUtil;
import com.zentavio.lowidget.locontact.ContactWidgetUtil;
import com.zentavio.lowidget.rahmen.FrameWidgetUtil;

final class WidgetBroadcastReceiver extends BroadcastReceiver {
    final EditModePagedView view;

    WidgetBroadcastReceiver(EditModePagedView editModePagedView) {
        this.view = editModePagedView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // dropSize stays null unless the intent's drop flag is set, so non-drop binds pass no
        // size.
        int[] dropSize = null;
        boolean isDrop;
        int widgetId;
        String action;
        // A null intent is ignored.
        if (intent != null) {
            action = intent.getAction();
            if (TextUtils.equals(action, FrameWidgetUtil.ACTION_WIDGET_CREATE)) {
                widgetId = intent.getIntExtra(FrameWidgetUtil.EXTRA_WIDGET_ID, FrameWidgetUtil.DEFAULT_WIDGET_ID);
                isDrop = intent.getBooleanExtra(FrameWidgetUtil.EXTRA_IS_DROP, false);
                // The provider's widget id is cast to int before comparing; a mismatch or no
                // pending widget leaves the broadcast without effect.
                if (widgetId == ((int) AppComponent.getProvider().getWidgetId()) && this.view.pendingWidget != null) {
                    // Widget setup finished, continue with binding
                    if (isDrop) {
                        dropSize = this.view.launcher.grid.dropSize;
                    }
                    // Only the frame path checks the bind result, calling onWidgetAdded just when
                    // binding succeeded.
                    if (EditModePagedView.bindPendingWidget(this.view, this.view.pendingWidget.container, this.view.pendingWidget, dropSize)) {
                        FrameWidgetUtil.onWidgetAdded(this.view.launcher, widgetId);
                    }
                    // Clearing happens even when binding fails, so a failed bind is not retried by
                    // a later broadcast.
                    this.view.pendingWidget = null;
                }
            } else if (TextUtils.equals(action, ContactWidgetUtil.ACTION_WIDGET_CREATE)) {
                widgetId = intent.getIntExtra(ContactWidgetUtil.EXTRA_WIDGET_ID, ContactWidgetUtil.DEFAULT_WIDGET_ID);
                isDrop = intent.getBooleanExtra(ContactWidgetUtil.EXTRA_IS_DROP, false);
                if (widgetId == ((int) AppComponent.getProvider().getWidgetId()) && this.view.pendingWidget != null) {
                    // Widget setup finished, continue with binding
                    if (isDrop) {
                        dropSize = this.view.launcher.grid.dropSize;
                    }
                    EditModePagedView.bindPendingWidget(this.view, this.view.pendingWidget.container, this.view.pendingWidget, dropSize);
                    this.view.pendingWidget = null;
                }
            } else if (TextUtils.equals(action, "com.zentavio.lowidget.ACTION_FREE_STYLE_WIDGET_CREATE")) {
                // The free-style path reads the appWidgetId extra, defaulting to -1 when it is
                // absent.
                widgetId = intent.getIntExtra("appWidgetId", -1);
                isDrop = intent.getBooleanExtra(FreeStyleWidgetUtil.EXTRA_IS_DROP, false);
                if (widgetId == ((int) AppComponent.getProvider().getWidgetId()) && this.view.pendingWidget != null) {
                    // Widget setup finished, continue with binding
                    if (isDrop) {
                        dropSize = this.view.launcher.grid.dropSize;
                    }
                    EditModePagedView.bindPendingWidget(this.view, this.view.pendingWidget.container, this.view.pendingWidget, dropSize);
                    this.view.pendingWidget = null;
                }
            } else if (TextUtils.equals(action, "action_clock_view_update")) {
                isDrop = intent.getBooleanExtra("extra_is_drop_widget", false);
                // The clock update path binds any pending widget without comparing ids.
                if (this.view.pendingWidget != null) {
                    if (isDrop) {
                        dropSize = this.view.launcher.grid.dropSize;
                    }
                    EditModePagedView.bindPendingWidget(this.view, this.view.pendingWidget.container, this.view.pendingWidget, dropSize);
                    this.view.pendingWidget = null;
                }
            }
        }

    }
}

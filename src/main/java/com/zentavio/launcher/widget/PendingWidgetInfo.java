package com.zentavio.launcher.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;

import com.zentavio.launcher.AppItemInfo;

/**
 * A widget on its way to the home screen: an installed provider's widget, or one of the
 * launcher's own (customType above 0, see WidgetItem), with the container, page, cell and span
 * it is to take.
 */
public class PendingWidgetInfo extends AppItemInfo {
    public final AppWidgetProviderInfo info;
    public final ComponentName componentName;
    public final int customType;

    public PendingWidgetInfo(AppWidgetProviderInfo info) {
        this.info = info;
        this.componentName = info.provider;
        this.customType = 0;
        itemType = ITEM_TYPE_APPWIDGET;
        container = CONTAINER_DESKTOP;
    }

    public PendingWidgetInfo(WidgetItem item) {
        this.info = item.info;
        this.componentName = item.provider;
        this.customType = item.customType;
        itemType = ITEM_TYPE_APPWIDGET;
        container = CONTAINER_DESKTOP;
        spanX = item.spanX;
        spanY = item.spanY;
    }
}

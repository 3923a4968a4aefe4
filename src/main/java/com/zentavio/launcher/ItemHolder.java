package com.zentavio.launcher;

/**
 * What a launcher worker thread works on: the app widget id it releases.
 */
final class ItemHolder {
    final int appWidgetId;

    ItemHolder(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }
}

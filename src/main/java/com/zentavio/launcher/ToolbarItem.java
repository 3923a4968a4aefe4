package com.zentavio.launcher;

import android.graphics.Bitmap;

/**
 * One slot of the notification toolbar: its icon and label, the view ids it fills, the operation
 * a tap sends to LauncherService and, for an app item, the flattened component.
 */
final class ToolbarItem {
    final Bitmap icon;
    final CharSequence label;
    final int operation;
    final String component;
    final int iconViewId;
    final int clickViewId;
    final int labelViewId;

    ToolbarItem(LauncherService service, Bitmap icon, String label, int operation, String component,
            int iconViewId, int clickViewId, int labelViewId) {
        this.icon = icon;
        this.label = label;
        this.operation = operation;
        this.component = component;
        this.iconViewId = iconViewId;
        this.clickViewId = clickViewId;
        this.labelViewId = labelViewId;
    }
}

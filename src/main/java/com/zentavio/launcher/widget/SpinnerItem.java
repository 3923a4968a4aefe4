package com.zentavio.launcher.widget;

import android.graphics.drawable.Drawable;

/**
 * One entry of a SimpleSpinner's menu: its id, label and optional icon.
 */
public final class SpinnerItem {
    public final int id;
    public final String label;
    public final Drawable icon;

    public SpinnerItem(int id, String label, Drawable icon) {
        this.id = id;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return label;
    }
}

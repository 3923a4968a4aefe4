package com.zentavio.launcher;

import android.content.ComponentName;

/**
 * A dragged item that stands for a component (a widget provider, say) rather than an app or a
 * shortcut.
 */
public class ComponentHolder extends AppItemInfo {
    public ComponentName componentName;

    public ComponentHolder(ComponentName componentName) {
        this.componentName = componentName;
    }
}

package com.zentavio.lowidget;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zentavio.launcher.ShortcutItem;

/**
 * A shortcut on the home screen: tagged with its ShortcutItem (cell, span, screen), a tap launches
 * its target intent through the Launcher.
 */
public class ShortcutItemView extends TextView {
    final Intent target;

    public ShortcutItemView(Context context, ShortcutItem item, Intent target) {
        super(context);
        this.target = target;
        setTag(item);
        setOnClickListener(new ShortcutClickListener(this, context));
    }
}

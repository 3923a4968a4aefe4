package com.zentavio.launcher;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the launcher's own widgets (clock, search bar, bubble widgets), which sit in workspace
 * cells like app widgets.
 */
public class BaseWidgetView extends FrameLayout {
    public BaseWidgetView(Context context) {
        super(context);
    }
}

package com.zentavio.launcher;

import android.content.Context;

/**
 * Base of the launcher's own widgets that build their content from a layout of their own
 * (memory boost, native ad).
 */
public class CustomWidgetView extends BaseWidgetView {
    public CustomWidgetView(Context context) {
        super(context);
    }
}

package com.zentavio.launcher.widget;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;

/**
 * An entry of the edit mode's widget list: an installed widget provider, or one of the
 * launcher's own widgets (customType above 0), with the cells it takes and, once added, its
 * host view.
 */
public class WidgetItem {
    /** The launcher's own widgets. */
    public static final int CUSTOM_CLOCK = 1;
    public static final int CUSTOM_SEARCH = 2;
    public static final int CUSTOM_MEMORY_BOOST = 3;
    public static final int CUSTOM_CLEARING = 4;
    /** The search bar that opens the launcher's app list instead of the global search. */
    public static final int CUSTOM_APP_SEARCH = 5;
    public static final int CUSTOM_NATIVE_AD = 6;

    public final AppWidgetProviderInfo info;
    public final ComponentName provider;
    public final int customType;
    public final CharSequence label;
    public final int previewResId;
    public int spanX;
    public int spanY;
    public AppWidgetHostView hostView;

    public WidgetItem(AppWidgetProviderInfo info, CharSequence label, int spanX, int spanY) {
        this.info = info;
        this.provider = info.provider;
        this.customType = 0;
        this.label = label;
        this.previewResId = 0;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    public WidgetItem(int customType, CharSequence label, int previewResId, int spanX, int spanY) {
        this.info = null;
        this.provider = null;
        this.customType = customType;
        this.label = label;
        this.previewResId = previewResId;
        this.spanX = spanX;
        this.spanY = spanY;
    }
}

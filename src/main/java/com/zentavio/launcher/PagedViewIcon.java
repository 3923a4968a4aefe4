package com.zentavio.launcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * An app in the drawer: its icon above its label. The app (AppInfo) is the view's tag.
 */
public class PagedViewIcon extends TextView {

    public PagedViewIcon(Context context) {
        super(context);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the app. The drawer gives the icon size and the label settings; without a drawer the
     * default icon size and the layout's label style are used.
     */
    public void applyAppInfo(AppInfo info, AppsCustomizePagedView drawer) {
        setText(info.title);
        int size = drawer != null ? drawer.iconSize : getResources().getDimensionPixelSize(R.dimen.drawer_icon_size);
        Drawable icon = null;
        if (info.iconBitmap != null) {
            icon = new BitmapDrawable(getResources(), info.iconBitmap);
            icon.setBounds(0, 0, size, size);
        }
        setCompoundDrawables(null, icon, null, null);
        if (drawer != null) {
            setTextColor(drawer.labelColor);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, drawer.labelSize);
            setMaxLines(drawer.labelMultiline ? 2 : 1);
        }
        setEllipsize(TextUtils.TruncateAt.END);
        setTag(info);
    }
}

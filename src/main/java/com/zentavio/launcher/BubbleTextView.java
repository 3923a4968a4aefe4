package com.zentavio.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

/**
 * An item's view on the home screen: its icon over its title, with an optional shadow under the
 * title and a count badge in the top corner.
 */
public class BubbleTextView extends TextView {
    private static final float SHADOW_RADIUS = 2.0f;
    private CharSequence title;
    private boolean labelVisible = true;
    private boolean shadowEnabled;
    private int shadowColor = Color.BLACK;
    private int badgeCount;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        badgePaint.setColor(getResources().getColor(R.color.badge_background));
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows an app as on the desktop ("isDesktop"), in the drawer ("isDrawer") or plainly (null). */
    public void applyFromAppInfo(AppInfo info, String mode) {
        int iconMode = "isDrawer".equals(mode) ? BitmapUtils.ICON_DRAWER : BitmapUtils.ICON_DESKTOP;
        applyIconAndTitle(BitmapUtils.createIconDrawable(getContext(), info.iconBitmap, iconMode), info.title);
        setTextColor("isDrawer".equals(mode) ? SettingsPrefs.getDrawerLabelColor(getContext())
                : SettingsPrefs.getDesktopLabelColor(getContext()));
        setTag(info);
    }

    /** Shows a shortcut; its icon comes from the cache when it has none of its own. */
    public void applyFromShortcutInfo(ShortcutHolder info, IconCache iconCache) {
        applyIconAndTitle(BitmapUtils.createIconDrawable(getContext(), info.getIcon(iconCache), BitmapUtils.ICON_DESKTOP),
                info.title);
        setTag(info);
    }

    private void applyIconAndTitle(Drawable icon, CharSequence title) {
        setCompoundDrawables(null, icon, null, null);
        this.title = title;
        setText(labelVisible ? title : "");
        setContentDescription(title);
    }

    /** Shows or hides the title; the icon keeps its place. */
    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
        setText(visible ? title : "");
    }

    public void setShadowEnabled(boolean enabled) {
        shadowEnabled = enabled;
        applyShadow();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        applyShadow();
    }

    private void applyShadow() {
        if (shadowEnabled && Color.alpha(shadowColor) != 0) {
            setShadowLayer(SHADOW_RADIUS, 0, 1, shadowColor);
        } else {
            setShadowLayer(0, 0, 0, 0);
        }
    }

    /** The count shown in the badge (unread calls or messages); 0 hides it. */
    public void setBadgeCount(int count) {
        badgeCount = count;
        invalidate();
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeCount > 0) {
            float radius = getResources().getDimension(R.dimen.badge_radius);
            float cx = getScrollX() + getWidth() - radius - getPaddingRight();
            float cy = getScrollY() + radius + getPaddingTop();
            canvas.drawCircle(cx, cy, radius, badgePaint);
            badgeTextPaint.setTextSize(radius * 1.2f);
            String text = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
            canvas.drawText(text, cx, cy - (badgeTextPaint.ascent() + badgeTextPaint.descent()) / 2, badgeTextPaint);
        }
    }
}

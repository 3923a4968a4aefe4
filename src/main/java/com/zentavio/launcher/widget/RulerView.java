/*
 * Draws the letters of AppsCustomizePagedView.SECTIONS in equal-height cells down the view and
 * maps touches back to those cells. Touching or dragging picks the letter under the finger, asks
 * the linked paged view to scroll to that section and marks the letter bold; lifting or cancelling
 * clears the mark. The paged view reports the sections in view through setSectionRange, which
 * colours that run of letters.
 */
package com.zentavio.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zentavio.launcher.AppsCustomizePagedView;
import com.zentavio.launcher.R;

/**
 * The drawer's A–Z ruler: the section letters from top to bottom. Touching a letter shows the first
 * app of that section; the letters of the sections in view are highlighted.
 */
public class RulerView extends View {
    private static final String SECTIONS = AppsCustomizePagedView.SECTIONS;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    private final int highlightColor;
    private AppsCustomizePagedView pagedView;
    private int touchedIndex = -1;
    private int rangeStart = -1;
    private int rangeEnd = -1;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is 11 scaled by the user's font scale, like an sp value.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textColor = getResources().getColor(R.color.drawer_ruler_text);
        highlightColor = getResources().getColor(R.color.drawer_accent_color);
    }

    public void setPagedView(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
        // The view must be non-null; the link goes both ways so the paged view can call
        // setSectionRange on this ruler.
        pagedView.setRuler(this);
    }

    /** Highlights the letters from the first to the last section in view. */
    public void setSectionRange(String first, String last) {
        int start = first == null ? -1 : SECTIONS.indexOf(first);
        int end = last == null ? -1 : SECTIONS.indexOf(last);
        // Redraws only on a change; a name not found in SECTIONS gives -1, the same as null.
        if (start != rangeStart || end != rangeEnd) {
            rangeStart = start;
            rangeEnd = end;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SECTIONS.length();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < SECTIONS.length(); i++) {
            // If rangeEnd is -1 or below rangeStart, Math.max falls back to rangeStart, so only
            // the first letter lights up; an unknown start lights none.
            boolean inRange = rangeStart >= 0 && i >= rangeStart && i <= Math.max(rangeStart, rangeEnd);
            paint.setColor(i == touchedIndex || inRange ? highlightColor : textColor);
            paint.setFakeBoldText(i == touchedIndex);
            // The baseline sits half a text height below the cell's middle: with a 20px cell and
            // 11px text, letter 2 draws at 40 + 15.5 = 55.5 below the top padding.
            float y = getPaddingTop() + cell * i + (cell + paint.getTextSize()) / 2f;
            canvas.drawText(SECTIONS.substring(i, i + 1), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || pagedView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SECTIONS.length();
                // A zero-height view maps every touch to the first letter instead of dividing by
                // zero; otherwise y 55 over 20px cells gives index 2.
                int index = cell <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / cell);
                // Clamping makes drags above or below the ruler stick to the first or last letter.
                index = Math.max(0, Math.min(SECTIONS.length() - 1, index));
                // Scrolls only when the finger enters a new cell, not on every move.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    pagedView.scrollToSection(SECTIONS.substring(index, index + 1));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}

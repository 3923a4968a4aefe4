package com.zentavio.launcher.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zentavio.launcher.BaseRecyclerViewFastScrollBar;
import com.zentavio.launcher.R;

/**
 * A list of sectioned rows (its adapter is a BaseListAdapter). The section label is drawn in the
 * left gutter beside the first row of each section, and the label of the top section stays pinned
 * at the top until the next section pushes it up. An optional fast-scroll thumb is drawn on top.
 */
public class PinnedHeaderListView extends ListView {
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int gutterWidth;
    private BaseRecyclerViewFastScrollBar fastScrollBar;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gutterWidth = (int) (32 * density);
        labelPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);
        labelPaint.setColor(getResources().getColor(R.color.drawer_accent_color));
        setPadding(gutterWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        setVerticalScrollBarEnabled(false);
        setDivider(null);
    }

    public void setFastScrollBar(BaseRecyclerViewFastScrollBar scrollBar) {
        fastScrollBar = scrollBar;
    }

    /** Public so that scroll listeners in other packages can read the offset. */
    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getAdapter() instanceof BaseListAdapter && getChildCount() > 0) {
            BaseListAdapter adapter = (BaseListAdapter) getAdapter();
            int first = getFirstVisiblePosition();
            float labelHeight = labelPaint.getTextSize() * 1.5f;
            float pinnedTop = getPaddingTop();
            boolean pushed = false;
            for (int i = 1; i < getChildCount(); i++) {
                View row = getChildAt(i);
                if (startsSection(adapter, first + i)) {
                    drawLabel(canvas, adapter.getSectionLabel(adapter.getSectionForPosition(first + i)), row.getTop());
                    if (!pushed) {
                        // The next section's label pushes the pinned one up when they would overlap.
                        pinnedTop = Math.min(pinnedTop, row.getTop() - labelHeight);
                        pushed = true;
                    }
                }
            }
            drawLabel(canvas, adapter.getSectionLabel(adapter.getSectionForPosition(first)), pinnedTop);
        }
        if (fastScrollBar != null) {
            fastScrollBar.draw(canvas, computeVerticalScrollRange(), computeVerticalScrollExtent());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (fastScrollBar != null && fastScrollBar.handleTouch(event)) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (fastScrollBar != null && fastScrollBar.handleTouch(event)) || super.onTouchEvent(event);
    }

    private void drawLabel(Canvas canvas, Object label, float top) {
        if (label != null) {
            canvas.drawText(label.toString(), gutterWidth / 2f, top + labelPaint.getTextSize() * 1.2f, labelPaint);
        }
    }

    private static boolean startsSection(BaseListAdapter adapter, int position) {
        int section = adapter.getSectionForPosition(position);
        return section >= 0 && adapter.getPositionForSection(section) == position;
    }
}

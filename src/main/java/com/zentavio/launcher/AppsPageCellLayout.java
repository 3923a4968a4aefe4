/*
 * setGridSize stores the grid and requests a new layout; onMeasure then derives cellWidth and
 * cellHeight, which onLayout reads, so onLayout depends on a prior measure pass.
 */
package com.zentavio.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of equal cells filled row by row: the icons of one drawer page, or one row of a list.
 * With a row count and an exact height the rows share that height; otherwise each row is as tall
 * as its tallest child.
 */
public class AppsPageCellLayout extends ViewGroup {
    private int columns = 1;
    private int rows;
    private int cellWidth;
    private int cellHeight;

    public AppsPageCellLayout(Context context) {
        super(context);
    }

    public void setGridSize(int columns, int rows) {
        // Columns are at least 1, so the division in onMeasure and the modulo in onLayout never
        // see zero.
        this.columns = Math.max(1, columns);
        this.rows = rows;
        requestLayout();
    }

    public int getColumns() {
        return columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops the remainder; for example, width 400 with padding 10 and 10 and
        // 4 columns gives 95 per cell.
        cellWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / columns;
        // Rows share the height only when a row count is set and the parent gives an exact height.
        boolean fixedRows = rows > 0 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        cellHeight = fixedRows ? Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom()) / rows : 0;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = fixedRows ? MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            if (!fixedRows) {
                // Without fixed rows, every cell takes the height of the tallest child.
                cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
            }
        }
        int height = fixedRows ? MeasureSpec.getSize(heightMeasureSpec)
                : getPaddingTop() + getPaddingBottom() + (count + columns - 1) / columns * cellHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childLeft = getPaddingLeft() + (i % columns) * cellWidth;
            int childTop = getPaddingTop() + (i / columns) * cellHeight;
            // A child keeps its own measured height inside its cell slot.
            child.layout(childLeft, childTop, childLeft + cellWidth, childTop + child.getMeasuredHeight());
        }
    }
}

package com.zentavio.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of equal cells (a workspace page, the hotseat). Its item views sit in an inner container
 * that places each at its cell, so an item's parent's parent is the CellLayout.
 */
public class CellLayout extends ViewGroup {
    private int countX = 4;
    private int countY = 4;
    private int cellWidth;
    private int cellHeight;
    private final ItemContainer items;
    private SelectionHelper selectionHelper;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        items = new ItemContainer(context);
        addView(items);
    }

    public void setGridSize(int countX, int countY) {
        this.countX = countX;
        this.countY = countY;
        requestLayout();
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /** The container of the item views. */
    public ViewGroup getItems() {
        return items;
    }

    /** Adds an item view at its cell (index -1 appends); false when the cell is outside the grid. */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams lp, boolean markCells) {
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.spanX > countX || lp.cellY + lp.spanY > countY) {
            return false;
        }
        child.setId(childId);
        items.addView(child, index, lp);
        return true;
    }

    /** The item view covering the cell, or null. */
    public View getChildAt(int cellX, int cellY) {
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (cellX >= lp.cellX && cellX < lp.cellX + lp.spanX && cellY >= lp.cellY && cellY < lp.cellY + lp.spanY) {
                return child;
            }
        }
        return null;
    }

    /** Whether a span at the cell fits the grid and covers no item but the ignored one. */
    public boolean isRegionVacant(int cellX, int cellY, int spanX, int spanY, View ignore) {
        if (cellX < 0 || cellY < 0 || cellX + spanX > countX || cellY + spanY > countY) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                View child = getChildAt(x, y);
                if (child != null && child != ignore) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The first vacant place for the span, row by row, into cell; false when there is none. */
    public boolean findVacantCell(int[] cell, int spanX, int spanY) {
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isRegionVacant(x, y, spanX, spanY, null)) {
                    cell[0] = x;
                    cell[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /** The cell under a point in this layout's coordinates, clamped to the grid. */
    public void pointToCell(int x, int y, int[] cell) {
        int hStart = getPaddingLeft();
        int vStart = getPaddingTop();
        cell[0] = cellWidth > 0 ? Math.max(0, Math.min(countX - 1, (x - hStart) / cellWidth)) : 0;
        cell[1] = cellHeight > 0 ? Math.max(0, Math.min(countY - 1, (y - vStart) / cellHeight)) : 0;
    }

    /** The folder icon highlighting a drop over it; hidden when the drag leaves this layout. */
    public void setSelectionHelper(SelectionHelper helper) {
        if (selectionHelper != null && selectionHelper != helper) {
            selectionHelper.hide();
        }
        selectionHelper = helper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        cellWidth = innerWidth / countX;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            cellHeight = AppComponent.getInstance().getGrid().getDeviceProfile().cellHeight;
            height = cellHeight * countY + getPaddingTop() + getPaddingBottom();
            innerHeight = cellHeight * countY;
        } else {
            cellHeight = innerHeight / countY;
        }
        items.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        items.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + items.getMeasuredWidth(),
                getPaddingTop() + items.getMeasuredHeight());
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Places each item view at its cell, sized to its span. */
    private final class ItemContainer extends ViewGroup {
        ItemContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                lp.x = lp.cellX * cellWidth + lp.leftMargin;
                lp.y = lp.cellY * cellHeight + lp.topMargin;
                lp.width = lp.spanX * cellWidth - lp.leftMargin - lp.rightMargin;
                lp.height = lp.spanY * cellHeight - lp.topMargin - lp.bottomMargin;
                child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }

        @Override
        public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
            return p instanceof CellLayout.LayoutParams;
        }
    }

    /** An item's cell and span; x and y are its pixel position, worked out at measure time. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int spanX;
        public int spanY;
        int x;
        int y;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}

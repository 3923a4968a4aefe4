package com.zentavio.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar under the App Picks tabs: it underlines the selected one of the two tabs.
 */
public class AppPickTabIndicator extends View {
    static final int TAB_COUNT = 2;
    private final Paint paint = new Paint();
    int selected;

    public AppPickTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.app_pick_indicator));
    }

    /** Moves the bar under the tab of the given page. */
    public void selectTab(int page) {
        selected = page;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float tabWidth = getWidth() / (float) TAB_COUNT;
        canvas.drawRect(selected * tabWidth, 0, (selected + 1) * tabWidth, getHeight(), paint);
    }
}

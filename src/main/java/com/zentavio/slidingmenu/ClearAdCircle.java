/*
 * Draws a circular progress ring with a percentage label: a faint full circle, a coloured arc
 * whose sweep in degrees is the current progress, and the percentage centred inside. Callers set
 * the target with animateTo and then call startAnimation. The animator's ProgressUpdateListener is
 * built on this view, and setProgress stores a value and requests a redraw. onDraw relies on the
 * arc bounds that onSizeChanged builds.
 */
package com.zentavio.slidingmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zentavio.R;

public class ClearAdCircle extends View {
    private float radius;
    private Paint paint;
    private float centerX, centerY;
    private float progress = 0;
    private RectF arcBounds;
    private float animStart = 0f;
    float sweepAngle = 0f;
    private float strokeWidth = 20;
    private float textHalfWidth = 0f;
    private float titleTextSize = 70;
    private int textColor = 0xeeffffff;
    private int labelTextSize = 20;
    private float extraPadding = 0;
    private float outerRadius = 0;
    private float innerRadius = 0;
    private float ringMargin = 0;
    Rect textBounds = new Rect();

    public ClearAdCircle(Context context) {
        super(context);
        initPaint();
    }

    public ClearAdCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearAdCircle);
        // 25 px when the attribute is absent.
        labelTextSize = typedArray.getDimensionPixelSize(R.styleable.ClearAdCircle_labelTextSize, 25);
        typedArray.recycle();
    }

    private void initPaint() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);


        strokeWidth = getResources().getDimension(R.dimen.junk_file_ring_width);
        ringMargin = getResources().getDimension(R.dimen.junk_file_ring_margin);
        // The resource margin is reduced to 1/1.75 of its value; for example, 14 px becomes 8 px.
        ringMargin /= 1.75F;
        titleTextSize = 3 * getResources().getDimension(R.dimen.junk_file_title_text_size);

        paint.setTextSize(titleTextSize);
        // The paint keeps three times the resource size only until onDraw replaces it with
        // labelTextSize. The field itself ends at three quarters of the resource size.
        titleTextSize /= 4;

        animator = ValueAnimator.ofFloat(0, 270);
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.setInterpolator(new LinearInterpolator());
    }

    ValueAnimator animator;

    public final void animateTo(float angle) {
        animStart = progress;
        sweepAngle = angle;
        // Three values make the arc run from the current progress down to 0 and then up to the
        // target, for example 120 to 0 to 270.
        animator.setFloatValues(animStart, 0, sweepAngle);
    }

    public final void startAnimation() {
        animator.cancel();
        // The duration scales with the target sweep: 270 degrees gives 2000 * 270 / 360 = 1500 ms.
        // The cast drops any fraction of the angle before the multiplication.
        animator.setDuration((2000 * (long) sweepAngle) / 360);
        animator.start();
    }

    public final void setProgress(float value) {
        progress = value;
        this.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        radius = Math.min(w / 2, h / 2) - getPaddingLeft() - ringMargin;
        outerRadius = radius;
        innerRadius = outerRadius - extraPadding - strokeWidth;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // The stroke straddles the oval's edge, so insetting by half the stroke width keeps it
        // inside the padded and margined area.
        arcBounds = new RectF(getPaddingLeft() + ringMargin + extraPadding / 2 + strokeWidth / 2,
                getPaddingTop() + ringMargin + extraPadding / 2 + strokeWidth / 2,
                w - getPaddingRight() - ringMargin - extraPadding / 2 - strokeWidth / 2,
                h - getPaddingBottom() - ringMargin - extraPadding / 2 - strokeWidth / 2);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grey track always spans the whole circle, starting from -90 degrees (the top) and
        // running clockwise.
        paint.setColor(0x80cccccc);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcBounds, -90, 360, false, paint);

        // The arc is green below 180 degrees and yellow from 180 up.
        if (progress >= 280) {
            paint.setColor(0xffffe373);
        } else if (progress >= 180) {
            paint.setColor(0xffffe373);
        } else {
            paint.setColor(0xff80ed56);
        }
        canvas.drawArc(arcBounds, -90, progress, false, paint);

        paint.setColor(textColor);
        paint.setStrokeWidth(0);
        paint.setTextSize(labelTextSize);
        // progress is in degrees; 360 degrees is 100%
        String str = (int) progress * 10 / 36 + "%";
        // A progress of 270 gives 270 * 10 / 36 = 75, shown as "75%"; the int cast drops fractions
        // first.
        textHalfWidth = paint.measureText(str) / 2;
        // The bounds cover every character except the last one, the percent sign, and their height
        // centres the text vertically on centerY.
        paint.getTextBounds(str, 0, str.length() - 1, textBounds);
        canvas.drawText(str, centerX - textHalfWidth, centerY + textBounds.height() / 2, paint);
    }

    public final void setDarkText() {
        // Takes effect at the next draw, because no redraw is requested here.
        textColor = 0xff000000;
    }

}

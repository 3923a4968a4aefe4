package com.zentavio.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * The launcher's root view. It hands the window's insets to the drawer; while a drag is under way
 * it hands every touch to the drag controller, and it animates the dropped item's floating view
 * into its place.
 */
public class DragLayer extends FrameLayout {
    /** What happens to the animated view when its animation ends. */
    static final int ANIMATION_END_DISAPPEAR = 0;
    static final int ANIMATION_END_FADE_OUT = 1;
    private static final int DROP_ANIMATION_DURATION = 200;
    private static final int FADE_OUT_DURATION = 150;

    LauncherDragController controller;
    /** The drag view being animated after a drop, or null. */
    DragView animatedView;
    private final int[] tmpXY = new int[2];

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(LauncherDragController controller) {
        this.controller = controller;
    }

    /** The window's system insets go to the children that place their content inside them. */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        Rect rect = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof InsetsListener) {
                ((InsetsListener) getChildAt(i)).applyInsets(rect);
            }
        }
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return controller != null && controller.isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (controller != null && controller.isDragging()) {
            return controller.onDragEvent((int) ev.getX(), (int) ev.getY(), ev.getActionMasked());
        }
        return super.onTouchEvent(ev);
    }

    /** The drag view's bounds in this layer's coordinates. */
    void getDragViewBounds(DragView dragView, Rect rect) {
        rect.set(0, 0, dragView.getMeasuredWidth(), dragView.getMeasuredHeight());
        rect.offset(dragView.getLeft() + (int) dragView.getTranslationX(), dragView.getTop() + (int) dragView.getTranslationY());
    }

    /** The descendant's bounds in this layer's coordinates, with the scale it is drawn at. */
    float getDescendantScale(View descendant, Rect rect) {
        tmpXY[0] = 0;
        tmpXY[1] = 0;
        float scale = getDescendantCoordRelativeToSelf(descendant, tmpXY);
        rect.set(tmpXY[0], tmpXY[1], (int) (tmpXY[0] + scale * descendant.getMeasuredWidth()),
                (int) (tmpXY[1] + scale * descendant.getMeasuredHeight()));
        return scale;
    }

    /** Maps a point of the descendant into this layer and returns the scale on the way. */
    float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float scale = 1.0f;
        float x = coord[0];
        float y = coord[1];
        View view = descendant;
        while (view != this && view != null) {
            x = x * view.getScaleX() + view.getLeft() + view.getTranslationX();
            y = y * view.getScaleY() + view.getTop() + view.getTranslationY();
            scale *= view.getScaleX();
            if (!(view.getParent() instanceof View)) {
                break;
            }
            view = (View) view.getParent();
            x -= view.getScrollX();
            y -= view.getScrollY();
        }
        coord[0] = Math.round(x);
        coord[1] = Math.round(y);
        return scale;
    }

    /** Whether the event (in this layer's coordinates) lies over the view. */
    boolean isEventOverView(View view, MotionEvent ev) {
        Rect rect = new Rect();
        getDescendantScale(view, rect);
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    /**
     * Moves the drag view to the given position in this layer, then runs onComplete and ends as
     * endMode says: ANIMATION_END_DISAPPEAR ends the drag at once, ANIMATION_END_FADE_OUT first
     * fades the view out.
     */
    void animateViewIntoPosition(DragView view, int toX, int toY, Runnable onComplete, int endMode) {
        animatedView = view;
        float fromX = view.getTranslationX();
        float fromY = view.getTranslationY();
        final float dx = toX - view.getLeft() - fromX;
        final float dy = toY - view.getTop() - fromY;
        ValueAnimator animator = AnimatorFactory.ofFloat(0f, 1f);
        animator.setDuration(DROP_ANIMATION_DURATION);
        animator.addUpdateListener(new DropMoveListener(view, fromX, fromY, dx, dy));
        animator.addListener(new DragLayerAnimEndListener(this, onComplete, endMode));
        animator.start();
    }

    private static final class DropMoveListener implements ValueAnimator.AnimatorUpdateListener {
        private final View view;
        private final float fromX;
        private final float fromY;
        private final float dx;
        private final float dy;

        DropMoveListener(View view, float fromX, float fromY, float dx, float dy) {
            this.view = view;
            this.fromX = fromX;
            this.fromY = fromY;
            this.dx = dx;
            this.dy = dy;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float fraction = (Float) animation.getAnimatedValue();
            view.setTranslationX(fromX + dx * fraction);
            view.setTranslationY(fromY + dy * fraction);
        }
    }

    /** The animation is over: the controller ends the drag and takes the drag view away. */
    void hideAnimatedView() {
        if (animatedView != null) {
            controller.onDropAnimationEnd(animatedView);
        }
        animatedView = null;
        invalidate();
    }

    /** Fades the animated view out; DragLayerSettleListener then ends the drag. */
    static void fadeOutAnimatedView(DragLayer layer) {
        ValueAnimator fade = AnimatorFactory.ofFloat(0f, 1f);
        fade.setDuration(FADE_OUT_DURATION);
        fade.addUpdateListener(new DragLayerFadeListener(layer));
        fade.addListener(new DragLayerSettleListener(layer));
        fade.start();
    }

    /** The layer forgets the animated view. */
    static void clearAnimatedView(DragLayer layer) {
        layer.animatedView = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams && ((LayoutParams) params).customPosition) {
                LayoutParams lp = (LayoutParams) params;
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams && ((LayoutParams) params).customPosition) {
                child.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
            }
        }
    }

    /** A child placed at x, y (with customPosition) rather than by gravity; isWidget marks a widget view. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int x;
        public int y;
        public boolean customPosition;
        public boolean isWidget;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}

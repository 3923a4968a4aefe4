package com.zentavio.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A menu view that lies behind the content on the left edge. Dragging the content to the right
 * slides it aside and reveals the menu; dragging it back or a tap on the content covers the menu
 * again.
 */
public class SlidingMenu extends FrameLayout {

    /** Touch modes: drags start only near the left edge, anywhere, or (any other mode) never. */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private static final int SETTLE_DURATION = 250;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout behindFrame;
    private final FrameLayout aboveFrame;
    private final int touchSlop;
    private final int marginWidth;
    private int behindWidth;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private boolean slidingEnabled = true;
    private float behindScrollScale = 0.33f;
    private int menuTopOffset;
    private int menuHorizontalOffset;
    /** How far the content is slid aside, from 0 (closed) to behindWidth (open). */
    private float offset;
    private boolean menuShowing;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;
    private ValueAnimator settleAnimator;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean tracking;

    public SlidingMenu(Context context) {
        super(context);
        behindFrame = new FrameLayout(context);
        aboveFrame = new FrameLayout(context);
        addView(behindFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.LEFT | Gravity.TOP));
        addView(aboveFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
        applyOffset();
    }

    /** The view shown above the menu: the activity's content. */
    public void setContent(View view) {
        aboveFrame.removeAllViews();
        aboveFrame.addView(view, view.getLayoutParams() != null ? view.getLayoutParams()
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view lying behind the content. */
    public void setMenu(View view) {
        behindFrame.removeAllViews();
        behindFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setTouchModeBehind(int mode) {
        touchModeBehind = mode;
    }

    /** Width in pixels the content slides aside when the menu is open. */
    public void setBehindWidth(int width) {
        behindWidth = width;
        LayoutParams params = (LayoutParams) behindFrame.getLayoutParams();
        params.width = width > 0 ? width : LayoutParams.MATCH_PARENT;
        behindFrame.setLayoutParams(params);
        applyOffset();
    }

    /**
     * Moves the menu down by top pixels and aside by horizontal pixels; an offset of the screen
     * width keeps it out of sight.
     */
    public void setMenuOffsets(int top, int horizontal) {
        menuTopOffset = top;
        menuHorizontalOffset = horizontal;
        LayoutParams params = (LayoutParams) behindFrame.getLayoutParams();
        params.topMargin = top;
        behindFrame.setLayoutParams(params);
        applyOffset();
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** How far the menu moves for each pixel the content moves. */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        applyOffset();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /** The colour shown behind the menu's pages. */
    @Override
    public void setBackgroundColor(int color) {
        behindFrame.setBackgroundColor(color);
    }

    private void settleTo(float target) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        if (offset == target) {
            setOffset(target);
            onSettled();
            return;
        }
        settleAnimator = ValueAnimator.ofFloat(offset, target);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    onSettled();
                }
            }
        });
        settleAnimator.start();
    }

    /** Tells the listeners when the menu has become fully open or fully closed. */
    private void onSettled() {
        boolean showing = offset > 0;
        if (showing == menuShowing) {
            return;
        }
        menuShowing = showing;
        if (showing && openListener != null) {
            openListener.onOpen();
        } else if (!showing && closeListener != null) {
            closeListener.onClose();
        }
    }

    private void setOffset(float value) {
        offset = Math.max(0, Math.min(behindWidth, value));
        applyOffset();
    }

    private void applyOffset() {
        aboveFrame.setTranslationX(offset);
        behindFrame.setTranslationX(menuHorizontalOffset + (offset - behindWidth) * behindScrollScale);
        // Hidden while closed, so a transparent content never shows the menu through it.
        behindFrame.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /** Whether a gesture starting at x may move the content. */
    private boolean canStartDrag(float x) {
        if (!slidingEnabled || behindWidth <= 0) {
            return false;
        }
        if (menuShowing) {
            return x >= offset || touchModeBehind == TOUCHMODE_FULLSCREEN;
        }
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        return touchModeAbove == TOUCHMODE_MARGIN && x <= marginWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // While open, the content's own views get no touches: a tap there closes the menu.
                return startTracking(ev) && menuShowing && x >= offset;
            case MotionEvent.ACTION_MOVE:
                if (tracking && startsDrag(ev)) {
                    return true;
                }
                break;
            default:
                tracking = false;
                break;
        }
        return false;
    }

    /** A finger went down: remembers where, and whether a drag may start there. */
    private boolean startTracking(MotionEvent ev) {
        downX = lastX = ev.getX();
        downY = ev.getY();
        dragging = false;
        tracking = canStartDrag(downX);
        return tracking;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Only a drag toward the other state counts: rightward opens, leftward closes.
        boolean towardOtherState = menuShowing ? dx < 0 : dx > 0;
        if (!dragging && towardOtherState && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            lastX = ev.getX();
            if (settleAnimator != null) {
                settleAnimator.cancel();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return startTracking(ev);
            case MotionEvent.ACTION_MOVE:
                if (tracking && startsDrag(ev)) {
                    setOffset(offset + x - lastX);
                    lastX = x;
                }
                return tracking;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // A third of the way is enough to change state in either direction.
                    boolean open = menuShowing ? offset > behindWidth * 2 / 3f : offset > behindWidth / 3f;
                    settleTo(open ? behindWidth : 0);
                } else if (tracking && menuShowing && x >= offset) {
                    settleTo(0);
                }
                dragging = false;
                tracking = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settleTo(menuShowing ? behindWidth : 0);
                }
                dragging = false;
                tracking = false;
                return true;
            default:
                return tracking;
        }
    }
}

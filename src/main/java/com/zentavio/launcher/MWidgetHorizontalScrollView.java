/*
 * A HorizontalScrollView that classifies each gesture from its first moves: a mainly horizontal
 * drag claims the gesture from the parent and scrolls, while a vertical or still-undecided move is
 * not passed to the scroll view.
 */
package com.zentavio.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MWidgetHorizontalScrollView extends HorizontalScrollView {
	private float downX, downY;
	private float moveX, moveY;
	private boolean horizontalIntercept = false;

	private boolean touchDecided = false;

	public MWidgetHorizontalScrollView(Context context) {
		super(context);
	}

	public MWidgetHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MWidgetHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MWidgetHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Raw screen coordinates keep the move deltas independent of this view's own scroll
			// offset.
			downX = event.getRawX();
			downY = event.getRawY();
			touchDecided = false;
			break;

		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resets the state for the next gesture; the parent's interception is re-allowed only
			// when the last pointer lifts.
			horizontalIntercept = false;

			if (event.getPointerCount() == 1) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = event.getRawX();
			moveY = event.getRawY();

			// Example: 10 px right and 2 px down gives |dx| 10 > 3 and > 2, so the drag is
			// horizontal; 1 px right and 5 px down is vertical.
			if (!touchDecided) {
				if (horizontalIntercept) {
					return super.dispatchTouchEvent(event);
				}
				// A horizontal drag keeps the parent from stealing the gesture; a vertical one is left to it.
				if (Math.abs(moveX - downX) > 3
						&& Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
					horizontalIntercept = true;
					break;
				} else if (Math.abs(moveY - downY) > 3
						&& Math.abs(moveY - downY) > Math.abs(moveX - downX)) {
					touchDecided = true;
					return false;
				}
			}
			// Moves within the 3 px threshold and every move after a vertical decision return
			// false without reaching the scroll view.
			return false;
		}

		return super.dispatchTouchEvent(event);
	}
}

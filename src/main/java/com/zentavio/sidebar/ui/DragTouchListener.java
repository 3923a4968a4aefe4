/*
 * Drives the handle's gestures on the container after HandlePressListener has recorded the press.
 * Until the long-press task sets owner.inView, a sideways move beyond dragThreshold opens the
 * overlay and a release counts as a tap. Once inView is true, moves drag the handle window under
 * the finger, and a release picks the nearer side edge and starts SidebarHandle.animateTo. A
 * cancelled gesture rebuilds the handle window at its saved position. All state lives on the
 * shared SidebarHandle, whose layoutParams this listener replaces on every drag step.
 */
package com.zentavio.sidebar.ui;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentavio.launcher.R;

final class DragTouchListener implements View.OnTouchListener {
	final SidebarHandle owner;
	/**
	 * Original handle dimensions from resources, used to size the window and image while the
	 * handle is being dragged.
	 */
	final float handleWidth;

	final float handleHeight;

	DragTouchListener(SidebarHandle sidebarHandle, float handleWidth, float handleHeight) {
		owner = sidebarHandle;
		this.handleWidth = handleWidth;
		this.handleHeight = handleHeight;
	}

	@Override
	public final boolean onTouch(View v,MotionEvent event) {
		boolean consumed = false;
		// While touch is disabled the event is left unconsumed, so the container's own click
		// handling can still run.
		if(owner.touchEnabled){
			int action = event.getAction();
			float x = event.getRawX();
			float y = event.getRawY();
			switch(action) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					// dragging
					if (!owner.inView) {
						float ey=Math.abs(owner.touchPos[1]-y);
						float ex=Math.abs(owner.touchPos[0]-x);
						// Only horizontal travel counts. touchPos still holds the down position
						// here, so a 60 px sideways move exceeds the default threshold of 50 and
						// opens the overlay, which also disables touch and cancels the long press.
						if (ex > owner.dragThreshold)
						{
							owner.showOverlay();
						}
						break;
					}

					// Drag mode: shows the pressed drawable and records the latest raw position.
					owner.handleImage.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.ic_sidebar_handle_white2));
					owner.touchPos[0] = event.getRawX();
					owner.touchPos[1] = event.getRawY();
					// Unlike the slide and snap params, these omit FLAG_LAYOUT_NO_LIMITS, so the
					// window is kept within the screen while it follows the finger.
					owner.layoutParams = new WindowManager.LayoutParams(owner.settings.handleWidth, owner.settings.handleHeight, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
							PixelFormat.TRANSLUCENT);
					owner.layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
					owner.layoutParams.x = (int) (owner.touchPos[0] - owner.container.getWidth() / 2);
					owner.layoutParams.y = (int) (owner.touchPos[1] - (owner.container.getHeight() / 1.3));
					// The second pair of assignments overrides the first. With rawX 500 and a 120
					// px wide container, x is 500 - 60 = 440, and y sits the container height
					// divided by 1.4 above the finger.
					owner.layoutParams.x = (int) (owner.touchPos[0] - owner.container.getWidth() / 2);
					owner.layoutParams.y = (int) (owner.touchPos[1] - (owner.container.getHeight() / 1.4));
					FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) owner.handleImage.getLayoutParams();
					p.width = (int) handleWidth;
					p.height = (int) handleHeight;
					owner.layoutParams.gravity=Gravity.TOP|Gravity.LEFT;
					owner.layoutParams.width=(int)handleWidth;
					owner.layoutParams.height=(int)handleHeight;
					owner.handleImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					owner.handleImage.setLayoutParams(p);
					// Moves the floating window; the image is enlarged to the original dimensions
					// with CENTER_INSIDE for the drag.
					owner.windowManager.updateViewLayout(owner.container, owner.layoutParams);
					break;
				case MotionEvent.ACTION_UP:
					// A release always cancels a pending long press, so a short tap never enters
					// drag mode.
					owner.handler.removeCallbacks(owner.longPressTask);
					if(owner.inView){
						owner.handleImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						Drawable icon= owner.context.getResources().getDrawable(R.drawable.ic_sidebar_handle_white1);
						icon= DrawableUtils.tint(owner.context.getResources(), Color.WHITE, icon);
						int width = owner.windowManager.getDefaultDisplay().getWidth();
						int height= owner.windowManager.getDefaultDisplay().getHeight();
						int barHeight=owner.settings.statusBarHeight;
						// The side comes from the release x, and y is clamped. At or past the
						// screen bottom the handle goes one container height above it. Within the
						// status bar it is pushed down, e.g. bar 60 and y 20 give 60 + 20 + 70 =
						// 150.
						if(x<width/2){
							if(y>=owner.windowManager.getDefaultDisplay().getHeight()){
								owner.animateTo(x, 0,  height-owner.container.getHeight());
							}else if(y<=barHeight){
								owner.animateTo(x, 0,  barHeight+y+70.0F );
							}else{
								owner.animateTo(x, 0,  y );
							}
						}else{
							if(y>=owner.windowManager.getDefaultDisplay().getHeight()){
								owner.animateTo(x, width,  height-owner.container.getHeight());
							}else if(y<=barHeight){
								owner.animateTo(x, width,   barHeight+y+70.0F );
							}else{
								owner.animateTo(x, width,  y );
							}
						}
						// location 0 is the right edge, 1 the left edge
						if(x>=owner.windowManager.getDefaultDisplay().getWidth()/2){
							owner.settings.location = 0;
						}else{
							owner.settings.location = 1;
						}
					} else {
						// A tap (released before the long press and without a swipe).
						owner.handleClick();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					// A cancelled gesture removes the window and re-adds it from
					// buildWindowParams, so the handle returns to its saved edge and position
					// rather than where the finger left it.
					owner.handler.removeCallbacks(owner.longPressTask);
					owner.windowManager.removeView(owner.container);
					owner.container.removeAllViews();
					// Resets any partial collapse before the image is re-added and scaled in.
					owner.handleImage.setScaleX(1.0f);
					owner.container.addView(owner.handleImage,owner.buildContainerParams());
					owner.windowManager.addView(owner.container, owner.buildWindowParams());
					owner.animateScale(true);
					// Re-arms auto-hide after three seconds, as HandlePressListener does after
					// revealing a collapsed handle.
					if (owner.settings.autoHide) {
						owner.handler.postDelayed(owner.hideHandleTask, 3000L); }
					if(owner.restoreOnDrop&&!owner.settings.hideHandle) {
						com.zentavio.sidebar.HandleRestorer.restore(owner.handler);
					}
					break;
				default:
					break;
			}
			// Every event seen while touch is enabled is consumed, which keeps the container's
			// click listener from firing; taps reach handleClick through ACTION_UP instead.
			consumed = true;
		}
		return consumed;
	}
}

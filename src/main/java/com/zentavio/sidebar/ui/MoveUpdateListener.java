/*
 * Moves the handle window on each frame of the horizontal slide started by
 * SidebarHandle.animateTo, using the animated value as the handle's centre x and a fixed y.
 */
package com.zentavio.sidebar.ui;

import android.animation.ValueAnimator;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.zentavio.launcher.R;

class MoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SidebarHandle owner;
	/**
	 * Drop y, constant for the whole slide.
	 */
	final float touchY;

	MoveUpdateListener(SidebarHandle sidebarHandle, float touchY) {
		owner = sidebarHandle;
		this.touchY = touchY;
	}

	@Override
	public void onAnimationUpdate(
			ValueAnimator valueanimator) {
		float animatedValue = (Float) valueanimator.getAnimatedValue();
		owner.layoutParams = new WindowManager.LayoutParams(owner.settings.handleWidth, owner.settings.handleHeight, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);
		owner.layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
		// Centres the window on the animated x: a value of -30 with a 120 px wide container gives
		// x = -90, partly off-screen, which FLAG_LAYOUT_NO_LIMITS permits.
		owner.layoutParams.x = (int) (animatedValue - owner.container
				.getWidth() / 2);
		owner.layoutParams.y = (int) (touchY - (owner.container
				.getHeight() / 1.5));
		// Keeps the window at the original handle dimensions during the slide; DragEndListener
		// restores the configured size at the end.
		owner.layoutParams.width=(int)owner.context.getResources().getDimension(R.dimen.handle_original_width);
		owner.layoutParams.height=(int)owner.context.getResources().getDimension(R.dimen.handle_original_height);
		owner.windowManager.updateViewLayout(owner.container,
				owner.layoutParams);

	}
}

/*
 * Finishes a handle drag once the slide animation started by SidebarHandle.animateTo ends. It
 * snaps the handle window to the edge chosen by the drop point and restores the configured handle
 * size and resting drawable. It then fades the image in and saves the edge and vertical position
 * to preferences. All fields are fixed at construction, so each drag gets its own listener
 * carrying that drop's touch x, screen width and target edge coordinates.
 */
package com.zentavio.sidebar.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentavio.launcher.R;
import com.zentavio.sidebar.SidebarSettings;

class DragEndListener implements Animator.AnimatorListener {
	final SidebarHandle owner;
	final float downX;
	final int screenWidth;
	/**
	 * Edge x passed to animateTo: 0 for the left edge, the screen width for the right edge, as
	 * DragTouchListener calls it.
	 */
	final float startX;
	/**
	 * Drop y after DragTouchListener clamped it against the status bar and the screen bottom.
	 */
	final float startY;

	DragEndListener(SidebarHandle sidebarHandle, float touchX, int width,
					float x, float y) {
		owner = sidebarHandle;
		downX = touchX;
		screenWidth = width;
		startX = x;
		startY = y;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		// Drops the enlarged CENTER_INSIDE drag look set by DragTouchListener and returns the
		// image to the configured handle size.
		owner.handleImage.setScaleType(ImageView.ScaleType.FIT_XY);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.handleImage.getLayoutParams();
		params.width=owner.settings.handleWidth;
		params.height=owner.settings.handleHeight;

		owner.handleImage.setLayoutParams(params);
		// The edge is chosen from the drop x, not from startX; the left branch places the window
		// at startX, which is 0 there.
		if (downX < screenWidth / 2) {
			owner.layoutParams = new WindowManager.LayoutParams(owner.settings.handleWidth, owner.settings.handleHeight, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);
			owner.layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
			owner.layoutParams.x = (int) startX;
			// Places the handle a little above the drop point: with startY 900 and a 150 px tall
			// container, y is 900 - 100 = 800.
			owner.layoutParams.y = (int) (startY - (owner.container.getHeight() / 1.5));
			owner.handleImage.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.ic_sidebar_handle_white1));
		} else {

			owner.layoutParams = new WindowManager.LayoutParams(owner.settings.handleWidth, owner.settings.handleHeight, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);
			owner.layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
			// Right edge: the window's left side sits one handle width in from the screen edge,
			// e.g. 1080 - 40 = 1040.
			owner.layoutParams.x = (int) (screenWidth -owner.settings.handleWidth);
			owner.layoutParams.y = (int) (startY - (owner.container.getHeight() / 1.5));
			Drawable icon= owner.context.getResources().getDrawable(R.drawable.ic_sidebar_handle_white1);
			// The right-edge handle uses the mirrored drawable, matching the mirroring updateIcon
			// applies for location 0.
			icon= DrawableUtils.mirror(owner.context.getResources(), icon);
			owner.handleImage.setImageDrawable(icon);

		}
		// Fades the image back in over two seconds while the window is moved into place below.
		ObjectAnimator alphaAnimator =  ObjectAnimator.ofFloat(owner.handleImage, View.ALPHA, new float[] { 0.0f, 1.0f })
				.setDuration(2000);
		alphaAnimator.start();
		owner.layoutParams.width=owner.settings.handleWidth;
		owner.layoutParams.height=owner.settings.handleHeight;
		// Applies the snapped position and size; during the slide MoveUpdateListener kept the
		// window at the original handle dimensions.
		owner.windowManager.updateViewLayout(owner.container, owner.layoutParams);
		SharedPreferences.Editor editor = owner.prefs.edit();
		// location was set by DragTouchListener on ACTION_UP, before the slide started.
		editor.putInt(SidebarSettings.KEY_HANDLE_LOCATION, owner.settings.location);
		// Stores the vertical position as a percentage-like value with integer division: (900 -
		// 150 / 2) / (2000 / 100) = 825 / 20 = 41.
		editor.putInt(SidebarSettings.KEY_HANDLE_POSITION,
				(int) (startY - owner.container.getHeight() / 2)
						/ (owner.settings.getScreenHeight() / 100)
		);
		// commit writes synchronously, so the saved values are on disk before the callback
		// returns.
		editor.commit();
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {

	}
}

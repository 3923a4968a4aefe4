/*
 * Starts the scale animation on ClearingWidget's content view when the launcher window's handler
 * runs it after a click.
 */
package com.zentavio.lowidget;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zentavio.launcher.R;

/**
 * 类名称：ClearAnimationRunnable
 * 
 */
final class ClearAnimationRunnable implements Runnable {
	ClearAnimationRunnable(ClearingWidget widget) {
		this.widget = widget;
	}

	final ClearingWidget widget;

	@Override
	public final void run() {
		final Animation scaleAnimation = AnimationUtils.loadAnimation(
				widget.launcher, R.anim.scale_big_anim);
		// Fill-after keeps the view at the animation's final scale once it ends.
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setAnimationListener(new ScaleAnimationListener(this));
		this.widget.contentView.startAnimation(scaleAnimation);
	}

}

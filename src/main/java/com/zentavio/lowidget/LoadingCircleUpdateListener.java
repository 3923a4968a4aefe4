/*
 * Feeds each animated float into the loading circle's progress and cancels the circle's animator
 * once the value exactly equals its endValue.
 */
package com.zentavio.lowidget;

import android.animation.ValueAnimator;

final class LoadingCircleUpdateListener implements
		ValueAnimator.AnimatorUpdateListener {

	LoadingCircleUpdateListener(LoadingCircle lc) {
		this.circle = lc;
	}

	final LoadingCircle circle;

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
		circle.setProgress(value);
		if (value == circle.endValue)
			circle.animator.cancel();
	}

}

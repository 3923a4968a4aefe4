/*
 * Gives the animated view a hardware layer while an animation runs and removes it when the
 * animation ends or pauses, so the scale frames can be drawn from the cached layer.
 */
package com.zentavio.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class LayerTypeAnimatorListener extends AnimatorListenerAdapter {
    final HighlightItemRunnable parent;
    final View view;

    LayerTypeAnimatorListener(HighlightItemRunnable parent, View view) {
        super();
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // A null view is tolerated, and the listener then does nothing.
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public final void onAnimationPause(Animator animation) {
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}

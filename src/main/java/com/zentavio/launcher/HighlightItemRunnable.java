/*
 * Shrinks a highlighted list item back to normal size. It finds the container child tagged with
 * the given item and animates scaleX and scaleY to 1.0 over 300 ms. LayerTypeAnimatorListener puts
 * the view on a hardware layer while this runs.
 */
package com.zentavio.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

final class HighlightItemRunnable implements Runnable {
    final RecentAppsAdapter owner;
    final AppItemInfo item;

    HighlightItemRunnable(RecentAppsAdapter owner, AppItemInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        int normalDuration = 300;
        View view = null;
        int count = owner.container.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = owner.container.getChildAt(i);
            // Tags are compared by identity and only direct children are searched, so an item that
            // is not currently laid out is left alone.
            if (childView.getTag() == this.item) {
                view = childView;
                break;
            }
        }
        if (view != null) {
            // ofFloat with a single value animates from the view's current scale, so a view at 1.2
            // shrinks and a view at 1.0 stays as it is.
            ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
            ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);
            oaScaleX.setDuration(normalDuration);
            oaScaleY.setDuration(normalDuration);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(oaScaleX, oaScaleY);
            set.setDuration(normalDuration);
            set.addListener(new LayerTypeAnimatorListener(HighlightItemRunnable.this, view));
            set.start();
        }
    }
}

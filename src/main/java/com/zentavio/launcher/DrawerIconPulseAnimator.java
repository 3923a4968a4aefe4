/*
 * A Runnable that searches every page of an AppGridPage for the child view whose tag is the given
 * object, comparing by reference, and pulses that view. The first match ends both loops. The pulse
 * has two animator sets. The first scales X and Y together from 1 to 1.5. AnimatorEndListener
 * receives the second set, which scales back from 1.5 to 1 after a 200 ms start delay.
 */
package com.zentavio.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

final class DrawerIconPulseAnimator implements Runnable {
    final AppGridPage owner;
    final Object tag;

    DrawerIconPulseAnimator(AppGridPage owner, Object tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void run() {
        int childCount = owner.pages.getChildCount();
        View targetView = null;
        int i = 0;
        // Find the view carrying the tag on any page, then scale it up and back down
        search:
        while (i < childCount) {
            View cellLayout = owner.pages.getChildAt(i);
            int j = 0;
            while (true) {
                // Each page child is cast to ViewGroup, so a page that is not a ViewGroup throws
                // ClassCastException.
                if (j >= ((ViewGroup) cellLayout).getChildCount()) {
                    break;
                }
                View child = ((ViewGroup) cellLayout).getChildAt(j);
                if (child.getTag() == tag) {
                    targetView = child;
                    break search;
                }
                j++;
            }
            i++;
        }
        // When no view carries the tag, nothing is animated.
        if (targetView != null) {
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(targetView, "scaleX", 1.0F, 1.5F);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(targetView, "scaleY", 1.0F, 1.5F);
            anim1.setDuration(500L);
            anim2.setDuration(500L);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(anim1, anim2);
            // AnimatorSet.setDuration overrides the 500 ms set on each animator, so each half of
            // the pulse lasts 1000 ms.
            set.setDuration(1000L);

            ObjectAnimator anim3 = ObjectAnimator.ofFloat(targetView, "scaleX", 1.5F, 1.0F);
            ObjectAnimator anim4 = ObjectAnimator.ofFloat(targetView, "scaleY", 1.5F, 1.0F);
            anim3.setDuration(500L);
            anim4.setDuration(500L);
            AnimatorSet set2 = new AnimatorSet();
            set2.playTogether(anim3, anim4);
            set2.setDuration(1000L);
            set2.setStartDelay(200L);
            set.addListener(new AnimatorEndListener(this, set2));
            set.start();
        }
    }
}

/*
 * Click handler for the zoom-out transition choice. It applies the effect to the workspace, saves
 * it in settings, shows only transitionView5 of the sixteen marker views and hides the rest, then
 * tells the launcher that a choice was made. CubeInClickListener and CubeOutClickListener hold the
 * same sixteen views and differ only in effect names and in which view they show, so each view
 * must be passed at the same index to every listener, or the wrong marker appears.
 */
package com.zentavio.launcher;

import android.view.View;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

/**
 * Holds the launcher and the sixteen views given at construction; none of them is reassigned
 * afterwards.
 */
final class ZoomOutClickListener implements View.OnClickListener {
    final Launcher launcher;
    final View transitionView0;
    final View transitionView1;
    final View transitionView2;
    final View transitionView3;
    final View transitionView4;
    final View transitionView5;
    final View transitionView6;
    final View transitionView7;
    final View transitionView8;
    final View transitionView9;
    final View transitionView10;
    final View transitionView11;
    final View transitionView12;
    final View transitionView13;
    final View transitionView14;
    final View transitionView15;

    ZoomOutClickListener(Launcher launcher,
            View transitionView0,
            View transitionView1,
            View transitionView2,
            View transitionView3,
            View transitionView4,
            View transitionView5,
            View transitionView6,
            View transitionView7,
            View transitionView8,
            View transitionView9,
            View transitionView10,
            View transitionView11,
            View transitionView12,
            View transitionView13,
            View transitionView14,
            View transitionView15) {
        this.launcher = launcher;
        this.transitionView0 = transitionView0;
        this.transitionView1 = transitionView1;
        this.transitionView2 = transitionView2;
        this.transitionView3 = transitionView3;
        this.transitionView4 = transitionView4;
        this.transitionView5 = transitionView5;
        this.transitionView6 = transitionView6;
        this.transitionView7 = transitionView7;
        this.transitionView8 = transitionView8;
        this.transitionView9 = transitionView9;
        this.transitionView10 = transitionView10;
        this.transitionView11 = transitionView11;
        this.transitionView12 = transitionView12;
        this.transitionView13 = transitionView13;
        this.transitionView14 = transitionView14;
        this.transitionView15 = transitionView15;
    }

    @Override
    public final void onClick(View view) {
        // The workspace takes the hyphenated name and settings take the CamelCase name, so
        // renaming the effect means changing both strings.
        TransitionEffect.apply(this.launcher.workspace, "zoom-out");
        SettingsPrefs.setTransitionEffect(this.launcher, "ZoomOut");
        // Every view is set, not just the previously shown one, so the result does not depend on
        // which effect was chosen before.
        transitionView0.setVisibility(View.INVISIBLE);
        transitionView1.setVisibility(View.INVISIBLE);
        transitionView2.setVisibility(View.INVISIBLE);
        transitionView3.setVisibility(View.INVISIBLE);
        transitionView4.setVisibility(View.INVISIBLE);
        transitionView5.setVisibility(View.VISIBLE);
        transitionView6.setVisibility(View.INVISIBLE);
        transitionView7.setVisibility(View.INVISIBLE);
        transitionView8.setVisibility(View.INVISIBLE);
        transitionView9.setVisibility(View.INVISIBLE);
        transitionView10.setVisibility(View.INVISIBLE);
        transitionView11.setVisibility(View.INVISIBLE);
        transitionView12.setVisibility(View.INVISIBLE);
        transitionView13.setVisibility(View.INVISIBLE);
        transitionView14.setVisibility(View.INVISIBLE);
        transitionView15.setVisibility(View.INVISIBLE);
        // Runs last, after the setting is saved and the markers are updated.
        this.launcher.onTransitionEffectSelected();
    }
}

package com.zentavio.launcher;

import android.view.View;

/**
 * The workspace's page-change effects ("cube-in", "cube-out", "zoom-out"): each page is turned or
 * scaled by how far it is scrolled out of view.
 */
public final class TransitionEffect {
    private static final float CUBE_DEGREES = 90.0f;
    private static final float ZOOM_OUT_SCALE = 0.3f;

    private TransitionEffect() {
    }

    /** Makes the effect the workspace's page-change effect and applies it to the pages as they stand. */
    public static void apply(Workspace workspace, String effect) {
        workspace.transitionEffect = effect;
        transformPages(workspace);
    }

    /** The effect of a stored setting ("CubeIn", "CubeOut", "ZoomOut"), or null for none. */
    static String fromSetting(String setting) {
        if ("CubeIn".equals(setting)) {
            return "cube-in";
        } else if ("CubeOut".equals(setting)) {
            return "cube-out";
        } else if ("ZoomOut".equals(setting)) {
            return "zoom-out";
        }
        return null;
    }

    /** Turns or scales each page by its scroll progress (-1 to 1; 0 when it fills the screen). */
    static void transformPages(Workspace workspace) {
        int width = workspace.getWidth();
        String effect = workspace.transitionEffect;
        for (int i = 0; i < workspace.getChildCount(); i++) {
            View page = workspace.getChildAt(i);
            float progress = width == 0 ? 0 : (workspace.getScrollX() - i * width) / (float) width;
            progress = Math.max(-1.0f, Math.min(1.0f, progress));
            page.setPivotY(page.getHeight() / 2.0f);
            page.setRotationY(0);
            page.setScaleX(1);
            page.setScaleY(1);
            if ("cube-out".equals(effect)) {
                page.setPivotX(progress < 0 ? 0 : page.getWidth());
                page.setRotationY(-CUBE_DEGREES * progress);
            } else if ("cube-in".equals(effect)) {
                page.setPivotX(progress < 0 ? page.getWidth() : 0);
                page.setRotationY(CUBE_DEGREES * progress);
            } else if ("zoom-out".equals(effect)) {
                float scale = 1.0f - ZOOM_OUT_SCALE * Math.abs(progress);
                page.setPivotX(page.getWidth() / 2.0f);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }
}

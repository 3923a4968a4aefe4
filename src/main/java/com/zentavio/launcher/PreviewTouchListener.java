package com.zentavio.launcher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a preview slot of an alternate folder icon while it is pressed. The touch is not
 * consumed, so the slot's click still reaches the launcher.
 */
final class PreviewTouchListener implements View.OnTouchListener {
    final Launcher launcher;

    PreviewTouchListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}

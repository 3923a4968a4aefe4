/*
 * Records the start of a press on the handle image and arms the long press that switches the
 * handle into drag mode; a press on a collapsed auto-hiding handle only reveals it.
 */
package com.zentavio.sidebar.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class HandlePressListener implements View.OnTouchListener {
    final SidebarHandle owner;

    HandlePressListener(SidebarHandle sidebarHandle) {
		owner = sidebarHandle;
	}

    @Override
    public final boolean onTouch(View v,MotionEvent event) {
        boolean consumed = false;
        int action = event.getAction();
        if(owner.touchEnabled) {
			switch(action) {
				case MotionEvent.ACTION_DOWN:
					// Revealing a collapsed handle consumes the press and schedules it to collapse
					// again after three seconds.
					if (owner.isHidden && owner.settings.autoHide) {
						owner.updateIcon(true);
						owner.handler.postDelayed(owner.hideHandleTask,
								3000L);
						consumed = true;
					} else {
						// Other presses return false, so the event goes on to the container's
						// DragTouchListener. inView is reset so movement starts in swipe detection
						// until ShowcaseTimerTask runs after the system long-press timeout.
						owner.inView = false;
						owner.inViewPos[0] = event.getX();
						owner.inViewPos[1] = event.getY();
						owner.rawStartPos[0] = event.getRawX();
						owner.rawStartPos[1] = event.getRawY();
						owner.touchPos[0] = event.getRawX();
						owner.touchPos[1] = event.getRawY();
						owner.handler.postDelayed(owner.longPressTask,
								ViewConfiguration.getLongPressTimeout());
					}
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					break;
				default:
					consumed=false;
					break;
			}
		}
        return consumed;
    }
}

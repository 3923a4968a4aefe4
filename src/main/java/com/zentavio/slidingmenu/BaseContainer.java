/*
 * Base layout for sidebar panels. While Launcher.touchBlocked is true, every touch is reported as
 * consumed and never reaches child views; onInit, onStart and onStop are empty hooks that
 * subclasses override to start or stop their work.
 */
package com.zentavio.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.zentavio.launcher.Launcher;

public class BaseContainer extends LinearLayout {

    public BaseContainer(Context context) {
        super(context);
    }

    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (Launcher.touchBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void onInit(){
    }

    public void onStart(){
    }

    public void onStop(){
    }
}

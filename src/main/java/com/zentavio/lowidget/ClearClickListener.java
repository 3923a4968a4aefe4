/*
 * Starts a clear pass when ClearingWidget is clicked and no pass is running, scheduling
 * ClearAnimationRunnable on the launcher window's handler and running a ClearTask.
 */
package com.zentavio.lowidget;

import android.os.AsyncTask;
import android.view.View;

import com.zentavio.launcher.Launcher;

/**
 * 类名称：ClearClickListener
 */
final class ClearClickListener implements View.OnClickListener {
    ClearClickListener(ClearingWidget widget) {
        this.widget = widget;
    }

    final ClearingWidget widget;

    @Override
    public final void onClick(View v) {
        if (!ClearingWidget.isClearing) {
            // 开始动画
            ClearAnimationRunnable animationRunnable = new ClearAnimationRunnable(widget);
            // Any exception while reaching the decor view's handler is swallowed, so the ClearTask
            // below still starts.
            try {
                widget.launcher.getWindow().getDecorView().getHandler().removeCallbacks(animationRunnable);
                widget.launcher.getWindow().getDecorView().getHandler().postDelayed(animationRunnable, Launcher.animationDelay);
            } catch (Exception e) {
            }
            // The thread-pool executor runs the task alongside other AsyncTasks instead of queuing
            // behind them.
            new ClearTask(widget).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }
}

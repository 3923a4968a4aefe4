/*
 * Runs a load task for the edit-mode view after sleeping for a fixed delay, and finishes the
 * result as cancelled when the task was cancelled.
 */
package com.zentavio.launcher;

final class DelayedTaskCallback implements TaskRunner {
    final EditModePagedView view;
    final int delayMillis;

    DelayedTaskCallback(EditModePagedView editModePagedView, int delayMillis) {
        this.view = editModePagedView;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void execute(Task task, TaskCallback result) {
        try {
            try {
                // An interrupted sleep is swallowed, so the load then runs early.
                Thread.sleep(this.delayMillis);
            } catch (Exception ignored) {
            }
            EditModePagedView.runLoadTask(this.view, task, result);
        } finally {
            // Because this check sits in finally, it runs even if the load throws.
            if (task.isCancelled()) {
                result.finish(true);
            }
        }
    }
}

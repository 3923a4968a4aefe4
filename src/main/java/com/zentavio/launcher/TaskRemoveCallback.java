/*
 * Drops a task from the view's pending list, then finishes its result through the view only if the
 * task was not cancelled.
 */
package com.zentavio.launcher;

final class TaskRemoveCallback implements TaskRunner {
    final EditModePagedView view;

    TaskRemoveCallback(EditModePagedView editModePagedView) {
        this.view = editModePagedView;
    }

    @Override
    public final void execute(Task task, TaskCallback result) {
        this.view.pendingTasks.remove(task);
        if (!task.isCancelled()) {
            EditModePagedView.finishTask(this.view, result);
        }
    }
}

package com.zentavio.launcher;

/**
 * One step of an edit-mode page load: the loading on the task's thread, or the hand-over back on
 * the main thread.
 */
interface TaskRunner {
    void execute(Task task, TaskCallback result);
}

package com.zentavio.launcher;

import android.os.AsyncTask;

/**
 * Loads the widget previews of one page of the edit mode in the background: the result's load
 * runner works on the task's thread, and its done runner then runs on the main thread.
 */
final class Task extends AsyncTask<TaskCallback, Void, TaskCallback> {
    final int page;

    Task(int page) {
        this.page = page;
    }

    @Override
    protected TaskCallback doInBackground(TaskCallback... results) {
        TaskCallback result = results[0];
        result.loadRunner.execute(this, result);
        return result;
    }

    @Override
    protected void onPostExecute(TaskCallback result) {
        result.doneRunner.execute(this, result);
    }
}

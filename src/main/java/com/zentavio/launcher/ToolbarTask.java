/*
 * execute runs doInBackground off the main thread, which measures used memory, calls
 * MemoryUtils.cleanMemory and measures again. The difference reaches onPostExecute on the main
 * thread, which toasts through the service's shared cleanToast view and then broadcasts.
 */
package com.zentavio.launcher;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zentavio.cleanupwidget.MemoryUtils;
import com.zentavio.notificationtoolbar.CleanToastView;

/**
 * The toolbar's clean button: frees memory as the memory widgets do, toasts the megabytes freed
 * and tells the clearing widgets to refresh.
 */
final class ToolbarTask extends AsyncTask<Integer, Void, Long> {
    final LauncherService service;

    ToolbarTask(LauncherService service) {
        this.service = service;
    }

    /** Returns the megabytes freed. */
    @Override
    protected final Long doInBackground(Integer... params) {
        long usedBefore = MemoryUtils.getTotalMemory() - MemoryUtils.getAvailableMemory(service);
        MemoryUtils.cleanMemory(service);
        long usedAfter = MemoryUtils.getTotalMemory() - MemoryUtils.getAvailableMemory(service);
        // Each reading is shifted right by 20 bits before subtracting, so 2,621,440 used before
        // and 1,992,294 after gives 2 - 1 = 1; usage that grew gives zero or less, which
        // onPostExecute reports as nothing freed.
        return (usedBefore >> 20) - (usedAfter >> 20);
    }

    @Override
    protected final void onPostExecute(Long cleaned) {
        // The view is built once and kept on the service, so later cleans reuse it.
        if (service.cleanToast == null) {
            service.cleanToast = new CleanToastView(service);
        }
        service.cleanToast.setText(cleaned <= 0 ? service.getString(R.string.memory_boost_clean_none)
                : service.getString(R.string.memory_boost_clean_result, String.valueOf(cleaned)));
        Toast toast = new Toast(service.getApplicationContext());
        toast.setView(service.cleanToast);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        service.sendBroadcast(new Intent("com.zentavio.ACTION_LO_BOOST_CLEAR_UPDATA"));
    }
}

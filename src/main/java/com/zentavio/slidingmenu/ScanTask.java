/*
 * Measures memory for the cleanup card in three steps: onPreExecute marks the card busy,
 * doInBackground reads used memory, optionally cleans, then reads the totals again, and
 * onPostExecute writes the used percentage, available amount and bar before clearing the busy
 * flag. The view's running flag is what CleanupClickListener checks before starting another run.
 */
package com.zentavio.slidingmenu;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zentavio.R;
import com.zentavio.cleanupwidget.MemoryFormatter;
import com.zentavio.cleanupwidget.MemoryUtils;

/**
 * Measures memory for the cleanup card (title with the used share, subtitle with the available
 * amount, bar). A cleaning task frees memory first and then toasts the megabytes freed.
 */
final class ScanTask extends AsyncTask<Void, Void, long[]> {
    final CleanupToolView view;
    final boolean clean;

    ScanTask(CleanupToolView view) {
        this(view, false);
    }

    ScanTask(CleanupToolView view, boolean clean) {
        this.view = view;
        this.clean = clean;
    }

    @Override
    protected final void onPreExecute() {
        // Set on the UI thread before the work starts, so a second tap on the card starts no
        // further run.
        view.running = true;
        if (clean) {
            view.subtitleView.setText(R.string.sidebar_cleanup_cleaning);
        }
    }

    /** Returns {total, available, used before the clean}. */
    @Override
    protected final long[] doInBackground(Void... params) {
        Context context = view.context;
        // Measured before any cleaning so the freed amount can be derived afterwards.
        long usedBefore = MemoryUtils.getTotalMemory() - MemoryUtils.getAvailableMemory(context);
        if (clean) {
            MemoryUtils.cleanMemory(context);
        }
        return new long[] {MemoryUtils.getTotalMemory(), MemoryUtils.getAvailableMemory(context), usedBefore};
    }

    @Override
    protected final void onPostExecute(long[] memory) {
        long total = memory[0];
        long available = memory[1];
        long used = total - available;
        // Integer percent of memory in use, 0 when total is not positive; e.g. 3000 of 4000 used
        // gives 75.
        int percent = total > 0 ? (int) (used * 100 / total) : 0;
        view.targetProgress = percent;
        view.titleView.setText(view.context.getString(R.string.sidebar_cleanup_title, percent));
        view.subtitleView.setText(view.context.getString(R.string.cleanup_widget_available,
                MemoryFormatter.formatSize(available)));
        view.progressBar.setProgress(percent);
        if (clean) {
            // Both values are shifted down to whole megabytes before subtracting, e.g. 3 GiB used
            // before and 2.5 GiB after gives 3072 - 2560 = 512.
            long cleaned = (memory[2] >> 20) - (used >> 20);
            if (cleaned <= 0) {
                Toast.makeText(view.context, R.string.memory_boost_clean_none, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(view.context, view.context.getString(R.string.memory_boost_clean_result,
                        String.valueOf(cleaned)), Toast.LENGTH_SHORT).show();
            }
        }
        view.running = false;
    }

    @Override
    protected final void onCancelled(long[] memory) {
        view.running = false;
    }
}

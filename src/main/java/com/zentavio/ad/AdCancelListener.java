/*
 * Cancels the redirect-resolving task, with interruption, when its dialog is cancelled, unless the
 * task was already cancelled.
 */
package com.zentavio.ad;

import android.content.DialogInterface;

final class AdCancelListener implements DialogInterface.OnCancelListener {
    final RedirectResolveTask task;

    AdCancelListener(RedirectResolveTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (!task.isCancelled()) {
            task.cancel(true);
        }
    }
}

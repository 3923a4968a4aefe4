/*
 * Timer task that stops waiting on a redirect resolve. If the task has not been cancelled, it
 * dismisses the progress dialog, cancels the task, opens the unresolved URL with its extra value
 * and logs a timeout event.
 */
package com.zentavio.ad;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import java.util.TimerTask;

final class AdLoadTimeoutTask extends TimerTask {
    final RedirectResolveTask resolveTask;
    final MaterialDialog progressDialog;
    final String extra;
    final Context context;
    final String url;

    AdLoadTimeoutTask(RedirectResolveTask resolveTask, MaterialDialog progressDialog, Context context, String url, String extra) {
        this.resolveTask = resolveTask;
        this.progressDialog = progressDialog;
        this.context = context;
        this.url = url;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // A task that is already cancelled, for example by AdCancelListener after the dialog was
        // cancelled, makes this run do nothing.
        if (!resolveTask.isCancelled()) {
            progressDialog.dismiss();
            resolveTask.cancel(true);
            AdAppRecommendActivity.openUrl(context, this.url, extra);
            com.umeng.analytics.MobclickAgent.onEvent(context, "click_ad_opening_please_wait_then_time_out");
        }
    }
}

/*
 * Background task that follows an ad URL's redirects off the main thread. Then, on the main
 * thread, it opens the result with the extra value, dismisses the progress dialog and cancels the
 * timeout timer. It is started with two strings, the URL and the extra value. A failed resolve
 * falls back to the original URL, so a finished task opens at least the unresolved link.
 */
package com.zentavio.ad;

import android.content.Context;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Timer;

import org.apache.http.client.ClientProtocolException;

public final class RedirectResolveTask extends AsyncTask {
    Timer timer;
    String userAgent;

    Context context;
    MaterialDialog dialog;

    String extra;

    public RedirectResolveTask(MaterialDialog progressDialog, Context context, Timer timer, String userAgent) {
        this.dialog = progressDialog;
        this.context = context;
        this.timer = timer;
        this.userAgent = userAgent;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return resolveUrl((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object str) {
        String resolvedUrl = (String) str;
        // A Play Store result is logged as its own event, apart from other destinations.
        if (resolvedUrl.contains("play.google.com") || resolvedUrl.startsWith("market://")) {
            com.umeng.analytics.MobclickAgent.onEvent(context, "click_ad_opening_please_wait_then_with_playstore");
        }

        AdAppRecommendActivity.openUrl(context, resolvedUrl, extra);

        if (dialog != null) {
            dialog.dismiss();
        }

        // Cancelling the timer keeps AdLoadTimeoutTask from opening the URL a second time if it
        // has not fired yet.
        timer.cancel();

        super.onPostExecute(resolvedUrl);
    }

    private String resolveUrl(String... urls) {
        // The second parameter is stored for onPostExecute, so callers must pass both strings.
        extra = urls[1];

        String resolvedUrl = null;
        try {
            resolvedUrl = UrlResolver.resolveRedirects(urls[0], userAgent);
        } catch (ClientProtocolException ignored) {
        } catch (IOException | URISyntaxException ignored) {
        } catch (Exception ignored) {
        }

        if (resolvedUrl == null) {
            resolvedUrl = urls[0];
        }

        return resolvedUrl;
    }
}

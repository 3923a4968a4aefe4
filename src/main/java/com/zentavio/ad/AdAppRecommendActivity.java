package com.zentavio.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * App Picks: the offer list (Yeahmobi offers first, then promoted and Batmobi offers). A tap
 * records the click and opens the offer, resolving its redirects first unless it is a direct one.
 */
public class AdAppRecommendActivity extends Activity {
    /** How long redirects may take before the original URL is opened. */
    static long resolveTimeoutMillis = 8000L;

    String userAgent;
    int launchSource;
    LayoutInflater inflater;
    List appPicks = new ArrayList();
    List yeahOffers = new ArrayList();
    AppPicksAdapter adapter;
    private AppPicksUpdateReceiver updateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_recommend_activity);
        userAgent = DeviceInfo.getUserAgent(this);
        loadAppPicks();
        adapter = new AppPicksAdapter(this, this);
        ListView list = (ListView) findViewById(R.id.app_recommend_list);
        list.setEmptyView(findViewById(R.id.app_recommend_empty));
        list.setAdapter(adapter);
        updateReceiver = new AppPicksUpdateReceiver(this);
        IntentFilter filter = new IntentFilter(getPackageName() + ".ACTION_UPDATE_APP_PICKS");
        filter.addAction("com.ljh.YEAH_UPDATE_ACTION");
        registerReceiver(updateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    /** Rebuilds the list: Yeahmobi offers, then the other offers, then the Batmobi ad's offers. */
    final void loadAppPicks() {
        appPicks.clear();
        try {
            yeahOffers = YeahMobiService.loadOffers(getApplicationContext());
        } catch (JSONException e) {
            yeahOffers = new ArrayList();
        }
        appPicks.addAll(AdAppLoader.loadPromotedApps(getApplicationContext()));
        appPicks.removeAll(yeahOffers);
        appPicks.addAll(0, yeahOffers);
        appPicks.addAll(AdAppLoader.loadAdApps(getApplicationContext()));
    }

    /**
     * Opens the offer URL in the app that views it; a market or Play link carries the extra as its
     * install referrer.
     */
    public static void openUrl(Context context, String url, String extra) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        boolean store = "market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost());
        if (store && !TextUtils.isEmpty(extra) && uri.getQueryParameter("referrer") == null) {
            uri = uri.buildUpon().appendQueryParameter("referrer", extra).build();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // No app opens this URL.
        }
    }

    /**
     * Follows the URL's redirects behind a progress dialog, then opens the final URL. After the
     * timeout the original URL opens instead; cancelling the dialog opens nothing.
     */
    public static void resolveAndOpen(Activity activity, String userAgent, String url, String extra) {
        Context context = activity.getApplicationContext();
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .content(R.string.ad_opening_please_wait).show();
        Timer timer = new Timer();
        RedirectResolveTask task = new RedirectResolveTask(dialog, context, timer, userAgent);
        dialog.setOnCancelListener(new AdCancelListener(task));
        timer.schedule(new AdLoadTimeoutTask(task, dialog, context, url, extra), resolveTimeoutMillis);
        // The task casts its parameters to String[], so they go in as one.
        task.execute((Object[]) new String[] {url, extra});
    }
}

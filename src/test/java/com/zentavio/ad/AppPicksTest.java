/*
 * Robolectric tests for the app picks screens. Each test gets a fresh ad state and a local HTTP
 * server whose paths act out redirect chains, a slow answer, a relative Location, a script page
 * and a redirect loop. The tests check how offers are ordered and reloaded by broadcasts, how a
 * tap is recorded and opened, and how redirects are resolved. They also cover the shuffle screen's
 * results for each ad source. Tap results are read from the next started activity's URL.
 */
package com.zentavio.ad;

import static com.zentavio.ad.AdTestSupport.clicks;
import static com.zentavio.ad.AdTestSupport.offer;
import static com.zentavio.ad.AdTestSupport.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.batmobi.BatNativeAd;
import com.charging.model.MobiOfferService;
import com.charging.model.OfferItem;
import com.lib.pick.ads.AdLoader;
import com.sun.net.httpserver.HttpServer;
import com.zentavio.launcher.TestApps;

import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppPicksTest {
    private HttpServer server;
    private String base;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        server = AdTestSupport.serve(exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                Thread.sleep(path.equals("/slow") ? 2500 : 0);
            } catch (InterruptedException ignored) {
            }
            if (path.equals("/page")) {
                byte[] page = "location.href = 'http://play.google.com/first'; x = 'http://play.google.com/last';".getBytes();
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
            } else {
                exchange.getResponseHeaders().add("Location", path.equals("/click") ? base + "/hop"
                        : path.equals("/rel") ? "app/game.apk" : path.equals("/loop") ? base + "/loop" : "market://details?id=game");
                exchange.sendResponseHeaders(302, -1);
            }
            exchange.close();
        });
        // Built from the port that was actually bound, and read by the handler when it writes
        // Location headers.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        AdTestSupport.reset();
        server.stop(0);
        // resolveTimeoutMillis is static and one test lowers it, so it is set back to 8000 ms to
        // keep later tests independent of order.
        AdAppRecommendActivity.resolveTimeoutMillis = 8000L;
    }

    /**
     * The offers are added before the activity is built, so they are already there when setup
     * fills the list.
     */
    private void openList(OfferItem... offers) {
        MobiOfferService.offers.addAll(Arrays.asList(offers));
        list = (ListView) Robolectric.buildActivity(AdAppRecommendActivity.class).setup().get().findViewById(R.id.app_recommend_list);
    }

    private View row(int position) {
        // Laying out at 480x800 makes the ListView create its child rows. Without it, getChildAt
        // would find no row views.
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    private CharSequence text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText();
    }

    private void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        TestApps.idle();
    }

    /**
     * The one-element array lets the lambda keep the URL it found, so the same started intent is
     * not read from the queue twice.
     */
    private String await() throws InterruptedException {
        String[] url = new String[1];
        AdTestSupport.await(() -> (url[0] = opened()) != null);
        return url[0];
    }

    @Test
    public void tabsAndSwipesSelectThePageAndMoveTheIndicator() {
        AppPickActivity activity = Robolectric.buildActivity(AppPickActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.app_pick_pager);
        activity.findViewById(R.id.app_pick_tab_second).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, activity.pageIndicator.selected);
        pager.setCurrentItem(0);
        assertEquals(0, activity.currentPage);
        assertEquals(0, activity.pageIndicator.selected);
    }

    /**
     * Expects 3 rows from one served Bat offer and two listed offers, with the sourceType 6 offer
     * "yeah" at row 0 ahead of "kk". Each broadcast reloads the list. After the second one the new
     * type-6 offer "yeah2" sits at row 1, after "yeah" and ahead of the other offers.
     */
    @Test
    public void offerListShowsOffersYeahmobiFirstAndReloadsOnBroadcasts() {
        AdLoader.servedAd = new BatNativeAd(Arrays.asList(offer("bat", 1, base)));
        openList(offer("kk", 0, base), offer("yeah", 6, base));
        assertEquals(3, list.getCount());
        assertEquals("Title yeah", text(0, R.id.adsdk_app_recommend_title));
        assertEquals("About kk", text(1, R.id.adsdk_app_recommend_desc));
        MobiOfferService.offers.add(offer("new", 0, base));
        broadcast(RuntimeEnvironment.getApplication().getPackageName() + ".ACTION_UPDATE_APP_PICKS");
        assertEquals(4, list.getCount());
        MobiOfferService.offers.add(offer("yeah2", 6, base));
        broadcast("com.ljh.YEAH_UPDATE_ACTION");
        assertEquals(5, list.getCount());
        assertEquals("Title yeah2", text(1, R.id.adsdk_app_recommend_title));
    }

    @Test
    public void aTappedOfferIsRecordedAndOpensAtOnceOrAfterItsRedirects() throws Exception {
        // sourceType 7 with clickUrl /click means the tap must follow the redirects before
        // opening. The extra "ref" is expected to come back as a referrer parameter.
        OfferItem offer = offer("game", 7, base + "/click");
        offer.extra = "ref";
        openList(offer("yeah", 6, "https://example.com/y"), offer);
        // The type-6 offer opens its URL at once. The click is stored with stats_type 0 and
        // ad_type 6.
        row(0).performClick();
        assertEquals("https://example.com/y", opened());
        assertEquals(1, clicks("packagename = 'yeah' and stats_type = 0 and ad_type = 6"));
        row(1).performClick();
        // The dialog is captured while /click to /hop to market is being resolved. The final URL
        // has &referrer=ref appended, and the dialog must be closed once it opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("market://details?id=game&referrer=ref", await());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSlowRedirectOpensTheOriginalUrlAfterTheTimeoutAndACancelOpensNothing() throws Exception {
        // A timeout of 1000 ms is shorter than the server's 2500 ms delay on /slow, so the
        // unresolved URL is opened.
        AdAppRecommendActivity.resolveTimeoutMillis = 1000;
        openList(offer("slow", 7, base + "/slow"));
        row(0).performClick();
        assertEquals(base + "/slow", await());
        row(0).performClick();
        // After cancelling, the sleep outlasts the 1000 ms timeout, so nothing being opened shows
        // the cancel also stopped the timeout path.
        ShadowDialog.getLatestDialog().cancel();
        TestApps.idle();
        Thread.sleep(1500);
        assertNull(opened());
    }

    @Test
    public void redirectsResolveRelativeLocationsTakeThePagesFirstLinkAndGiveUpOnACycle() throws Exception {
        // The relative Location "app/game.apk" is resolved against the request URL, giving
        // base/app/game.apk. For /page, the first Play link in the body is taken and the later one
        // is ignored.
        assertEquals(base + "/app/game.apk", UrlResolver.resolveRedirects(base + "/rel", null));
        assertEquals("http://play.google.com/first", UrlResolver.resolveRedirects(base + "/page", null));
        // /loop redirects to itself and must end in null. It runs on a daemon thread with a 10
        // second limit, so a hang fails the test and cannot keep the JVM alive.
        FutureTask<String> loop = new FutureTask<>(() -> UrlResolver.resolveRedirects(base + "/loop", null));
        Thread thread = new Thread(loop);
        thread.setDaemon(true);
        thread.start();
        assertNull(loop.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void shuffleShowsEachSourcesResultAndOpensATappedOffer() {
        // The result first reads running. After 1500 ms with no ad served by any source, it must
        // read none.
        ShuffleActivity activity = Robolectric.buildActivity(ShuffleActivity.class).setup().get();
        TextView result = (TextView) activity.findViewById(R.id.shuffle_result);
        assertEquals(activity.getString(R.string.shuffle_running), result.getText());
        SystemClock.sleep(1500);
        TestApps.idle();
        assertEquals(activity.getString(R.string.shuffle_result_none), result.getText());

        // With a Bat offer served, a shuffle that runs 2000 ms shows the offer. Tapping it opens
        // its URL and stores a click with stats_type 1 and ad_type 6, even though the offer's
        // sourceType is 1.
        AdLoader.servedAd = new BatNativeAd(Arrays.asList(offer("bat", 1, "https://example.com/b")));
        activity.findViewById(R.id.shuffle_button).performClick();
        TestApps.idle();
        SystemClock.sleep(2000);
        TestApps.idle();
        assertEquals(activity.getString(R.string.shuffle_result_offer), result.getText());
        activity.findViewById(R.id.shuffle_offer).performClick();
        TestApps.idle();
        assertEquals("https://example.com/b", opened());
        assertEquals(1, clicks("packagename = 'bat' and stats_type = 1 and ad_type = 6"));
        assertEquals(activity.getString(R.string.shuffle_result_opened), result.getText());

        // With the Bat ad cleared and a Facebook ad served, the shuffle puts exactly one view in
        // adContainer.
        AdLoader.servedAd = null;
        com.facebook.ads.NativeAd.serve("Sponsored game", null);
        activity.findViewById(R.id.shuffle_button).performClick();
        TestApps.idle();
        assertEquals(1, activity.adContainer.getChildCount());
        assertEquals(activity.getString(R.string.shuffle_result_facebook), result.getText());
    }
}

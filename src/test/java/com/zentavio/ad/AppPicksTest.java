package com.zentavio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.batmobi.BatNativeAd;
import com.charging.model.MobiOfferService;
import com.lib.pick.ads.AdLoader;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Arrays;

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

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        server = AdTestSupport.serve(exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/slow")) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
            }
            exchange.getResponseHeaders().add("Location", path.equals("/click") ? base + "/hop" : "market://details?id=com.example.game");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        AdAppRecommendActivity.resolveTimeoutMillis = 8000L;
    }

    /** Runs the main looper until an activity was started or the time is up; the started intent. */
    static Intent awaitOpened(long millis) throws InterruptedException {
        Intent opened = null;
        for (long end = System.nanoTime() + millis * 1000000; opened == null && System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return opened;
    }

    static String clickRecord(String packageName) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("ad_install.db").getPath(), null, 0);
                Cursor cursor = db.rawQuery("select stats_type, ad_type from adstats where packagename = ?", new String[] {packageName})) {
            return cursor.moveToFirst() ? cursor.getInt(0) + "/" + cursor.getInt(1) : null;
        }
    }

    private ListView openList() {
        AdAppRecommendActivity activity = Robolectric.buildActivity(AdAppRecommendActivity.class).setup().get();
        return (ListView) activity.findViewById(R.id.app_recommend_list);
    }

    private static String title(ListView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(row).findViewById(R.id.adsdk_app_recommend_title)).getText().toString();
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

    @Test
    public void offerListShowsOffersYeahmobiFirstAndReloadsOnBroadcasts() {
        MobiOfferService.offers.add(AdTestSupport.offer("com.example.kk", 0, base + "/click"));
        MobiOfferService.offers.add(AdTestSupport.offer("com.example.yeah", 6, "https://example.com/y"));
        AdLoader.servedAd = new BatNativeAd(Arrays.asList(AdTestSupport.offer("com.example.bat", 1, base + "/click")));
        ListView list = openList();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Title com.example.yeah", title(list, 0));
        assertEquals("About com.example.kk",
                ((TextView) list.getChildAt(1).findViewById(R.id.adsdk_app_recommend_desc)).getText().toString());
        MobiOfferService.offers.add(AdTestSupport.offer("com.example.new", 0, base + "/click"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".ACTION_UPDATE_APP_PICKS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getCount());
        MobiOfferService.offers.add(AdTestSupport.offer("com.example.yeah2", 6, "https://example.com/y2"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ljh.YEAH_UPDATE_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Title com.example.yeah2", title(list, 1));
    }

    @Test
    public void directOfferOpensAtOnceAndItsClickIsRecorded() {
        MobiOfferService.offers.add(AdTestSupport.offer("com.example.yeah", 6, "https://example.com/y"));
        ListView list = openList();
        title(list, 0);
        list.getChildAt(0).performClick();
        assertEquals("https://example.com/y", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals("0/6", clickRecord("com.example.yeah"));
        assertTrue(AdTestSupport.logged("click_ad_other_total"));
    }

    @Test
    public void redirectedOfferOpensItsFinalUrlBehindTheProgressDialog() throws Exception {
        com.charging.model.OfferItem offer = AdTestSupport.offer("com.example.game", 7, base + "/click");
        offer.extra = "ref";
        MobiOfferService.offers.add(offer);
        ListView list = openList();
        title(list, 0);
        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("market://details?id=com.example.game&referrer=ref", awaitOpened(5000).getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void slowRedirectOpensTheOriginalUrlAfterTheTimeoutAndACancelOpensNothing() throws Exception {
        AdAppRecommendActivity.resolveTimeoutMillis = 300;
        MobiOfferService.offers.add(AdTestSupport.offer("com.example.slow", 7, base + "/slow"));
        ListView list = openList();
        title(list, 0);
        list.getChildAt(0).performClick();
        assertEquals(base + "/slow", awaitOpened(1000).getDataString());
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().cancel();
        assertNull(awaitOpened(2500));
    }

    @Test
    public void shuffleShowsEachSourcesResultAndOpensATappedOffer() {
        ShuffleActivity activity = Robolectric.buildActivity(ShuffleActivity.class).setup().get();
        TextView result = (TextView) activity.findViewById(R.id.shuffle_result);
        assertEquals(activity.getString(R.string.shuffle_running), result.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(activity.getString(R.string.shuffle_result_none), result.getText().toString());

        AdLoader.servedAd = new BatNativeAd(Arrays.asList(AdTestSupport.offer("com.example.bat", 1, "https://example.com/b")));
        activity.findViewById(R.id.shuffle_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.shuffle_result_offer), result.getText().toString());
        activity.findViewById(R.id.shuffle_offer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/b", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals("1/6", clickRecord("com.example.bat"));
        assertEquals(activity.getString(R.string.shuffle_result_opened), result.getText().toString());

        AdLoader.servedAd = null;
        com.facebook.ads.p.serve("Sponsored game", null);
        activity.findViewById(R.id.shuffle_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.adContainer.getChildCount());
        assertEquals(activity.getString(R.string.shuffle_result_facebook), result.getText().toString());
    }
}

/*
 * Robolectric tests for ad click storage, install tracking, the stats ping and the country code.
 * Each test resets the ad state and starts a local server that records the URI and cache headers
 * of each request and answers with body. One test points the default ProxySelector at that server
 * so requests for the remote stats host reach it; tearDown restores the saved selector. Installs
 * are simulated by calling the manifest's package-added receivers directly.
 */
package com.zentavio.adtrack;

import static com.zentavio.ad.AdTestSupport.clicks;
import static com.zentavio.ad.AdTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.zentavio.ad.AdTestSupport;
import com.zentavio.ad.DeviceInfo;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdTrackingTest {
    /**
     * The server thread appends here while the test thread reads, which is why a copy-on-write
     * list is used.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final ProxySelector proxySelector = ProxySelector.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * The response for every request. One test changes it partway through to change how the
     * reporter reacts.
     */
    private String body = "ok";

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        server = AdTestSupport.serve(exchange -> {
            requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Cache-Control")
                    + " " + exchange.getRequestHeaders().getFirst("Pragma"));
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
    }

    @After
    public void tearDown() {
        AdTestSupport.reset();
        server.stop(0);
        ProxySelector.setDefault(proxySelector);
    }

    /** Delivers the package-added broadcast to the receivers the manifest declares for it. */
    private void install(String packageName) throws Exception {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        // Creating each receiver and calling onReceive directly runs it at once on this thread,
        // without a broadcast having to be queued and delivered.
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    @Test
    public void aRepeatedClickUpdatesItsRowAndEachClickReportsItsTotal() {
        // The first two calls differ only in their third argument and end as one row whose ad_type
        // is now 0. The third call has a different second argument and adds a row, so game has 2
        // rows.
        AdStatsManager.getInstance(app).recordStats("game", 0, 1);
        AdStatsManager.getInstance(app).recordStats("game", 0, 0);
        AdStatsManager.getInstance(app).recordStats("game", 1, 6);
        assertEquals(2, clicks("packagename = 'game'"));
        assertEquals(1, clicks("stats_type = 0 and ad_type = 0"));
        assertTrue(logged("click_ad_other_total") && logged("click_ad_kk_total"));
    }

    @Test
    public void anInstallSoonAfterAClickReportsItsPlacementAndOldClicksAreDropped() throws Exception {
        AdStatsManager.getInstance(app).recordStats("game", 0, 6);
        AdStatsManager.getInstance(app).recordStats("old", 2, 1);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ad_install.db").getPath(), null, 0)) {
            // Moves the old click back 660000 ms, which is 11 minutes, so it counts as an old
            // click when the install is handled.
            db.execSQL("update adstats set stats_time = ? where packagename = 'old'", new Object[] {System.currentTimeMillis() - 660000});
        }
        // Installing game waits for the total event, then expects the placement and type logs. The
        // 11-minute-old row must be gone by then.
        install("game");
        AdTestSupport.await(() -> logged("installed_ad_other_total"));
        assertTrue(logged("yeah_ad_apppick_install") && logged("kk_offer_install_para {type=yeah}"));
        assertEquals(0, clicks("packagename = 'old'"));
        // There is no event to wait for when nothing should be logged, so the 300 ms sleep gives
        // background work time before the check.
        install("old");
        Thread.sleep(300);
        assertFalse(logged("installed_ad_from_desktop_bat"));
    }

    @Test
    public void statsPingGetsTheDeviceFieldsWithNoCacheHeadersAndIsRetriedOnceUnlessSuccessful() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), "android_id", "a1b2");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        // Every URI is sent through the local server as an HTTP proxy. The request for the stats
        // host lands there, and the recorded URI is the absolute URL.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Arrays.asList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        LauncherStatsReporter reporter = LauncherStatsReporter.getInstance(app);
        // Waits until the advertising id has been read from the Binder that reset registered, so
        // the ping carries adv-1.
        AdTestSupport.await(() -> reporter.advId.length() > 0);
        reporter.report("click_app_picks_kk");
        // With the body "ok", the first ping is not a success and is sent once more. The two
        // recorded requests must be identical.
        AdTestSupport.await(() -> requests.size() > 1);
        assertEquals(requests.get(0), requests.get(1));
        String[] request = requests.get(0).split("[? ]");
        assertEquals("http://sts.batmobi.net/log", request[0]);
        // The TreeSet sorts the query parameters, so their order in the request does not matter.
        // The SIM country "de" shows up as local=DE.
        assertEquals("[adv_id=adv-1, aid=a1b2, f_name=click_app_picks_kk, local=DE, p_name=so_launcher, partner_id=1001600]",
                new TreeSet<>(Arrays.asList(request[1].split("&"))).toString());
        assertEquals("no-cache,max-age=0 no-cache", request[2] + " " + request[3]);
        // With a success body the second report is sent only once. After 500 ms there must be 3
        // requests in total.
        body = "{\"result\":\"success\"}";
        reporter.report("click_app_picks_kk");
        Thread.sleep(500);
        assertEquals(3, requests.size());
    }

    @Test
    public void withoutASimCountryTheLocaleCountryIsUsed() {
        Locale locale = Locale.getDefault();
        // No SIM country is set in this test, so the country code falls back to the default
        // locale's country, FR.
        Locale.setDefault(Locale.FRANCE);
        assertEquals("FR", DeviceInfo.getCountryCode(app));
        Locale.setDefault(locale);
    }
}

package com.zentavio.adtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zentavio.ad.AdTestSupport;
import com.zentavio.ad.DeviceInfo;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdTrackingTest {
    private final List<HttpExchange> requests = new CopyOnWriteArrayList<>();
    private Application app;
    private HttpServer server;
    private String body = "ok";
    private ProxySelector defaultProxy = ProxySelector.getDefault();

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        server = AdTestSupport.serve(exchange -> {
            requests.add(exchange);
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        ProxySelector.setDefault(defaultProxy);
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private long count(String where, String... args) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ad_install.db").getPath(), null, 0)) {
            return android.database.DatabaseUtils.queryNumEntries(db, "adstats", where, args);
        }
    }

    /** Delivers the package-added broadcast to the receivers the manifest declares for it. */
    private void install(String packageName) throws Exception {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    @Test
    public void aRepeatedClickUpdatesItsRowAndEachClickReportsItsTotal() {
        AdStatsManager stats = AdStatsManager.getInstance(app);
        stats.recordStats("com.example.game", 0, 1);
        stats.recordStats("com.example.game", 0, 0);
        stats.recordStats("com.example.game", 1, 6);
        assertEquals(2, count("packagename = ?", "com.example.game"));
        assertEquals(1, count("stats_type = 0 and ad_type = 0"));
        assertTrue(AdTestSupport.logged("click_ad_other_total"));
        assertTrue(AdTestSupport.logged("click_ad_kk_total"));
    }

    @Test
    public void anInstallSoonAfterAClickReportsItsPlacementAndOldClicksAreDropped() throws Exception {
        AdStatsManager.getInstance(app).recordStats("com.example.game", 0, 6);
        AdStatsManager.getInstance(app).recordStats("com.example.old", 2, 1);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ad_install.db").getPath(), null, 0)) {
            db.execSQL("update adstats set stats_time = ? where packagename = ?",
                    new Object[] {System.currentTimeMillis() - 11 * 60 * 1000, "com.example.old"});
        }
        install("com.example.game");
        await(() -> AdTestSupport.logged("installed_ad_other_total"));
        assertTrue(AdTestSupport.logged("yeah_ad_apppick_install"));
        assertTrue(AdTestSupport.logged("kk_offer_install_para {type=yeah}"));
        assertEquals(0, count("packagename = ?", "com.example.old"));
        install("com.example.old");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdTestSupport.logged("installed_ad_from_desktop_bat"));
    }

    @Test
    public void statsPingCarriesTheDeviceFieldsAndGoesOutAsAGet() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), "android_id", "a1b2");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        LauncherStatsReporter reporter = LauncherStatsReporter.getInstance(app);
        await(() -> reporter.advId.length() > 0);
        reporter.report("click_app_picks_kk");
        await(() -> !requests.isEmpty());
        URI uri = requests.get(0).getRequestURI();
        assertEquals("http://sts.batmobi.net/log", uri.toString().substring(0, uri.toString().indexOf('?')));
        List<String> query = Arrays.asList(uri.getRawQuery().split("&"));
        Collections.sort(query);
        assertEquals("[adv_id=adv-1, aid=a1b2, f_name=click_app_picks_kk, local=DE, p_name=so_launcher, partner_id=1001600]",
                query.toString());
    }

    @Test
    public void getSendsNoCacheHeadersAndRetriesOnceUnlessTheAnswerIsSuccess() throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/log");
        AsyncHttp.sendGet(app, url.toString(), null);
        Thread.sleep(500);
        assertEquals(2, requests.size());
        assertEquals("no-cache,max-age=0", requests.get(0).getRequestHeaders().getFirst("Cache-Control"));
        assertEquals("no-cache", requests.get(0).getRequestHeaders().getFirst("Pragma"));
        body = "{\"result\":\"success\"}";
        AsyncHttp.sendGet(app, url.toString(), null);
        Thread.sleep(500);
        assertEquals(3, requests.size());
    }

    @Test
    public void countryComesFromTheSimElseTheLocaleAndEventsReachAnalytics() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        assertEquals("FR", DeviceInfo.getCountryCode(app));
        Locale.setDefault(locale);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("gb");
        assertEquals("GB", DeviceInfo.getCountryCode(app));
        EventReporter.reportEvent(app, "boost_popup_for_fb_ad");
        EventReporter.reportTypedEvent(app, "admob_show_para", "booster");
        assertTrue(AdTestSupport.logged("boost_popup_for_fb_ad"));
        assertTrue(AdTestSupport.logged("admob_show_para {type=booster}"));
    }
}

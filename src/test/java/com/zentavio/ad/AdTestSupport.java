/*
 * Shared helpers for the ad tests. reset wipes static ad state and binds the advertising id intent
 * to a local Binder; the tests call it before and after each test. offer builds offer items whose
 * title and description come from the id. serve runs a local HTTP server. await and awaitImage
 * poll a condition while driving the main looper. logged, clicks and opened read back what the
 * code logged, stored in the click database or started as an activity.
 */
package com.zentavio.ad;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.charging.model.MobiOfferService;
import com.charging.model.OfferItem;
import com.lib.ch.ChargingVersionService;
import com.lib.pick.ads.AdLoader;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zentavio.adtrack.AdStatsManager;
import com.zentavio.adtrack.LauncherStatsReporter;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Ad tests: fresh ad singletons and stand-ins, an advertising-id service, offers, a local server. */
public final class AdTestSupport {

    private AdTestSupport() {
    }

    /**
     * Each of these four classes keeps a static field named instance; nulling it makes the next
     * getInstance build a fresh object, so one test's state cannot leak into the next.
     */
    public static void reset() {
        for (Class<?> type : new Class<?>[] {AdManager.class, FbAdManager.class, AdStatsManager.class, LauncherStatsReporter.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ReflectionHelpers.setStaticField(DeviceInfo.class, "androidId", null);
        // Serving null for both the title and the icon means no Facebook native ad is on offer
        // until a test serves one.
        com.facebook.ads.NativeAd.serve(null, null);
        AdLoader.servedAd = null;
        MobiOfferService.offers.clear();
        ChargingVersionService.remoteValues.clear();
        // A bind to the advertising id service resolves to this component and Binder, so code that
        // asks for an advertising id gets an answer without that service being installed.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdIdService"), new Binder() {
                    // writeNoException comes first because the reading side checks the reply for
                    // an exception header before it reads the result. Transaction code 1 answers
                    // with the string adv-1, and any other code answers with 0. Returning true
                    // marks the call as handled.
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        reply.writeNoException();
                        if (code == 1) {
                            reply.writeString("adv-1");
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                });
    }

    /**
     * The title and description are built from the id, so offer("kk", 0, url) gives "Title kk" and
     * "About kk". Tests assert on exactly those strings.
     */
    public static OfferItem offer(String id, int sourceType, String clickUrl) {
        OfferItem offer = new OfferItem();
        offer.id = id;
        offer.title = "Title " + id;
        offer.description = "About " + id;
        offer.sourceType = sourceType;
        offer.clickUrl = clickUrl;
        return offer;
    }

    /**
     * Port 0 lets the OS choose a free port, which callers read back through getAddress. The
     * server stays running until the caller stops it.
     */
    public static HttpServer serve(HttpHandler handler) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    /**
     * An entry matches only when its whole message equals event, not when it merely contains it.
     */
    public static boolean logged(String event) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals(event));
    }

    /**
     * Polls at most 250 times with 20 ms sleeps, which is about 5 seconds, and runs the main
     * looper's pending tasks between tries. It returns quietly on timeout, so callers must assert
     * the result themselves.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for an image load: Picasso hands on finished loads in batches on the looper clock. */
    public static void awaitImage(BooleanSupplier loaded) throws InterruptedException {
        // Unlike await, each round also moves the looper clock on by 20 ms, so work that is due
        // later gets to run.
        for (int i = 0; i < 250 && !loaded.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Counts the adstats rows that match the SQL where clause by opening the app's ad_install.db
     * directly. The database is closed again before returning.
     */
    public static long clicks(String where) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("ad_install.db").getPath(), null, 0)) {
            return DatabaseUtils.queryNumEntries(db, "adstats", where);
        }
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call reports the next started
     * activity's URL, or null when no activity is left.
     */
    public static String opened() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null ? intent.getDataString() : null;
    }
}

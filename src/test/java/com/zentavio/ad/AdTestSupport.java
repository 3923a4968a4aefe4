package com.zentavio.ad;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import com.charging.model.MobiOfferService;
import com.charging.model.OfferItem;
import com.charging.views.NativeAdLoader;
import com.lib.ch.ChargingVersionService;
import com.lib.pick.ads.AdLoader;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zentavio.adtrack.AdStatsManager;
import com.zentavio.adtrack.LauncherStatsReporter;

import java.net.InetSocketAddress;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Test support for the ad tests: fresh ad singletons and stand-ins, offers, a loopback server. */
public final class AdTestSupport {
    private static final String AD_ID_ACTION = "com.google.android.gms.ads.identifier.service.START";

    private AdTestSupport() {
    }

    public static void reset() {
        for (Class<?> type : new Class<?>[] {AdManager.class, FbAdManager.class, AdStatsManager.class,
                LauncherStatsReporter.class, NativeAdLoader.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ReflectionHelpers.setStaticField(DeviceInfo.class, "androidId", null);
        com.facebook.ads.p.serve(null, null);
        NativeAdLoader.servedAd = null;
        AdLoader.servedAd = null;
        MobiOfferService.offers.clear();
        ChargingVersionService.remoteValues.clear();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AD_ID_ACTION).setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdIdService"), new AdIdService());
    }

    /** The device's advertising-id service: id "adv-1", ad tracking not limited. */
    static final class AdIdService extends Binder {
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
    }

    public static OfferItem offer(String id, int sourceType, String clickUrl) {
        OfferItem offer = new OfferItem();
        offer.id = id;
        offer.title = "Title " + id;
        offer.description = "About " + id;
        offer.sourceType = sourceType;
        offer.clickUrl = clickUrl;
        return offer;
    }

    public static HttpServer serve(HttpHandler handler) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    /** Whether the analytics stand-ins logged the event (with its parameters, if any). */
    public static boolean logged(String event) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.equals(event)) {
                return true;
            }
        }
        return false;
    }
}

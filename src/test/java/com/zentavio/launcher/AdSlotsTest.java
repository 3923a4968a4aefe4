/*
 * Robolectric tests for the ad slots: the cleanup result screen, the native ad widget, the
 * Facebook ad shown in the app drawer, the reload broadcast and the red point. setUp resets the ad
 * state and turns the remote offer_ad_enabled value on. Ads are supplied by serving a Facebook
 * native ad, adding offers or setting preferences before the screen under test is built. Views are
 * located with a recursive search of the view tree.
 */
package com.zentavio.launcher;

import static com.zentavio.ad.AdTestSupport.offer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.charging.model.MobiOfferService;
import com.lib.ch.ChargingVersionService;
import com.zentavio.ad.AdItem;
import com.zentavio.ad.AdTestSupport;
import com.zentavio.ad.FbAdManager;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.widget.WidgetItem;
import com.zentavio.lowidget.NativeAdWidget;
import com.zentavio.slidingmenu.ClearAdDialogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AdTestSupport.reset();
        ChargingVersionService.remoteValues.put("offer_ad_enabled", "1");
    }

    @After
    public void tearDown() {
        AdTestSupport.reset();
    }

    /**
     * Depth-first search that also checks the starting view. It appends every view that is an
     * instance of type to found and returns that same list.
     */
    private static ArrayList<View> find(View view, Class<?> type, ArrayList<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    private ActivityController<ClearAdDialogActivity> openResult() {
        // The sweep angle of 90 and the message are what the first test reads back from the
        // progress ring and the text view.
        Intent intent = new Intent(app, ClearAdDialogActivity.class).putExtra("sweepAngle", 90f).putExtra("message", "120 MB freed");
        ActivityController<ClearAdDialogActivity> controller = Robolectric.buildActivity(ClearAdDialogActivity.class, intent).setup();
        // Idling the looper for one second runs posts that are delayed up to that long before
        // callers inspect the screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller;
    }

    private ViewGroup adContainer() {
        return (ViewGroup) openResult().get().findViewById(R.id.ad_container);
    }

    @Test
    public void resultShowsMessageAndRingThenClosesOnOutsideTouchReportingTheStay() {
        ActivityController<ClearAdDialogActivity> controller = openResult();
        ClearAdDialogActivity activity = controller.get();
        assertEquals("120 MB freed", ((TextView) activity.findViewById(R.id.free_ad_remind_text_view)).getText());
        assertEquals(90f, ReflectionHelpers.<Float>getField(activity.findViewById(R.id.progress_circle), "progress"), 0f);
        // A touch-down at (1,1) on the decor view lands outside the dialog's content. That touch
        // must finish the activity, and destroying it must log the stay time with a numeric type.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.matches("boost_fbad_stay_time_para \\{type=\\d+}")));
    }

    @Test
    public void resultShowsNoAdWithoutServedAdsOrWithTheAdFreePurchase() {
        // Two children is the container with no ad. The served offer combined with the ad-free
        // purchase must still leave it at two.
        assertEquals(2, adContainer().getChildCount());
        MobiOfferService.offers.add(offer("offer", 6, "https://example.com/offer"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ad_free_purchased", true).commit();
        assertEquals(2, adContainer().getChildCount());
    }

    @Test
    public void resultShowsAServedOfferThatOpensOnClick() {
        MobiOfferService.offers.add(offer("offer", 6, "https://example.com/offer"));
        // With an offer served, the offer view is the third child, at index 2, after the two that
        // are always there.
        View offerView = adContainer().getChildAt(2);
        assertEquals("Title offer", ((TextView) offerView.findViewById(R.id.offer_title)).getText());
        offerView.performClick();
        assertEquals("https://example.com/offer", AdTestSupport.opened());
    }

    @Test
    public void nativeAdWidgetAddedInEditModeShowsTheServedAd() {
        com.facebook.ads.NativeAd.serve("Sponsored game", null);
        Launcher launcher = TestApps.startLauncher().get();
        launcher.showEditMode();
        // Clicks every edit-mode widget tile whose custom type is the native ad, which places that
        // widget in the workspace.
        for (View tile : find(launcher.editModeView, PagedViewWidget.class, new ArrayList<>())) {
            if (((WidgetItem) tile.getTag()).customType == WidgetItem.CUSTOM_NATIVE_AD) {
                tile.performClick();
            }
        }
        TestApps.idle();
        View widget = find(launcher.workspace, NativeAdWidget.class, new ArrayList<>()).get(0);
        assertEquals(View.GONE, widget.findViewById(R.id.ad_placehoder_fl).getVisibility());
        assertEquals(1, ((ViewGroup) widget.findViewById(R.id.native_ad_container)).getChildCount());
        // The screen receiver must stay registered while the widget is attached, and be
        // unregistered once the widget is removed from its parent.
        BooleanSupplier registered = () -> shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver.getClass().getSimpleName().equals("AdScreenReceiver"));
        assertTrue(registered.getAsBoolean());
        ((ViewGroup) widget.getParent()).removeView(widget);
        assertFalse(registered.getAsBoolean());
    }

    @Test
    public void drawerShowsTheLoadedFacebookAdAsAnAppWithItsIcon() throws Exception {
        // An 8x8 PNG in the cache directory gives the served ad an icon that can be loaded from a
        // file URI.
        File icon = new File(app.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        com.facebook.ads.NativeAd.serve("Sponsored game", Uri.fromFile(icon).toString());
        TestApps.install("com.example.mail", "Mail");
        PagedViewIcon adIcon = adIcon(TestApps.startLauncher().get());
        assertEquals("Sponsored game", adIcon.getText());
        // Index 1 of getCompoundDrawables is the top drawable. It appears only after the image
        // load finishes, hence awaitImage.
        AdTestSupport.awaitImage(() -> adIcon.getCompoundDrawables()[1] != null);
        assertNotNull(adIcon.getCompoundDrawables()[1]);
    }

    /**
     * Returns the last drawer icon whose tag is an AdItem, or null when the drawer holds none.
     */
    private static PagedViewIcon adIcon(Launcher launcher) {
        PagedViewIcon adIcon = null;
        for (View view : find(launcher.appsCustomizeView, PagedViewIcon.class, new ArrayList<>())) {
            adIcon = view.getTag() instanceof AdItem ? (PagedViewIcon) view : adIcon;
        }
        return adIcon;
    }

    @Test
    public void aFacebookAdLoadedAfterTheLauncherStartedShowsInTheDrawerWhenItIsNextBuilt() {
        Launcher launcher = TestApps.startLauncher().get();
        assertNull(adIcon(launcher));
        com.facebook.ads.NativeAd.serve("Sponsored game", null);
        // The ad is served only after the launcher has started. Opening the result screen with
        // fb_ad_switch on, and then sending the package-added broadcast, leads to the drawer being
        // rebuilt with the ad icon.
        ChargingVersionService.remoteValues.put("fb_ad_switch", "1");
        openResult();
        TestApps.install("com.example.mail", "Mail");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mail")));
        TestApps.idle();
        assertEquals("Sponsored game", adIcon(launcher).getText());
    }

    @Test
    public void tappingTheDrawersAdClicksTheAdAndLeavesTheRecentApps() {
        com.facebook.ads.NativeAd.serve("Sponsored game", null);
        PagedViewIcon adIcon = adIcon(TestApps.startLauncher().get());
        boolean[] clicked = new boolean[1];
        ((AdItem) adIcon.getTag()).nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            public void onAdLoaded(com.facebook.ads.Ad ad) {
            }

            public void onAdClicked(com.facebook.ads.Ad ad) {
                clicked[0] = true;
            }

            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
            }
        });
        // Tapping the ad icon must reach the ad's own click listener. It must start no activity
        // and leave the recent apps preference as the empty string.
        adIcon.performClick();
        assertTrue(clicked[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", SettingsPrefs.getString(app, AppsCustomizePagedView.KEY_RECENT_APPS));
    }

    @Test
    public void theReloadBroadcastAsksAgainForTheDesktopAd() {
        // There is no desktop ad item before the ad is served. After the reload broadcast, one
        // must be available.
        assertNull(FbAdManager.obtainAdItem(app));
        com.facebook.ads.NativeAd.serve("Sponsored game", null);
        app.sendBroadcast(new Intent("com.zentavio.launcher.RELOAD_FACEBOOKAD_DESKTOP.ACTION"));
        TestApps.idle();
        assertNotNull(FbAdManager.obtainAdItem(app));
    }

    @Test
    public void redPointShowsOncePerDayUntilMarked() {
        // Shown at first. Once marked, it must not be shown again.
        assertTrue(FbAdManager.shouldShowRedPoint(app));
        FbAdManager.markRedPointShown(app);
        assertFalse(FbAdManager.shouldShowRedPoint(app));
    }
}

package com.zentavio.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.charging.model.MobiOfferService;
import com.lib.ch.ChargingVersionService;
import com.zentavio.R;
import com.zentavio.ad.AdTestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ClearAdDialogTest {

    @Before
    public void setUp() {
        AdTestSupport.reset();
    }

    private ActivityController<ClearAdDialogActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClearAdDialogActivity.class)
                .putExtra("sweepAngle", 90f).putExtra("message", "120 MB of memory freed");
        ActivityController<ClearAdDialogActivity> controller = Robolectric.buildActivity(ClearAdDialogActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    @Test
    public void resultShowsMessageAndRingThenClosesOnOutsideTouchReportingStay() {
        ActivityController<ClearAdDialogActivity> controller = open();
        ClearAdDialogActivity activity = controller.get();
        assertEquals("120 MB of memory freed",
                ((TextView) activity.findViewById(R.id.free_ad_remind_text_view)).getText().toString());
        ClearAdCircle circle = (ClearAdCircle) activity.findViewById(R.id.progress_circle);
        assertEquals(90f, (Float) ReflectionHelpers.getField(circle, "progress"), 0.01f);
        activity.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertTrue(AdTestSupport.logged("boost_fbad_stay_time_para {type=1}"));
    }

    @Test
    public void noAdWithoutServedAdsOrWithAdFreePurchase() {
        ChargingVersionService.remoteValues.put("offer_ad_enabled", "1");
        assertEquals(2, open().get().adContainer.getChildCount());
        MobiOfferService.offers.add(AdTestSupport.offer("com.example.offer", 6, "https://example.com/offer"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("ad_free_purchased", true).commit();
        assertEquals(2, open().get().adContainer.getChildCount());
    }

    @Test
    public void servedOfferIsShownAndOpensOnClick() {
        ChargingVersionService.remoteValues.put("offer_ad_enabled", "1");
        MobiOfferService.offers.add(AdTestSupport.offer("com.example.offer", 6, "https://example.com/offer"));
        ClearAdDialogActivity activity = open().get();
        View offerView = activity.adContainer.getChildAt(2);
        assertEquals("Title com.example.offer", ((TextView) offerView.findViewById(R.id.offer_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_space).getVisibility());
        offerView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/offer", opened.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void facebookAdIsShownAndItsClickClosesTheDialog() {
        ChargingVersionService.remoteValues.put("fb_ad_switch", "1");
        com.facebook.ads.p.serve("Sponsored game", null);
        ClearAdDialogActivity activity = open().get();
        View adView = activity.adContainer.getChildAt(2);
        adView.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(AdTestSupport.logged("fbad_booster_action_para {type=click}"));
    }
}

package com.zentavio.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.charging.model.MobiOfferService;
import com.lib.ch.ChargingVersionService;
import com.zentavio.R;
import com.zentavio.ad.AdTestSupport;

import java.util.concurrent.TimeUnit;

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
public class ClearAdDialogTest {

    @Before
    public void setUp() {
        AdTestSupport.reset();
        ChargingVersionService.remoteValues.put("offer_ad_enabled", "1");
    }

    private ActivityController<ClearAdDialogActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClearAdDialogActivity.class)
                .putExtra("sweepAngle", 90f).putExtra("message", "120 MB of memory freed");
        ActivityController<ClearAdDialogActivity> controller = Robolectric.buildActivity(ClearAdDialogActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller;
    }

    @Test
    public void resultShowsMessageAndRingThenClosesOnOutsideTouchReportingStay() {
        ActivityController<ClearAdDialogActivity> controller = open();
        ClearAdDialogActivity activity = controller.get();
        assertEquals("120 MB of memory freed", ((TextView) activity.findViewById(R.id.free_ad_remind_text_view)).getText());
        assertEquals(90f, ReflectionHelpers.<Float>getField(activity.findViewById(R.id.progress_circle), "progress"), 0f);
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.matches("boost_fbad_stay_time_para \\{type=\\d+}")));
    }

    @Test
    public void noAdIsShownWithoutServedAdsOrWithTheAdFreePurchase() {
        assertEquals(2, open().get().adContainer.getChildCount());
        MobiOfferService.offers.add(AdTestSupport.offer("offer", 6, "https://example.com/offer"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("ad_free_purchased", true).commit();
        assertEquals(2, open().get().adContainer.getChildCount());
    }

    @Test
    public void aServedOfferIsShownAndOpensOnClick() {
        MobiOfferService.offers.add(AdTestSupport.offer("offer", 6, "https://example.com/offer"));
        View offerView = open().get().adContainer.getChildAt(2);
        assertEquals("Title offer", ((TextView) offerView.findViewById(R.id.offer_title)).getText());
        offerView.performClick();
        assertEquals("https://example.com/offer", AdTestSupport.opened());
    }
}

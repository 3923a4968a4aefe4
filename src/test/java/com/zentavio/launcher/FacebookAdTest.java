package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.zentavio.ad.AdItem;
import com.zentavio.ad.AdTestSupport;
import com.zentavio.ad.FbAdManager;
import com.zentavio.launcher.widget.WidgetItem;
import com.zentavio.lowidget.NativeAdWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdTest {

    @Before
    public void setUp() {
        AdTestSupport.reset();
    }

    private static <T extends View> ArrayList<T> find(View view, Class<T> type, ArrayList<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    @Test
    public void nativeAdWidgetAddedInEditModeShowsTheServedAd() {
        com.facebook.ads.p.serve("Sponsored game", null);
        Launcher launcher = TestApps.startLauncher().get();
        launcher.showEditMode();
        TestApps.idle();
        for (PagedViewWidget tile : find(launcher.editModeView, PagedViewWidget.class, new ArrayList<>())) {
            if (((WidgetItem) tile.getTag()).customType == WidgetItem.CUSTOM_NATIVE_AD) {
                tile.performClick();
            }
        }
        TestApps.idle();
        NativeAdWidget widget = find(launcher.workspace, NativeAdWidget.class, new ArrayList<>()).get(0);
        assertEquals(View.GONE, widget.findViewById(R.id.ad_placehoder_fl).getVisibility());
        assertEquals(1, ((ViewGroup) widget.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void drawerShowsLoadedFacebookAdAsAppWithItsIcon() throws Exception {
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        com.facebook.ads.p.serve("Sponsored game", icon.getPath());
        TestApps.install("com.example.mail", "Mail");
        Launcher launcher = TestApps.startLauncher().get();
        PagedViewIcon adIcon = null;
        for (PagedViewIcon view : find(launcher.appsCustomizeView, PagedViewIcon.class, new ArrayList<>())) {
            adIcon = view.getTag() instanceof AdItem ? view : adIcon;
        }
        assertEquals("Sponsored game", adIcon.getText().toString());
        for (int i = 0; i < 50 && adIcon.getCompoundDrawables()[1] == null; i++) {
            Thread.sleep(20);
            TestApps.idle();
        }
        assertNotNull(adIcon.getCompoundDrawables()[1]);
    }

    @Test
    public void redPointShowsOncePerDayUntilMarked() {
        assertTrue(FbAdManager.shouldShowRedPoint(RuntimeEnvironment.getApplication()));
        FbAdManager.markRedPointShown(RuntimeEnvironment.getApplication());
        assertFalse(FbAdManager.shouldShowRedPoint(RuntimeEnvironment.getApplication()));
    }
}

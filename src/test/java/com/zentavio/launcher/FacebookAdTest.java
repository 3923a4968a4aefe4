package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AdTestSupport.reset();
    }

    private static ArrayList<View> find(View view, Class<?> type, ArrayList<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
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
        for (View tile : find(launcher.editModeView, PagedViewWidget.class, new ArrayList<>())) {
            if (((WidgetItem) tile.getTag()).customType == WidgetItem.CUSTOM_NATIVE_AD) {
                tile.performClick();
            }
        }
        TestApps.idle();
        View widget = find(launcher.workspace, NativeAdWidget.class, new ArrayList<>()).get(0);
        assertEquals(View.GONE, widget.findViewById(R.id.ad_placehoder_fl).getVisibility());
        assertEquals(1, ((ViewGroup) widget.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void drawerShowsTheLoadedFacebookAdAsAnAppWithItsIcon() throws Exception {
        File icon = new File(app.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        com.facebook.ads.p.serve("Sponsored game", icon.getPath());
        TestApps.install("com.example.mail", "Mail");
        Launcher launcher = TestApps.startLauncher().get();
        PagedViewIcon adIcon = null;
        for (View view : find(launcher.appsCustomizeView, PagedViewIcon.class, new ArrayList<>())) {
            adIcon = view.getTag() instanceof AdItem ? (PagedViewIcon) view : adIcon;
        }
        assertEquals("Sponsored game", adIcon.getText());
        PagedViewIcon shown = adIcon;
        AdTestSupport.await(() -> shown.getCompoundDrawables()[1] != null);
        assertTrue(shown.getCompoundDrawables()[1] != null);
    }

    @Test
    public void redPointShowsOncePerDayUntilMarked() {
        assertTrue(FbAdManager.shouldShowRedPoint(app));
        FbAdManager.markRedPointShown(app);
        assertFalse(FbAdManager.shouldShowRedPoint(app));
    }
}

package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentavio.cleanupwidget.MemoryUtils;
import com.zentavio.launcher.widget.WidgetItem;
import com.zentavio.lowidget.ShortcutItemView;
import com.zentavio.slidingmenu.ClearAdDialogActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherWidgetsTest.GlobalSearchShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherWidgetsTest {
    static final ComponentName SEARCH = new ComponentName("com.search", "com.search.Global");
    private static final long MB = 1 << 20;

    /** The device's global search activity (Robolectric's search service has none). */
    @Implements(SearchManager.class)
    public static class GlobalSearchShadow {
        @Implementation
        protected ComponentName getGlobalSearchActivity() {
            return SEARCH;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowActivityManager activityManager;
    private Launcher launcher;

    @Before
    public void setUp() {
        // As on a device, the Launcher's window is visible (the clearing widget listens only then).
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        setAvailable(1024 * MB);
        launcher = TestApps.startLauncher().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    private void setAvailable(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        activityManager.setMemoryInfo(info);
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Adds the launcher widget from the edit mode's list; returns its view on the page. */
    private View place(String label) {
        launcher.showEditMode();
        idle(1);
        ViewGroup pages = (ViewGroup) launcher.editModeView.findViewById(R.id.edit_mode_pages);
        for (int p = 0; p < pages.getChildCount(); p++) {
            ViewGroup page = (ViewGroup) pages.getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                if (label.equals(((WidgetItem) page.getChildAt(i).getTag()).label.toString())) {
                    page.getChildAt(i).performClick();
                }
            }
        }
        launcher.hideEditMode();
        idle(1);
        ViewGroup items = ((CellLayout) launcher.workspace.getChildAt(0)).getItems();
        return items.getChildAt(items.getChildCount() - 1);
    }

    private int digit(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int percentUsed(long available) {
        long total = MemoryUtils.getTotalMemory();
        return Math.round((float) (total - available) / total * 100);
    }

    @Test
    public void clockShowsTheTimeFollowsTheTickAndOpensTheClockApp() {
        View withoutApp = place("Clock");
        ComponentName clockApp = TestApps.install("com.clock", "Clock");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(clockApp, new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS));
        View clock = place("Clock");

        Calendar now = Calendar.getInstance();
        int hour = DateFormat.is24HourFormat(launcher) ? now.get(Calendar.HOUR_OF_DAY) : (now.get(Calendar.HOUR) + 11) % 12 + 1;
        assertEquals(R.drawable.number_0 + hour % 10, digit(clock, R.id.clock_2));
        assertEquals(R.drawable.number_0 + now.get(Calendar.MINUTE) % 10, digit(clock, R.id.clock_4));
        assertEquals(new java.text.SimpleDateFormat("E, dd MMM", java.util.Locale.ENGLISH).format(now.getTime()),
                ((TextView) clock.findViewById(R.id.clock_5)).getText().toString());

        ((ImageView) clock.findViewById(R.id.clock_4)).setImageDrawable(null);
        launcher.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestApps.idle();
        assertEquals(R.drawable.number_0 + now.get(Calendar.MINUTE) % 10, digit(clock, R.id.clock_4));

        withoutApp.findViewById(R.id.widget_clock).performClick();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        clock.findViewById(R.id.widget_clock).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void searchBarStartsGlobalOrVoiceSearchOrShowsTheApps() {
        View bar = place("Search bar");
        bar.findViewById(R.id.global_search_button).performClick();
        Intent search = shadowOf(launcher).getNextStartedActivity();
        assertEquals("android.search.action.GLOBAL_SEARCH", search.getAction());
        assertEquals(SEARCH, search.getComponent());
        assertEquals(app.getPackageName(), search.getBundleExtra("app_data").getString("source"));

        bar.findViewById(R.id.voice_button).performClick();
        Intent voice = shadowOf(launcher).getNextStartedActivity();
        assertEquals("android.speech.action.WEB_SEARCH", voice.getAction());
        assertEquals(SEARCH.getPackageName(), voice.getPackage());

        // The search app has no voice search: the search goes to any app that has one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName voiceApp = TestApps.install("com.voice", "Voice");
        IntentFilter filter = new IntentFilter("android.speech.action.WEB_SEARCH");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(voiceApp, filter);
        bar.findViewById(R.id.voice_button).performClick();
        voice = shadowOf(launcher).getNextStartedActivity();
        assertEquals("android.speech.action.WEB_SEARCH", voice.getAction());
        assertNull(voice.getPackage());

        place("App search bar").findViewById(R.id.global_search_button).performClick();
        assertEquals(Launcher.STATE_APPS_CUSTOMIZE, launcher.currentState);
    }

    @Test
    public void memoryBoostShowsUsageAndCleans() {
        View boost = place("Memory boost");
        assertEquals("Available: 1.0 GB", ((TextView) boost.findViewById(R.id.widget_mem_available_id)).getText());
        ProgressBar bar = (ProgressBar) boost.findViewById(R.id.cleanup_widget_progress);
        assertEquals(percentUsed(1024 * MB), bar.getProgress());

        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.other", 2, new String[] {"com.other"});
        other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        activityManager.setProcesses(Collections.singletonList(other));
        setAvailable(1324 * MB);
        boost.findViewById(R.id.clear_btn).performClick();
        idle(10);
        assertEquals("com.other", activityManager.getBackgroundPackage());
        assertEquals(launcher.getString(R.string.memory_boost_clean_result, 300), ShadowToast.getTextOfLatestToast());
        assertEquals(percentUsed(1324 * MB), bar.getProgress());
        assertEquals(MemoryUtils.getTotalMemory() - 1324 * MB,
                launcher.getSharedPreferences("cleanup_widget_pref", 0).getLong("RemainMemorySize", 0));

        boost.findViewById(R.id.clear_btn).performClick();
        idle(10);
        assertEquals(launcher.getString(R.string.memory_boost_clean_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingWidgetCleansOnceShowsTheResultAndRefreshesEveryClearingWidget() {
        View other = place("Memory cleaner");
        View clearing = place("Memory cleaner");
        TextView number = (TextView) clearing.findViewById(R.id.clear_progress_text_wid);
        assertEquals(percentUsed(1024 * MB) + "%", number.getText());
        assertEquals(percentUsed(1024 * MB) * 100, ((ImageView) clearing.findViewById(R.id.cleanup_ringview)).getDrawable().getLevel());

        setAvailable(1324 * MB);
        View circle = clearing.findViewById(R.id.clearing_widget_circle_view);
        circle.performClick();
        circle.performClick();
        idle(10);
        Intent result = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ClearAdDialogActivity.class.getName(), result.getComponent().getClassName());
        long total = MemoryUtils.getTotalMemory();
        assertEquals((total - 1024 * MB) * 1f / total * 360f, result.getFloatExtra("sweepAngle", 0), 0.01f);
        assertEquals(launcher.getString(R.string.memory_boost_clean_result, "300"), result.getStringExtra("message"));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(percentUsed(1324 * MB) + "%", number.getText());
        assertEquals(percentUsed(1324 * MB) + "%", ((TextView) other.findViewById(R.id.clear_progress_text_wid)).getText());

        circle.performClick();
        idle(10);
        assertEquals(launcher.getString(R.string.memory_boost_clean_none),
                shadowOf(launcher).getNextStartedActivity().getStringExtra("message"));
    }

    @Test
    public void shortcutItemLaunchesItsTargetThroughTheLauncher() {
        ShortcutItem item = new ShortcutItem();
        item.cellX = 1;
        item.cellY = 2;
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com"));
        new ShortcutItemView(launcher, item, target).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(target.getData(), started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        DeviceProfile profile = launcher.grid.getDeviceProfile();
        assertEquals(new Rect(profile.cellWidth, 2 * profile.cellHeight, 2 * profile.cellWidth, 3 * profile.cellHeight),
                started.getSourceBounds());
    }
}

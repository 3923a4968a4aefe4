/*
 * Robolectric tests that add each home-screen widget through edit mode, then check what it shows
 * and what it starts when tapped: the clock, the search bars, the memory boost, the memory cleaner
 * and a shortcut item. Two shadows fix the global search activity and the total memory at 4096 MB.
 * setUp sets the available memory to 1024 MB, so every widget first sees 3072 MB used, which is
 * 75%. setUp must mark windows visible, run AsyncTasks inline and set memory before it starts the
 * launcher, and tearDown clears the visibility property again. Each test calls place() for a
 * widget, taps its views and pops the next started activity with started().
 */
package com.zentavio.launcher;

import static org.junit.Assert.*;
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
import com.zentavio.lowidget.ShortcutItemView;
import com.zentavio.slidingmenu.ClearAdDialogActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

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

/**
 * The cleanup widget package is listed as instrumented so MemInfoShadow can replace the static
 * MemoryUtils.getTotalMemory. Native graphics mode draws real bitmaps and drawables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LauncherWidgetsTest.GlobalSearchShadow.class, LauncherWidgetsTest.MemInfoShadow.class},
        instrumentedPackages = "com.zentavio.cleanupwidget")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherWidgetsTest {
    // The same component comes back from every call to the search shadow, so the search test can
    // compare the started intent's component with it.
    static final ComponentName SEARCH = new ComponentName("com.search", "com.search.Global");
    // This is 1,048,576 bytes. Because MB is a long, products such as 4096 * MB are computed in
    // long arithmetic and do not overflow int.
    private static final long MB = 1 << 20;

    // The device's global search activity: Robolectric's search service has none.
    @Implements(SearchManager.class)
    public static class GlobalSearchShadow {
        @Implementation
        protected ComponentName getGlobalSearchActivity() {
            return SEARCH;
        }
    }

    // The device's /proc/meminfo (the host's is not the device's): 4 GB in all.
    @Implements(MemoryUtils.class)
    public static class MemInfoShadow {
        @Implementation
        protected static long getTotalMemory() {
            // With setUp's 1024 MB available, used memory is 4096 - 1024 = 3072 MB, shown as
            // "Used: 3.0 GB" and 75%.
            return 4096 * MB;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    // setUp assigns this before anything reads it; setAvailable and the process list in the boost
    // test both go through it.
    private ShadowActivityManager activityManager;
    private Launcher launcher;

    @Before
    public void setUp() {
        // The window is visible, as on a device: the clearing widget listens only then.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // Background work of AsyncTasks runs at once on the calling thread, so a clean's result is
        // ready once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // Memory must be set before the launcher starts, because each widget reads its first
        // figures when it is created.
        setAvailable(1024 * MB);
        launcher = TestApps.startLauncher().get();
    }

    @After
    public void tearDown() {
        // The system property lives for the whole JVM and would otherwise carry over into later
        // test classes.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    // Replaces the MemoryInfo the shadow hands out. Only availMem is set; the other fields keep
    // their defaults.
    private void setAvailable(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        activityManager.setMemoryInfo(info);
    }

    // Advances the paused main looper's clock by this many seconds and runs every task that falls
    // due within that time.
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // Opens edit mode, taps the entry with this label and closes edit mode, idling after each step
    // so posted work finishes. It returns the page's last child, which relies on a newly added
    // widget being appended at the end.
    private View place(String label) {
        launcher.showEditMode();
        idle(1);
        EditModeTest.tap(launcher, label);
        launcher.hideEditMode();
        idle(1);
        ViewGroup items = EditModeTest.page(launcher);
        return items.getChildAt(items.getChildCount() - 1);
    }

    // Pops the next activity the launcher started, or null when none is queued; each intent can be
    // read only once.
    private Intent started() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    // Returns the widget itself so that taps can be chained, as in the cleaner test.
    private static View tap(View widget, int id) {
        widget.findViewById(id).performClick();
        return widget;
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    // Returns the resource id the ImageView's drawable was inflated from, so digits can be
    // compared as resource ids.
    private static int digit(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }


    /** Whether the clock shows the hour, minute and date of the time. */
    private boolean shows(View clock, Calendar time) {
        // In 12-hour mode, (HOUR + 11) % 12 + 1 turns Calendar's 0–11 into 1–12. For example, HOUR
        // 0 gives (0 + 11) % 12 + 1 = 12, and HOUR 5 gives 5.
        int hour = DateFormat.is24HourFormat(launcher) ? time.get(Calendar.HOUR_OF_DAY) : (time.get(Calendar.HOUR) + 11) % 12 + 1;
        // Only the ones digit of the hour (clock_2) and of the minute (clock_4) is compared. This
        // relies on number_0 to number_9 having consecutive ids. The date must read as an English
        // weekday, two-digit day and short month.
        return digit(clock, R.id.clock_2) == R.drawable.number_0 + hour % 10
                && digit(clock, R.id.clock_4) == R.drawable.number_0 + time.get(Calendar.MINUTE) % 10
                && new SimpleDateFormat("E, dd MMM", Locale.ENGLISH).format(time.getTime()).equals(text(clock, R.id.clock_5));
    }

    @Test
    public void clockShowsTheTimeFollowsTheTickAndOpensTheClockApp() {
        // This widget is placed before any app handles ACTION_SHOW_ALARMS, so tapping it later
        // must start nothing.
        View withoutApp = place("Clock");
        ComponentName clockApp = TestApps.install("com.clock", "Clock");
        // Without this filter the installed app would not resolve the show-alarms intent.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(clockApp, new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS));
        // A minute may roll over while the widget renders, so each check accepts either the time
        // before or the time after.
        Calendar before = Calendar.getInstance();
        View clock = place("Clock");
        assertTrue(shows(clock, before) || shows(clock, Calendar.getInstance()));
        ((ImageView) clock.findViewById(R.id.clock_4)).setImageDrawable(null);
        before = Calendar.getInstance();
        // The minute image was just cleared, so this assertion passes only if the tick receiver
        // redraws the clock. TestApps.idle lets the broadcast be delivered.
        launcher.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestApps.idle();
        assertTrue(shows(clock, before) || shows(clock, Calendar.getInstance()));

        tap(withoutApp, R.id.widget_clock);
        assertNull(started());
        // The clock placed after the app was installed starts the alarm list.
        tap(clock, R.id.widget_clock);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, started().getAction());
    }

    @Test
    public void searchBarStartsGlobalOrVoiceSearchOrShowsTheApps() {
        // place, tap and keep the bar in one expression; tap returns the bar for the voice tap
        // below.
        View bar = tap(place("Search bar"), R.id.global_search_button);
        Intent search = started();
        assertEquals("android.search.action.GLOBAL_SEARCH", search.getAction());
        assertEquals(SEARCH, search.getComponent());
        // The search intent carries an "app_data" bundle whose "source" is the launcher's own
        // package name.
        assertEquals(app.getPackageName(), search.getBundleExtra("app_data").getString("source"));
        tap(bar, R.id.voice_button);
        // The first voice attempt is aimed at the global search package.
        assertEquals(SEARCH.getPackageName(), started().getPackage());

        // The search app has no voice search: any app that has one gets it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter filter = new IntentFilter("android.speech.action.WEB_SEARCH");
        // Implicit activity resolution only matches filters that carry CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(TestApps.install("com.voice", "Voice"), filter);
        tap(bar, R.id.voice_button);
        Intent voice = started();
        assertEquals("android.speech.action.WEB_SEARCH", voice.getAction());
        assertNull(voice.getPackage());

        // The app search variant starts nothing and instead shows the launcher's own apps search
        // view.
        tap(place("App search bar"), R.id.global_search_button);
        assertEquals(View.VISIBLE, launcher.appsSearchView.getVisibility());
    }

    @Test
    public void memoryBoostShowsUsageAndCleans() {
        View boost = place("Memory boost");
        assertEquals("Used: 3.0 GB", text(boost, R.id.widget_mem_used_id));
        assertEquals("Available: 1.0 GB", text(boost, R.id.widget_mem_available_id));
        ProgressBar bar = (ProgressBar) boost.findViewById(R.id.cleanup_widget_progress);
        // 3072 / 4096 = 75%.
        assertEquals(75, bar.getProgress());

        // One cached process of another package gives the clean something to kill, and the shadow
        // records the killed package.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.other", 2, new String[] {"com.other"});
        other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        activityManager.setProcesses(Collections.singletonList(other));
        // After the clean, 1324 MB is available, so 1324 - 1024 = 300 MB was freed, the figure in
        // the toast.
        setAvailable(1324 * MB);
        tap(boost, R.id.clear_btn);
        idle(10);
        assertEquals("com.other", activityManager.getBackgroundPackage());
        assertEquals(launcher.getString(R.string.memory_boost_clean_result, 300), ShadowToast.getTextOfLatestToast());
        // Used memory is now 4096 - 1324 = 2772 MB, and 2772 / 4096 = 67.7%, which shows as 68.
        assertEquals(68, bar.getProgress());
        // The used size after the clean, 2772 MB, is stored in bytes under "RemainMemorySize".
        assertEquals(2772 * MB, launcher.getSharedPreferences("cleanup_widget_pref", 0).getLong("RemainMemorySize", 0));
        // Available memory is unchanged for the second clean, so nothing is freed and the "none"
        // message is toasted.
        tap(boost, R.id.clear_btn);
        idle(10);
        assertEquals(launcher.getString(R.string.memory_boost_clean_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingWidgetCleansOnceShowsTheResultAndRefreshesEveryClearingWidget() {
        // The first cleaner is never tapped; it only checks that a clean refreshes every cleaner.
        View other = place("Memory cleaner");
        View clearing = place("Memory cleaner");
        assertEquals("75%", text(clearing, R.id.clear_progress_text_wid));
        // Drawable levels run from 0 to 10000, so 75% is 7500.
        assertEquals(7500, ((ImageView) clearing.findViewById(R.id.cleanup_ringview)).getDrawable().getLevel());

        setAvailable(1324 * MB);
        // Two quick taps must give one clean: exactly one result activity is started, as the null
        // check below confirms.
        tap(tap(clearing, R.id.clearing_widget_circle_view), R.id.clearing_widget_circle_view);
        idle(10);
        Intent result = started();
        assertEquals(ClearAdDialogActivity.class.getName(), result.getComponent().getClassName());
        // The result dialog gets the pre-clean usage as an arc: 75% of 360 degrees is 270.
        assertEquals(270f, result.getFloatExtra("sweepAngle", 0), 0.01f);
        assertEquals(launcher.getString(R.string.memory_boost_clean_result, "300"), result.getStringExtra("message"));
        assertNull(started());
        assertEquals("68%", text(clearing, R.id.clear_progress_text_wid));
        // The untapped cleaner shows the same new 68%.
        assertEquals("68%", text(other, R.id.clear_progress_text_wid));

        // Nothing more is freed, so the dialog gets the "none" message.
        tap(clearing, R.id.clearing_widget_circle_view);
        idle(10);
        assertEquals(launcher.getString(R.string.memory_boost_clean_none), started().getStringExtra("message"));
    }

    @Test
    public void shortcutItemLaunchesItsTargetThroughTheLauncher() {
        // Cell (1, 2) fixes where the launch's source bounds must lie.
        ShortcutItem item = new ShortcutItem();
        item.cellX = 1;
        item.cellY = 2;
        new ShortcutItemView(launcher, item, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com"))).performClick();
        Intent started = started();
        assertEquals(Uri.parse("http://example.com"), started.getData());
        // The item launches its target in a new task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        DeviceProfile profile = launcher.grid.getDeviceProfile();
        // Source bounds are the cell's rectangle: x from 1 * cellWidth to 2 * cellWidth, and y
        // from 2 * cellHeight to 3 * cellHeight.
        assertEquals(new Rect(profile.cellWidth, 2 * profile.cellHeight, 2 * profile.cellWidth, 3 * profile.cellHeight),
                started.getSourceBounds());
    }
}

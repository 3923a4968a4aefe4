/*
 * Tests LauncherSetting, the launcher's preference screen. Each test opens it the way a user does:
 * it taps the launcher's settings button, waits out the click delay, and builds the settings
 * activity from the intent the launcher started. The launcher stays available for checking effects
 * back on the home screen. Helpers click a preference by key and idle, pop the next started
 * intent, and press buttons or pick rows in the latest dialog. Effects on the drawer are read
 * through recentRow, which reopens the drawer so its list is rebuilt. A WallpaperManager shadow
 * supplies a wallpaper of one known colour for the background tests.
 */
package com.zentavio.launcher;

import static com.afollestad.materialdialogs.DialogAction.NEGATIVE;
import static com.afollestad.materialdialogs.DialogAction.POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.debug.DebugLogger;
import com.zentavio.launcher.locker.UnlockPatternActivity;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.update.CheckUpdateActivity;
import com.zentavio.launcher.util.HelpActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingTest {
    private Launcher launcher;
    private LauncherSetting setting;

    /**
     * Uses the intent the launcher really built, so the settings screen gets whatever the
     * launcher's button passes along.
     */
    @Before
    public void openFromLauncher() {
        launcher = TestApps.startLauncher().get();
        launcher.findViewById(R.id.settings_button).performClick();
        ShadowLooper.idleMainLooper(Launcher.clickDelay, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        setting = Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
    }

    /**
     * Clicks through the preference screen so the preference's own click handling runs, then idles
     * so handlers and dialogs have run. It returns the preference so a test can check whether a
     * checkbox ended up checked.
     */
    private Preference click(String key) {
        Preference preference = setting.findPreference(key);
        preference.performClick(setting.getPreferenceScreen());
        TestApps.idle();
        return preference;
    }

    private Intent started() {
        return shadowOf(setting).getNextStartedActivity();
    }

    private IntentForResult startedForResult() {
        return shadowOf(setting).getNextStartedActivityForResult();
    }

    /**
     * Robolectric's most recently shown dialog; it may be one from an earlier step if the click
     * showed none, which the notification-access test relies on.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Needs the latest dialog to be a MaterialDialog; any other kind throws ClassCastException
     * here.
     */
    private static void press(DialogAction button) {
        ((MaterialDialog) dialog()).getActionButton(button).performClick();
        TestApps.idle();
    }

    /**
     * Picks a row of an AlertDialog list, with the same index used for position and id.
     */
    private static void choose(int index) {
        ((AlertDialog) dialog()).getListView().performItemClick(null, index, index);
        TestApps.idle();
    }

    /** Opens the drawer's list afresh and reads its recent row. */
    private List<String> recentRow() {
        // Leaves the drawer first, so the click below opens it anew and its list is built from the
        // current settings.
        launcher.onBackPressed();
        launcher.findViewById(R.id.all_apps_button).performClick();
        // Gives the drawer 200 ms to open and lay out its list.
        TestApps.idleFor(200);
        // Page 0 of the drawer is an AppsListView; tests set the vertical drawer layout before
        // calling this.
        ListView list = ((AppsListView) launcher.appsCustomizeView.getPageAt(0)).listView;
        ArrayList<String> labels = new ArrayList<>();
        // Reads only the leading rows that are ViewGroups and stops at the first child that is
        // not. Each label is the text of the row's first child.
        for (int i = 0; i < list.getChildCount() && list.getChildAt(i) instanceof ViewGroup; i++) {
            labels.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return labels;
    }

    /**
     * Needs the view's background to be a ColorDrawable, or the cast throws.
     */
    static int colourBehind(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** A device with a wallpaper: Robolectric's WallpaperManager has none. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * The colour the shadowed wallpaper reports; the background tests compare view backgrounds
         * against it.
         */
        static final int WALLPAPER = 0xFF123456;

        /**
         * Replaces WallpaperManager.getDrawable only in tests that list this shadow in their
         * Config.
         */
        @Implementation
        protected Drawable getDrawable() {
            return new ColorDrawable(WALLPAPER);
        }
    }

    @Test
    public void listsItsOptionsAndEachOptionOpensItsPage() {
        // The list must hold more than 20 rows.
        assertTrue(setting.getListView().getAdapter().getCount() > 20);
        // Each OPTIONS entry pairs a preference key with the action its click must start.
        for (String[] option : LauncherSetting.OPTIONS) {
            click(option[0]);
            assertEquals(option[1], started().getAction());
        }
    }

    @Test
    public void helpOpensHelpAndTheDialogOpensTranslators() {
        click("pref_help");
        Intent help = started();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Help opens with 202 in this extra; the help dialog's positive button opens it with 204.
        assertEquals(202, help.getIntExtra("switch_webview_select", 0));
        click("pref_help_dialog");
        assertTrue(LauncherSetting.helpDialog.isShowing());
        press(POSITIVE);
        assertEquals(204, started().getIntExtra("switch_webview_select", 0));
    }

    @Test
    public void feedbackAndUpdateShowTheVersionDebugLogIsSentWhenTurnedOff() {
        click("pref_feedback");
        Intent feedback = started();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // The mail subject carries the build's version name, "1.0".
        assertEquals("Launcher feedback (1.0)", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        click("pref_check_update");
        Intent update = started();
        assertEquals(CheckUpdateActivity.class.getName(), update.getComponent().getClassName());
        // The update screen's first content child shows the installed version name and version
        // code.
        ViewGroup screen = Robolectric.buildActivity(CheckUpdateActivity.class, update).setup().get().findViewById(android.R.id.content);
        assertEquals("Installed version: 1.0 (1)", ((TextView) screen.getChildAt(0)).getText().toString());
        // From target 24 on, a device refuses to start the mail with its file:// attachment.
        assertTrue(setting.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N);
        // The first click starts logging and shows a dialog. The log path is read before the
        // second click, which stops logging and mails the file as EXTRA_STREAM.
        click("pref_debug_log");
        assertTrue(DebugLogger.isLogging());
        assertTrue(dialog().isShowing());
        String log = DebugLogger.getLogFilePath();
        click("pref_debug_log");
        Intent mail = started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(log));
        assertFalse(DebugLogger.isLogging());
    }

    @Test
    public void patternIsSetUpTwiceWhenNoneElseConfirmedWith1102() {
        // With no pattern stored, the preference opens pattern setup for a result.
        click("pref_pattern");
        UnlockPatternActivity pattern = Robolectric.buildActivity(UnlockPatternActivity.class,
                startedForResult().intent).setup().get();
        ViewGroup dots = pattern.findViewById(R.id.settings_pattern_grid);
        // The same dots, children 1 to 4 of the grid, are entered and confirmed twice, so the
        // stored pattern is "1234".
        for (int round = 0; round < 2; round++) {
            for (int dot = 1; dot <= 4; dot++) {
                dots.getChildAt(dot).performClick();
            }
            pattern.findViewById(R.id.settings_pattern_ok).performClick();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(pattern).getResultCode());
        assertEquals("1234", SettingsPrefs.getUnlockPattern(setting));
        // Once a pattern exists, the same preference asks to confirm it, with request code 1102.
        click("pref_pattern");
        assertEquals(1102, startedForResult().requestCode);
    }

    @Test
    public void locksAskThePatternAndExclusiveBoxesClearEachOther() {
        // A stored pattern makes both lock preferences ask for it before they turn on.
        SettingsPrefs.setUnlockPattern(setting, "1234");
        CheckBoxPreference hiddenLock = (CheckBoxPreference) click(SettingsPrefs.KEY_HIDDEN_APPS_LOCKED);
        IntentForResult confirm = startedForResult();
        assertEquals(3101, confirm.requestCode);
        // The box stays unchecked until the confirmation returns RESULT_OK with request code 3101;
        // then the hidden-apps lock is stored as on.
        assertFalse(hiddenLock.isChecked());
        shadowOf(setting).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        assertTrue(SettingsPrefs.isHiddenAppsLocked(setting));
        click("pref_settings_locked");
        confirm = startedForResult();
        assertEquals(3102, confirm.requestCode);
        shadowOf(setting).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        assertTrue(setting.settingsLockPreference.isChecked());

        // Checking lock-layout clears the second exclusive box and shows a dialog. Cancelling
        // restores that box and leaves lock-layout off; confirming keeps lock-layout on until
        // edit-layout clears it again.
        CheckBoxPreference lockLayout = (CheckBoxPreference) click("pref_lock_layout");
        assertFalse(setting.secondExclusivePreference.isChecked());
        press(NEGATIVE);
        assertFalse(lockLayout.isChecked());
        assertTrue(setting.secondExclusivePreference.isChecked());
        click("pref_lock_layout");
        press(POSITIVE);
        click("pref_edit_layout");
        assertFalse(lockLayout.isChecked());
    }

    @Test
    public void resetAsksThenResetsAndDefaultHomeOffersTheChooser() {
        // Stores a limit mode, so the reset has something to remove.
        SettingsPrefs.setLimitMode(setting, "0");
        click("pref_reset");
        ListView resetChoices = ((MaterialDialog) dialog()).getListView();
        // Picks the first reset choice; performItemClick needs a row view, so one is taken from
        // the adapter. A confirm dialog follows, and its positive button removes the key.
        resetChoices.performItemClick(resetChoices.getAdapter().getView(0, null, resetChoices), 0, 0);
        assertTrue(LauncherSetting.confirmDialog.isShowing());
        press(POSITIVE);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(setting).contains(SettingsPrefs.KEY_LIMIT_MODE));

        // The default-home view opens a chooser that wraps a HOME-category intent.
        setting.defaultHomeView.performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void restartKillAndExit() {
        click("pref_restart");
        assertEquals(Launcher.class.getName(), started().getComponent().getClassName());
        // Kill ends this process, and exit finishes both the launcher and the settings screen.
        click("pref_kill");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        click("pref_exit");
        assertTrue(launcher.isFinishing());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void notifierMissingOffersInstallAndNotificationAccessAsksForTheService() {
        // The notifier app is not installed, so the box stays off and a dialog appears; its
        // positive button opens a page whose data names the package.
        assertFalse(((CheckBoxPreference) click("pref_notifier")).isChecked());
        press(POSITIVE);
        assertTrue(started().getDataString().contains("com.kk.notifier"));

        // Without the accessibility service, the positive button opens the accessibility settings.
        // After the service is enabled in secure settings, a click checks the box with no new
        // dialog, as assertSame shows.
        CheckBoxPreference access = (CheckBoxPreference) click("pref_notification_access");
        assertFalse(access.isChecked());
        press(POSITIVE);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started().getAction());
        Settings.Secure.putInt(setting.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(setting.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                setting.getPackageName() + "/com.zentavio.accessibility.NotificationAccessibilityService");
        Dialog asked = dialog();
        click("pref_notification_access");
        assertTrue(access.isChecked());
        assertSame(asked, dialog());

        // With access on, a further click resets the stored missed-call count to 0.
        PreferenceManager.getDefaultSharedPreferences(setting).edit().putInt(SettingsPrefs.KEY_MISSED_CALL_COUNT, 3).commit();
        click("pref_notification_access");
        assertEquals(0, SettingsPrefs.getMissedCallCount(setting));
    }

    @Test
    public void limitCountCapsTheDrawerListsRecentAppsAndSevenOrMoreStoresLimitMode() {
        // The vertical layout makes page 0 of the drawer a list that recentRow can read.
        SettingsPrefs.putString(setting, SettingsPrefs.KEY_DRAWER_LAYOUT, "Vertical");
        StringBuilder startedFromDrawer = new StringBuilder();
        // Records five installed apps as recent, as ';'-separated flattened components.
        for (int i = 1; i <= 5; i++) {
            startedFromDrawer.append(TestApps.install("com.test.app" + i, "App" + i).flattenToString()).append(';');
        }
        SettingsPrefs.putString(setting, AppsCustomizePagedView.KEY_RECENT_APPS, startedFromDrawer.toString());
        // Row 0 caps the recent row at four apps. Row 1 shows all five and leaves limit mode
        // empty. Row 4 stores the value "8" and sets limit mode to "0".
        click("pref_limit_count");
        choose(0);
        assertEquals(Arrays.asList("App1", "App2", "App3", "App4"), recentRow());
        click("pref_limit_count");
        choose(1);
        assertEquals(5, recentRow().size());
        assertEquals("", SettingsPrefs.getString(setting, SettingsPrefs.KEY_LIMIT_MODE));
        click("pref_limit_count");
        choose(4);
        assertEquals("0", SettingsPrefs.getString(setting, SettingsPrefs.KEY_LIMIT_MODE));
        assertEquals("8", ((ListPreference) setting.findPreference("pref_limit_count")).getValue());
    }

    @Test
    public void suggestionsOffOnEitherScreenOrQuietModeLeaveTheDrawerListWithoutSuggestedApps() {
        SettingsPrefs.putString(setting, SettingsPrefs.KEY_DRAWER_LAYOUT, "Vertical");
        TestApps.install("com.test.fresh", "Fresh");
        // The package-added broadcast makes the new app the drawer's suggested entry.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.fresh")));
        assertEquals(Arrays.asList("Fresh"), recentRow());
        // Turning the option off replaces the suggestion with a row reading "Recent app", and so
        // does quiet mode.
        click(SettingsPrefs.KEY_OPTION_ENABLED);
        assertEquals(Arrays.asList("Recent app"), recentRow());
        click(SettingsPrefs.KEY_OPTION_ENABLED);
        assertEquals(Arrays.asList("Fresh"), recentRow());
        click("pref_quiet_mode");
        assertEquals(Arrays.asList("Recent app"), recentRow());

        // The drawer settings page uses the same key: turning it on there checks the box on this
        // screen and brings the suggestion back.
        click("pref_drawer_settings");
        DrawerPrefActivity drawerPrefs = Robolectric.buildActivity(DrawerPrefActivity.class, started()).setup().get();
        drawerPrefs.findPreference(SettingsPrefs.KEY_OPTION_ENABLED).performClick(drawerPrefs.getPreferenceScreen());
        assertTrue(((CheckBoxPreference) setting.findPreference(SettingsPrefs.KEY_OPTION_ENABLED)).isChecked());
        assertEquals(Arrays.asList("Fresh"), recentRow());
    }

    @Test
    public void lockedLayoutRefusesDragsOfHomeItemsUntilEditingIsAllowed() {
        // Places a home shortcut at cell (0, 0) of page 0, then finds its icon view.
        launcher.bindItem(DragDropTest.addShortcut(TestApps.install("com.test.home", "Home"), 0, 0));
        View icon = launcher.workspace.getPage(0).getChildAt(0, 0);
        // While the confirmed lock is on, a long press starts no drag; edit-layout allows drags
        // again.
        click("pref_lock_layout");
        press(POSITIVE);
        icon.performLongClick();
        assertFalse(launcher.getDragController().isDragging());
        click("pref_edit_layout");
        icon.performLongClick();
        assertTrue(launcher.getDragController().isDragging());
    }

    @Test
    public void sidebarToolRestartsSidebarEverywhereOnlyWhenItIsOn() {
        // With the handle off, a sidebar tool preference starts no service; once the handle is on,
        // it restarts the sidebar through the ACTION_SIDEBAR service action.
        click("pref_sidebar_calculator");
        assertNull(shadowOf(setting).getNextStartedService());
        SettingsPrefs.putBoolean(setting, SettingsPrefs.KEY_HANDLE_ENABLED, true);
        click("pref_sidebar_camera");
        assertEquals("com.zentavio.LauncherService.ACTION_SIDEBAR", shadowOf(setting).getNextStartedService().getAction());
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void backgroundListsShowWallpaperOrColourBehindTheSidebarTheDesktopAndTheDock() {
        // The sidebar colour is read before any change, as the expected colour.
        int colour = SettingsPrefs.getSidebarBackgroundColor(setting);
        // After dock choice 1, a new launcher shows the wallpaper behind the sidebar and desktop,
        // and the sidebar colour behind the dock.
        click(SettingsPrefs.KEY_DOCK_BACKGROUND);
        choose(1);
        Launcher home = TestApps.startLauncher().get();
        assertEquals(WallpaperShadow.WALLPAPER, colourBehind(home.findViewById(R.id.sidebar_frame)));
        assertEquals(WallpaperShadow.WALLPAPER, colourBehind(home.workspace));
        assertEquals(colour, colourBehind((View) home.hotseat.getParent()));

        // Choice 1 for both the background mode and the desktop background puts the sidebar colour
        // behind the sidebar and the desktop.
        click(SettingsPrefs.KEY_BACKGROUND_MODE);
        choose(1);
        click(SettingsPrefs.KEY_DESKTOP_BACKGROUND);
        choose(1);
        home = TestApps.startLauncher().get();
        assertEquals(colour, colourBehind(home.findViewById(R.id.sidebar_frame)));
        assertEquals(colour, colourBehind(home.workspace));
    }
}

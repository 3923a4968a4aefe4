package com.zentavio.launcher;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zentavio.launcher.debug.DebugLogger;
import com.zentavio.launcher.locker.UnlockPatternActivity;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.update.CheckUpdateActivity;
import com.zentavio.launcher.util.HelpActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingTest {
    private Launcher launcher;
    private LauncherSetting setting;

    @Before
    public void openFromLauncher() {
        launcher = TestApps.startLauncher().get();
        launcher.findViewById(R.id.settings_button).performClick();
        ShadowLooper.idleMainLooper(Launcher.clickDelay, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        setting = Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
    }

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

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        TestApps.idle();
    }

    private static void choose(int index) {
        dialog().getListView().performItemClick(null, index, index);
        TestApps.idle();
    }

    @Test
    public void listsItsOptionsAndEachOptionOpensItsPage() {
        assertTrue(setting.getListView().getAdapter().getCount() > 20);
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
        assertEquals(202, help.getIntExtra("switch_webview_select", 0));
        click("pref_help_dialog");
        assertTrue(LauncherSetting.helpDialog.isShowing());
        press(BUTTON_POSITIVE);
        assertEquals(204, started().getIntExtra("switch_webview_select", 0));
    }

    @Test
    public void feedbackMailsUpdateShowsVersionDebugLogIsSentWhenTurnedOff() {
        click("pref_feedback");
        assertEquals(Intent.ACTION_SENDTO, started().getAction());
        click("pref_check_update");
        assertEquals(CheckUpdateActivity.class.getName(), started().getComponent().getClassName());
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
        click("pref_pattern");
        UnlockPatternActivity pattern = Robolectric.buildActivity(UnlockPatternActivity.class,
                startedForResult().intent).setup().get();
        ViewGroup dots = pattern.findViewById(R.id.settings_pattern_grid);
        for (int round = 0; round < 2; round++) {
            for (int dot = 1; dot <= 4; dot++) {
                dots.getChildAt(dot).performClick();
            }
            pattern.findViewById(R.id.settings_pattern_ok).performClick();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(pattern).getResultCode());
        assertEquals("1234", SettingsPrefs.getUnlockPattern(setting));
        click("pref_pattern");
        assertEquals(1102, startedForResult().requestCode);
    }

    @Test
    public void locksAskThePatternAndExclusiveBoxesClearEachOther() {
        SettingsPrefs.setUnlockPattern(setting, "1234");
        CheckBoxPreference hiddenLock = (CheckBoxPreference) click(SettingsPrefs.KEY_HIDDEN_APPS_LOCKED);
        IntentForResult confirm = startedForResult();
        assertEquals(3101, confirm.requestCode);
        assertFalse(hiddenLock.isChecked());
        shadowOf(setting).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        assertTrue(SettingsPrefs.isHiddenAppsLocked(setting));
        click("pref_settings_locked");
        confirm = startedForResult();
        assertEquals(3102, confirm.requestCode);
        shadowOf(setting).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        assertTrue(setting.secondLockPreference.isChecked());

        CheckBoxPreference lockLayout = (CheckBoxPreference) click("pref_lock_layout");
        assertFalse(setting.secondExclusivePreference.isChecked());
        press(BUTTON_NEGATIVE);
        assertFalse(lockLayout.isChecked());
        assertTrue(setting.secondExclusivePreference.isChecked());
        click("pref_lock_layout");
        press(BUTTON_POSITIVE);
        click("pref_edit_layout");
        assertFalse(lockLayout.isChecked());
    }

    @Test
    public void resetAsksThenResetsAndDefaultHomeOffersTheChooser() {
        SettingsPrefs.setLimitMode(setting, "0");
        click("pref_reset");
        ((ListView) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0)).performItemClick(null, 0, 0);
        assertTrue(LauncherSetting.confirmDialog.isShowing());
        press(BUTTON_POSITIVE);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(setting).contains(SettingsPrefs.KEY_LIMIT_MODE));

        setting.defaultHomeView.performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void restartKillAndExit() {
        click("pref_restart");
        assertEquals(Launcher.class.getName(), started().getComponent().getClassName());
        click("pref_kill");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        click("pref_exit");
        assertTrue(launcher.isFinishing());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void notifierMissingOffersInstallAndNotificationAccessAsksForTheService() {
        assertFalse(((CheckBoxPreference) click("pref_notifier")).isChecked());
        press(BUTTON_POSITIVE);
        assertTrue(started().getDataString().contains("com.kk.notifier"));

        CheckBoxPreference access = (CheckBoxPreference) click("pref_notification_access");
        assertFalse(access.isChecked());
        press(BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started().getAction());
        Settings.Secure.putInt(setting.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(setting.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                setting.getPackageName() + "/com.zentavio.accessibility.NotificationAccessibilityService");
        AlertDialog asked = dialog();
        click("pref_notification_access");
        assertTrue(access.isChecked());
        assertSame(asked, dialog());

        PreferenceManager.getDefaultSharedPreferences(setting).edit().putInt(SettingsPrefs.KEY_MISSED_CALL_COUNT, 3).commit();
        click("pref_notification_access");
        assertEquals(0, SettingsPrefs.getMissedCallCount(setting));
    }

    @Test
    public void limitCountOfSevenOrMoreStoresLimitMode() {
        click("pref_limit_count");
        choose(1);
        assertEquals("", SettingsPrefs.getString(setting, SettingsPrefs.KEY_LIMIT_MODE));
        click("pref_limit_count");
        choose(4);
        assertEquals("0", SettingsPrefs.getString(setting, SettingsPrefs.KEY_LIMIT_MODE));
        assertEquals("8", ((ListPreference) setting.findPreference("pref_limit_count")).getValue());
    }
}

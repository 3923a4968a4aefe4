package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingTest {
    private ActivityController<Launcher> launcher;
    private LauncherSetting setting;

    @Before
    public void openFromLauncher() {
        launcher = TestApps.startLauncher();
        launcher.get().findViewById(R.id.settings_button).performClick();
        ShadowLooper.idleMainLooper(Launcher.clickDelay, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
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

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        TestApps.idle();
    }

    private static void choose(int index) {
        ((AlertDialog) dialog()).getListView().performItemClick(null, index, index);
        TestApps.idle();
    }

    private String className(Intent intent) {
        return intent.getComponent().getClassName();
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
        assertEquals(HelpActivity.class.getName(), className(help));
        assertEquals(202, help.getIntExtra("switch_webview_select", 0));
        click("pref_help_dialog");
        assertTrue(LauncherSetting.helpDialog.isShowing());
        press(AlertDialog.BUTTON_POSITIVE);
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, started()).setup().get();
        assertEquals(page.getString(R.string.settings_translators_text),
                ((TextView) page.findViewById(R.id.settings_help_text)).getText().toString());
    }

    @Test
    public void feedbackMailsUpdateShowsVersionDebugLogIsSentWhenTurnedOff() {
        click("pref_feedback");
        assertEquals(Intent.ACTION_SENDTO, started().getAction());
        click("pref_check_update");
        assertEquals(CheckUpdateActivity.class.getName(), className(started()));
        click("pref_debug_log");
        assertTrue(DebugLogger.isLogging());
        assertTrue(dialog().isShowing());
        String log = DebugLogger.getLogFilePath();
        click("pref_debug_log");
        Intent mail = started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(String.valueOf(mail.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(log));
        assertFalse(DebugLogger.isLogging());
    }

    @Test
    public void patternIsSetUpWhenNoneElseConfirmedWith1102() {
        click("pref_pattern");
        ShadowActivity.IntentForResult setup = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(UnlockPatternActivity.class.getName(), className(setup.intent));
        UnlockPatternActivity pattern = Robolectric.buildActivity(UnlockPatternActivity.class, setup.intent).setup().get();
        for (int round = 0; round < 2; round++) {
            for (int dot = 1; dot <= 4; dot++) {
                ((android.view.ViewGroup) pattern.findViewById(R.id.settings_pattern_grid)).getChildAt(dot).performClick();
            }
            pattern.findViewById(R.id.settings_pattern_ok).performClick();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(pattern).getResultCode());
        assertEquals("1234", SettingsPrefs.getUnlockPattern(setting));
        click("pref_pattern");
        assertEquals(1102, shadowOf(setting).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void locksAskThePatternAndExclusiveBoxesClearEachOther() {
        SettingsPrefs.setUnlockPattern(setting, "1234");
        CheckBoxPreference hiddenLock = (CheckBoxPreference) click(SettingsPrefs.KEY_HIDDEN_APPS_LOCKED);
        ShadowActivity.IntentForResult confirm = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(3101, confirm.requestCode);
        assertFalse(hiddenLock.isChecked());
        shadowOf(setting).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        assertTrue(hiddenLock.isChecked());
        assertTrue(SettingsPrefs.isHiddenAppsLocked(setting));
        click("pref_settings_locked");
        confirm = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(3102, confirm.requestCode);
        shadowOf(setting).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        ActivityController<LauncherSetting> locked = Robolectric.buildActivity(LauncherSetting.class).setup();
        confirm = shadowOf(locked.get()).getNextStartedActivityForResult();
        assertEquals(1104, confirm.requestCode);
        shadowOf(locked.get()).receiveResult(confirm.intent, Activity.RESULT_CANCELED, null);
        assertTrue(locked.get().isFinishing());

        CheckBoxPreference lockLayout = (CheckBoxPreference) click("pref_lock_layout");
        assertTrue(lockLayout.isChecked());
        assertFalse(setting.secondExclusivePreference.isChecked());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(lockLayout.isChecked());
        assertTrue(setting.secondExclusivePreference.isChecked());
        click("pref_lock_layout");
        press(AlertDialog.BUTTON_POSITIVE);
        click("pref_edit_layout");
        assertFalse(lockLayout.isChecked());
    }

    @Test
    public void resetAsksThenResetsAndDefaultHomeOffersTheChooser() {
        SettingsPrefs.setLimitMode(setting, "0");
        click("pref_reset");
        ListView choices = (ListView) ((android.view.ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
        choices.performItemClick(null, 0, 0);
        assertTrue(LauncherSetting.confirmDialog.isShowing());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(setting).contains(SettingsPrefs.KEY_LIMIT_MODE));

        setting.defaultHomeView.performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void restartKillAndExit() {
        click("pref_restart");
        assertEquals(Launcher.class.getName(), className(started()));
        click("pref_kill");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        click("pref_exit");
        assertTrue(launcher.get().isFinishing());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void notifierMissingOffersInstallAndNotificationAccessAsksForTheService() {
        CheckBoxPreference notifier = (CheckBoxPreference) click("pref_notifier");
        assertFalse(notifier.isChecked());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(started().getDataString().contains("com.kk.notifier"));

        CheckBoxPreference access = (CheckBoxPreference) click("pref_notification_access");
        assertFalse(access.isChecked());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started().getAction());

        Settings.Secure.putInt(setting.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(setting.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                setting.getPackageName() + "/com.zentavio.accessibility.NotificationAccessibilityService");
        Dialog asked = dialog();
        click("pref_notification_access");
        assertTrue(access.isChecked());
        assertTrue(asked == dialog());

        PreferenceManager.getDefaultSharedPreferences(setting).edit().putInt(SettingsPrefs.KEY_MISSED_CALL_COUNT, 3).commit();
        click("pref_notification_access");
        assertFalse(access.isChecked());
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

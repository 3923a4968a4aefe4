package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.charging.model.ChargingSettings;
import com.zentavio.launcher.download.DialogCallback;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SettingsAppearanceTest {
    private Application app;
    private LauncherSetting setting;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        shadow = shadowOf(setting);
    }

    private Intent click(String key) {
        setting.findPreference(key).performClick(setting.getPreferenceScreen());
        TestApps.idle();
        return shadow.getNextStartedActivity();
    }

    /** What the list dialog does with a chosen entry. */
    private void choose(String key, String value) {
        ListPreference list = (ListPreference) setting.findPreference(key);
        if (list.getOnPreferenceChangeListener().onPreferenceChange(list, value)) {
            list.setValue(value);
        }
        TestApps.idle();
    }

    private static void themeArchive(String name) throws Exception {
        File archive = new File(DialogCallback.DOWNLOAD_PATH, name + ".zip");
        archive.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("folder_bg.png"));
            zip.write(7);
        }
    }

    @Test
    public void backgroundImageIsPickedStoredAndShownBySidebar() throws Exception {
        choose(SettingsPrefs.KEY_BACKGROUND_MODE, "4");
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        Intent chooser = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, chooser.getAction());
        assertEquals("image/*", chooser.getType());

        File png = File.createTempFile("sidebar", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(app.getString(R.string.settings_background_image_set), setting.backgroundPreference.getSummary());
        Launcher launcher = TestApps.startLauncher().get();
        assertTrue(launcher.findViewById(R.id.sidebar_frame).getBackground() instanceof BitmapDrawable);

        choose(SettingsPrefs.KEY_BACKGROUND_MODE, "1");
        assertEquals("", SettingsPrefs.getString(app, SettingsPrefs.KEY_BACKGROUND_IMAGE));
    }

    @Test
    public void screenModeStoresColourAndListsShowSummaries() {
        choose(SettingsPrefs.KEY_SCREEN_MODE, "not full screen");
        assertEquals(app.getResources().getColor(2131755172), SettingsPrefs.getSidebarBackgroundColor(app));
        choose(SettingsPrefs.KEY_SCREEN_MODE, "full screen");
        assertEquals(app.getResources().getColor(2131755171), SettingsPrefs.getSidebarBackgroundColor(app));
        choose("pref_desktop_background", "2");
        choose("pref_dock_background", "1");
        String[] summaries = app.getResources().getStringArray(2131689499);
        assertEquals(summaries[2], setting.findPreference("pref_desktop_background").getSummary());
        assertEquals(summaries[1], setting.findPreference("pref_dock_background").getSummary());
    }

    @Test
    public void iconThemePreviewShowsBuiltInOrThemeIcon() {
        ViewGroup frame = (ViewGroup) setting.iconPreference.getView(null, setting.getListView())
                .findViewById(R.id.settings_icon_preview_frame);
        ImageView preview = (ImageView) frame.getChildAt(0);
        assertEquals(R.drawable.ic_android_red_24dp, shadowOf(preview.getDrawable()).getCreatedFromResId());
        TestApps.install("com.theme.blue", "Blue");
        ColorDrawable icon = new ColorDrawable(0xFF0000FF);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.theme.blue", icon);
        SettingsPrefs.setThemePackage(app, "com.theme.blue");
        assertSame(icon, ((ImageView) frame.getChildAt(0)).getDrawable());
        SettingsPrefs.setThemePackage(app, "com.theme.gone");
        assertNull(((ImageView) frame.getChildAt(0)).getDrawable());
    }

    @Test
    public void themeStoreAndDownloadWithProgress() throws Exception {
        assertEquals("com.zentavio.launcher.theme.store.LOStoreTabHostActivity",
                click("pref_theme_store").getComponent().getClassName());
        themeArchive("ocean");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent themes = click("pref_theme_download");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertEquals("ocean.zip", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(app.getString(2131296712, 100), ((TextView) dialog.findViewById(R.id.process_msg)).getText().toString());
        assertTrue(new File(SettingsPrefs.themeRootPath, "ocean/folder_bg.png").exists());
        assertEquals("downloaded", themes.getStringExtra("extra_tab"));
    }

    @Test
    public void themeDownloadIsCancelledByBackOrButton() throws Exception {
        themeArchive("forest");
        ArrayList<Runnable> pending = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        click("pref_theme_download");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        pending.remove(0).run();
        TestApps.idle();
        assertFalse(new File(SettingsPrefs.themeRootPath, "forest").exists());
        assertNull(shadow.getNextStartedActivity());

        click("pref_theme_download");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApps.idle();
        assertFalse(dialog.isShowing());
        pending.remove(0).run();
        TestApps.idle();
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void liveWallpaperOpensTheAppOrTheBuiltInScreen() {
        assertEquals("com.zentavio.wallpaper.LOLiveWallpaper", click("pref_live_wallpaper").getComponent().getClassName());
        TestApps.install("com.kk.wallpaper", "Wallpapers");
        assertEquals("com.kk.wallpaper.main.MainWallpaper", click("pref_live_wallpaper").getComponent().getClassName());
    }

    @Test
    public void desktopIconsAndLabelsPreviewFourAppsAndStoreEachControl() {
        for (int i = 0; i < 4; i++) {
            TestApps.install("com.example.app" + i, "App " + i);
        }
        Intent intent = click("pref_desktop_icon_label");
        assertEquals("isDesktop", intent.getStringExtra("isDesktopOrDrawer"));
        IconAndLabelSet screen = Robolectric.buildActivity(IconAndLabelSet.class, intent).setup().get();
        ViewGroup cell = ((CellLayout) screen.findViewById(R.id.workspace_cell)).getItems();
        assertEquals(4, cell.getChildCount());
        BubbleTextView first = (BubbleTextView) cell.getChildAt(0);

        ((CheckBox) screen.findViewById(R.id.enableCheck)).setChecked(false);
        assertTrue(SettingsPrefs.isDesktopLabelHidden(app));
        assertEquals("", first.getText().toString());
        ((CheckBox) screen.findViewById(R.id.enableCheck)).setChecked(true);
        ((SeekBar) screen.findViewById(R.id.iconSizeSeek)).setProgress(4);
        assertEquals(1.2f, SettingsPrefs.getDesktopIconScale(app), 0.001f);
        assertEquals("120%", ((TextView) screen.findViewById(R.id.iconSizeValue)).getText().toString());
        ((SeekBar) screen.findViewById(R.id.labelSizeSeek)).setProgress(0);
        assertEquals(0.8f, SettingsPrefs.getDesktopLabelScale(app), 0.001f);
        ((CheckBox) screen.findViewById(R.id.shadowCheck)).setChecked(false);
        assertFalse(SettingsPrefs.isLabelShadowEnabled(app));

        screen.findViewById(R.id.colorRow).performClick();
        ArrayList<View> swatches = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(swatches, "#FFF44336", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatches.get(0).performClick();
        assertEquals(0xFFF44336, SettingsPrefs.getDesktopLabelColor(app));
        assertEquals(0xFFF44336, first.getCurrentTextColor());
    }

    @Test
    public void sidebarItemsToggleAndRefreshTheSidebar() {
        SettingsPrefs.putBoolean(app, SettingsPrefs.KEY_HANDLE_ENABLED, true);
        Preference calculator = setting.findPreference("pref_sidebar_calculator");
        calculator.performClick(setting.getPreferenceScreen());
        assertFalse(SettingsPrefs.getSidebarSetting(app, "pref_sidebar_calculator"));
        ArrayList<Integer> sidebarFlags = new ArrayList<Integer>();
        for (Intent started; (started = shadow.getNextStartedService()) != null; ) {
            if ("com.zentavio.LauncherService.ACTION_SIDEBAR".equals(started.getAction())) {
                sidebarFlags.add(started.getFlags());
            }
        }
        assertEquals(Arrays.asList(301, 300), sidebarFlags);
        ViewGroup tools = (ViewGroup) TestApps.startLauncher().get().findViewById(R.id.sidebar_tools);
        assertEquals(View.GONE, tools.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, tools.getChildAt(1).getVisibility());

        assertEquals("com.zentavio.launcher.setting.pref.SidebarEverywherePrefActivity",
                click("pref_sidebar_everywhere").getComponent().getClassName());
    }

    @Test
    public void notificationAndChargingSwitches() {
        setting.findViewById(R.id.settings_notification_row).performClick();
        assertTrue(setting.notificationSwitch.isChecked());
        assertTrue(SettingsPrefs.isToolsNotificationEnabled(app));
        Intent start = shadow.getNextStartedService();
        assertEquals(LauncherService.class.getName(), start.getComponent().getClassName());
        assertEquals(100, start.getIntExtra("extra_tools_notify_operation", 0));
        setting.findViewById(R.id.settings_notification_row).performClick();
        assertEquals(101, shadow.getNextStartedService().getIntExtra("extra_tools_notify_operation", 0));
        assertFalse(SettingsPrefs.isToolsNotificationEnabled(app));

        setting.chargingSwitch.performClick();
        assertTrue(ChargingSettings.isEnabled(app));
        setting.chargingSwitch.performClick();
        assertFalse(ChargingSettings.isEnabled(app));
    }
}

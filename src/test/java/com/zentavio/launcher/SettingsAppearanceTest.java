/*
 * Robolectric tests of the settings screen's appearance options: screen mode and background lists,
 * the sidebar image, the icon theme preview, the theme store and archive download, the live
 * wallpaper target, desktop icons and labels, sidebar items, and the notification and charging
 * switches. setUp builds a resumed LauncherSetting for each test. click performs a preference
 * click, idles and pops the activity it started. choose applies a list value the way the list
 * dialog would. Results are read back from SettingsPrefs, from started intents and services, or
 * from a launcher started afterwards.
 */
package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.charging.model.ChargingSettings;
import com.zentavio.launcher.download.ThemeArchiveImporter;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Issue 13: the settings' background, theme, wallpaper, icon and label, sidebar and switch options. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAppearanceTest {
    private Application app;
    private LauncherSetting setting;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start, resume and visible, so its preferences
        // and views exist.
        setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        shadow = shadowOf(setting);
    }

    /**
     * Returns null when the click started no activity; several tests assert exactly that.
     */
    private Intent click(String key) {
        setting.findPreference(key).performClick(setting.getPreferenceScreen());
        TestApps.idle();
        return shadow.getNextStartedActivity();
    }

    private String opened(String key) {
        // The short class name is relative to the component's package, so it begins with "." only
        // when the class lies inside that package.
        return click(key).getComponent().getShortClassName();
    }

    /** What the list dialog does with a chosen entry. */
    private void choose(String key, String value) {
        // As in the list dialog, the change listener runs first, and the value is stored only when
        // the listener returns true.
        ListPreference list = (ListPreference) setting.findPreference(key);
        if (list.getOnPreferenceChangeListener().onPreferenceChange(list, value)) {
            list.setValue(value);
        }
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backgroundImageShownByTheSidebarScreenModeColourAndSummaries() throws Exception {
        choose(SettingsPrefs.KEY_SCREEN_MODE, "not full screen");
        // Each screen mode gives the sidebar its own background colour from resources.
        assertEquals(app.getResources().getColor(R.color.screen_background_not_full), SettingsPrefs.getSidebarBackgroundColor(app));
        choose(SettingsPrefs.KEY_SCREEN_MODE, "full screen");
        assertEquals(app.getResources().getColor(R.color.screen_background_full), SettingsPrefs.getSidebarBackgroundColor(app));
        choose("pref_desktop_background", "2");
        choose("pref_dock_background", "1");
        String[] summaries = app.getResources().getStringArray(R.array.background_summaries);
        // Each list's summary is the entry of background_summaries at the chosen value's index;
        // both are checked in one string, desktop first.
        assertEquals(summaries[2] + summaries[1], setting.findPreference("pref_desktop_background").getSummary().toString()
                + setting.findPreference("pref_dock_background").getSummary());

        // Background mode "4" asks for an image, starting a picker for a result with request code
        // 1.
        choose(SettingsPrefs.KEY_BACKGROUND_MODE, "4");
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        File png = File.createTempFile("sidebar", ".png");
        // A real 4x4 PNG is written so the picked file can be decoded into a bitmap.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Launcher launcher = TestApps.startLauncher().get();
        // A launcher started after the pick shows the image as the sidebar frame's background.
        assertTrue(launcher.findViewById(R.id.sidebar_frame).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void iconThemePreviewShowsBuiltInOrThemeIcon() {
        // getView inflates the icon preference row; the preview image is the first child of its
        // frame.
        ViewGroup frame = (ViewGroup) setting.iconPreference.getView(null, setting.getListView())
                .findViewById(R.id.settings_icon_preview_frame);
        assertEquals(R.drawable.ic_android_red_24dp, shadowOf(((ImageView) frame.getChildAt(0)).getDrawable()).getCreatedFromResId());
        TestApps.install("com.theme.blue", "Blue");
        ColorDrawable icon = new ColorDrawable(0xFF0000FF);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.theme.blue", icon);
        SettingsPrefs.setThemePackage(app, "com.theme.blue");
        // The very drawable set for the theme package appears in the already inflated preview, so
        // choosing a theme updates it without rebuilding the row.
        assertSame(icon, ((ImageView) frame.getChildAt(0)).getDrawable());
    }

    @Test
    public void themeStoreAndTheDownloadWithItsProgressOrCancelled() throws Exception {
        assertEquals(".theme.store.LOStoreTabHostActivity", opened("pref_theme_store"));
        // The download folder gets an archive with one entry, icon.png, to import.
        new File(ThemeArchiveImporter.DOWNLOAD_PATH).mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ThemeArchiveImporter.DOWNLOAD_PATH + "ocean.zip"))) {
            zip.putNextEntry(new ZipEntry("icon.png"));
        }
        ArrayList<Runnable> loads = new ArrayList<Runnable>();
        // Queued AsyncTask work is collected here and run by hand, one load per download click.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        click("pref_theme_download");
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first load runs only after its dialog was dismissed with the back key.
        loads.get(0).run();
        // Popping the next started activity also proves the cancelled load started nothing; this
        // click opens a second dialog.
        assertNull(click("pref_theme_download"));
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        TestApps.idle();
        // The second load runs after its dialog's negative button cancelled it.
        loads.get(1).run();
        assertNull(click("pref_theme_download"));
        MaterialDialog progress = dialog();
        // Only the third load runs with its progress dialog still open.
        loads.get(2).run();
        TestApps.idle();
        // The dialog closes when the load finishes, but its views keep the last file name and 100%
        // progress.
        assertFalse(progress.isShowing());
        assertEquals("ocean.zip", ((TextView) progress.findViewById(R.id.message)).getText().toString());
        assertEquals(app.getString(R.string.download_progress, 100), ((TextView) progress.findViewById(R.id.process_msg)).getText().toString());
        // The archive is unpacked into a folder named after it without ".zip".
        assertTrue(new File(SettingsPrefs.themeRootPath, "ocean/icon.png").exists());
        // After a completed import the theme screen is started with its "downloaded" tab.
        assertEquals("downloaded", shadow.getNextStartedActivity().getStringExtra("extra_tab"));
    }

    @Test
    public void liveWallpaperOpensTheAppOrTheBuiltInScreen() {
        // Without the wallpaper app, the built-in screen opens; its class lies outside the app's
        // package, so the full name comes back.
        assertEquals("com.zentavio.wallpaper.LOLiveWallpaper", opened("pref_live_wallpaper"));
        TestApps.install("com.kk.wallpaper", "Wallpapers");
        // Once the wallpaper app is installed, its own screen is opened instead.
        assertEquals(".main.MainWallpaper", opened("pref_live_wallpaper"));
    }

    @Test
    public void desktopIconsAndLabelsPreviewFourAppsStoreEachControlAndReachTheHomeScreen() {
        // Four apps fill the preview, which the assertions expect to hold four items.
        for (int i = 0; i < 4; i++) {
            TestApps.install("com.example.app" + i, "App " + i);
        }
        DragDropTest.addShortcut(TestApps.install("com.example.kiwi", "Kiwi Radio"), 0, 0);
        FolderInfo folder = new FolderInfo();
        folder.title = "Tools";
        // The folder goes on the desktop, on the first page at cell (1, 0), beside the shortcut at
        // (0, 0).
        LauncherModel.addItemToDatabase(app, folder, AppItemInfo.CONTAINER_DESKTOP, 0, 1, 0);
        ActivityController<Launcher> launcher = TestApps.startLauncher();
        Intent intent = click("pref_desktop_icon_label");
        // The extra tells the screen to edit the desktop's settings rather than the drawer's.
        assertEquals("isDesktop", intent.getStringExtra("isDesktopOrDrawer"));
        IconAndLabelSet screen = Robolectric.buildActivity(IconAndLabelSet.class, intent).setup().get();
        ViewGroup cell = ((CellLayout) screen.findViewById(R.id.workspace_cell)).getItems();
        assertEquals(4, cell.getChildCount());
        TextView first = (TextView) cell.getChildAt(0);
        ((CheckBox) screen.findViewById(R.id.enableCheck)).setChecked(false);
        // Hiding labels both stores the setting and empties the preview's text.
        assertTrue(SettingsPrefs.isDesktopLabelHidden(app) && first.getText().length() == 0);
        ((SeekBar) screen.findViewById(R.id.iconSizeSeek)).setProgress(4);
        // Icon size progress 4 reads as 120% and is stored as scale 1.2; label size progress 0 is
        // stored as 0.8.
        assertEquals("120%", ((TextView) screen.findViewById(R.id.iconSizeValue)).getText().toString());
        ((SeekBar) screen.findViewById(R.id.labelSizeSeek)).setProgress(0);
        ((CheckBox) screen.findViewById(R.id.shadowCheck)).setChecked(false);
        assertEquals("1.2 0.8 false", SettingsPrefs.getDesktopIconScale(app) + " " + SettingsPrefs.getDesktopLabelScale(app)
                + " " + SettingsPrefs.isLabelShadowEnabled(app));
        screen.findViewById(R.id.colorRow).performClick();
        DrawerPreferencesTest.pickColour("#FFF44336");
        assertEquals(0xFFF44336, SettingsPrefs.getDesktopLabelColor(app));
        // The chosen colour is stored and also applied to the preview label at once.
        assertEquals(0xFFF44336, first.getCurrentTextColor());

        // The expected home-screen values are: empty shortcut text, the chosen colour, the preview
        // label's text size, the folder title in the same colour, and an invisible folder title.
        // Colours are concatenated as signed decimal ints on both sides.
        String shown = "|" + 0xFFF44336 + "|" + first.getTextSize() + "|" + 0xFFF44336 + "|" + View.INVISIBLE;
        assertEquals(shown, desktopLabels(launcher.get()));
        // The same values must appear after the launcher is recreated, so they come from stored
        // settings and not from the running views.
        launcher.recreate();
        TestApps.idle();
        assertEquals(shown, desktopLabels(launcher.get()));
    }

    /** Text, colour and size of the home screen's shortcut at (0, 0), colour and visibility of the folder title at (1, 0). */
    private static String desktopLabels(Launcher launcher) {
        // The shortcut placed at cell (0, 0) of the first home page.
        TextView shortcut = (TextView) launcher.workspace.getPage(0).getChildAt(0, 0);
        TextView folderTitle = ((FolderIcon) launcher.workspace.getPage(0).getChildAt(1, 0)).titleView;
        return shortcut.getText() + "|" + shortcut.getCurrentTextColor() + "|" + shortcut.getTextSize() + "|"
                + folderTitle.getCurrentTextColor() + "|" + folderTitle.getVisibility();
    }

    @Test
    public void sidebarItemsToggleAndRefreshTheSidebar() {
        // The sidebar handle is switched on before the toggle, which then starts the services
        // whose flags are read below.
        SettingsPrefs.putBoolean(app, SettingsPrefs.KEY_HANDLE_ENABLED, true);
        click("pref_sidebar_calculator");
        // One click turns the calculator item off.
        assertFalse(SettingsPrefs.getSidebarSetting(app, "pref_sidebar_calculator"));
        String flags = "";
        // Every started service is popped, and the decimal value of its flags is appended in
        // order.
        for (Intent started; (started = shadow.getNextStartedService()) != null; ) {
            flags += started.getFlags();
        }
        // Only the end of the string, from the last services started, is compared.
        assertTrue(flags.endsWith("301300"));
        ViewGroup tools = (ViewGroup) TestApps.startLauncher().get().findViewById(R.id.sidebar_tools);
        // In a freshly started launcher the first sidebar tool is hidden and the second still
        // shown.
        assertEquals(View.GONE, tools.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, tools.getChildAt(1).getVisibility());
        assertEquals(".setting.pref.SidebarEverywherePrefActivity", opened("pref_sidebar_everywhere"));
    }

    @Test
    public void notificationAndChargingSwitches() {
        View row = setting.findViewById(R.id.settings_notification_row);
        row.performClick();
        // One click on the row flips both the switch and the stored setting.
        assertTrue(setting.notificationSwitch.isChecked() && SettingsPrefs.isToolsNotificationEnabled(app));
        Intent start = shadow.getNextStartedService();
        assertEquals(LauncherService.class.getName(), start.getComponent().getClassName());
        // The service is told the operation through an int extra: 100 when turned on, 101 when
        // turned off.
        assertEquals(100, start.getIntExtra("extra_tools_notify_operation", 0));
        row.performClick();
        assertFalse(setting.notificationSwitch.isChecked() || SettingsPrefs.isToolsNotificationEnabled(app));
        assertEquals(101, shadow.getNextStartedService().getIntExtra("extra_tools_notify_operation", 0));
        View charging = setting.findViewById(R.id.settings_charging_switch);
        charging.performClick();
        // Each click on the charging switch toggles the stored charging setting.
        assertTrue(ChargingSettings.isEnabled(app));
        charging.performClick();
        assertFalse(ChargingSettings.isEnabled(app));
    }
}

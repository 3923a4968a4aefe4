package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zentavio.launcher.group.GroupRepository;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.setting.sub.IconListPreference;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DrawerPreferencesTest {
    private Application app;
    private DrawerPrefActivity prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = Robolectric.buildActivity(DrawerPrefActivity.class).setup().get();
    }

    private Intent click(String key) {
        prefs.findPreference(key).performClick(prefs.getPreferenceScreen());
        TestApps.idle();
        return shadowOf(prefs).getNextStartedActivity();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApps.idle();
    }

    private void grid(String key, int rows, int columns) {
        click(key);
        ((NumberPicker) dialog().findViewById(R.id.settings_grid_rows)).setValue(rows);
        ((NumberPicker) dialog().findViewById(R.id.settings_grid_columns)).setValue(columns);
        ok();
    }

    private void opacity(int progress) {
        click("pref_drawer_transparency");
        ((SeekBar) dialog().findViewById(R.id.settings_opacity_seek)).setProgress(progress);
    }

    private void pickEntry(String key, int index) {
        click(key);
        ((ListView) shadowOf(dialog()).getView()).performItemClick(null, index, index);
        TestApps.idle();
    }

    private void pickColour(String description) {
        ArrayList<View> swatches = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(swatches, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatches.get(0).performClick();
    }

    @Test
    public void opensFromDrawerMenuAndFromSettings() {
        Launcher launcher = TestApps.startLauncher().get();
        launcher.findViewById(R.id.drawer_options_btn).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(3);
        assertEquals(DrawerPrefActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        setting.findPreference("pref_drawer_settings").performClick(setting.getPreferenceScreen());
        assertEquals(DrawerPrefActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridDialogsStoreRowsAndColumns() {
        grid("pref_drawer_grid", 3, 6);
        assertEquals("3 x 6", prefs.findPreference("pref_drawer_grid").getSummary());
        assertEquals(3, SettingsPrefs.getDrawerRows(app, 0));
        assertEquals(6, SettingsPrefs.getDrawerColumns(app, 0));
        grid("pref_drawer_landscape_grid", 4, 7);
        assertEquals("4 x 7", prefs.findPreference("pref_drawer_landscape_grid").getSummary());
        assertEquals(4, SettingsPrefs.getDrawerLandscapeRows(app, 0));
        assertEquals(7, SettingsPrefs.getDrawerLandscapeColumns(app, 0));
    }

    @Test
    public void opacityDialogShowsPercentAndStoresAlpha() {
        opacity(128);
        assertEquals("50%", ((TextView) dialog().findViewById(R.id.settings_opacity_value)).getText().toString());
        ok();
        assertEquals(127, SettingsPrefs.getDrawerBgAlpha(app));
        assertEquals("50%", prefs.findPreference("pref_drawer_transparency").getSummary());
        opacity(0);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApps.idle();
        assertEquals(127, SettingsPrefs.getDrawerBgAlpha(app));
    }

    @Test
    public void themeLayoutAndStyleUpdateDependentPreferences() {
        pickEntry(SettingsPrefs.KEY_DRAWER_STYLE, 1);
        assertEquals("Zoom", SettingsPrefs.getDrawerStyle(app));
        assertEquals("dark", SettingsPrefs.getDrawerColorType(app));
        assertEquals(app.getResources().getColor(2131755136), SettingsPrefs.getDrawerBgColor(app));
        pickEntry(SettingsPrefs.KEY_DRAWER_STYLE, 2);
        assertEquals("light", SettingsPrefs.getDrawerColorType(app));
        Preference animation = prefs.findPreference("pref_drawer_animation");
        assertFalse(animation.isEnabled());
        assertEquals(app.getString(2131296905), animation.getSummary());
        pickEntry(SettingsPrefs.KEY_DRAWER_STYLE, 0);
        assertTrue(animation.isEnabled());

        ListPreference layout = (ListPreference) prefs.findPreference(SettingsPrefs.KEY_DRAWER_LAYOUT);
        assertTrue(layout.getOnPreferenceChangeListener().onPreferenceChange(layout, "Vertical"));
        assertFalse(prefs.findPreference("pref_drawer_horizontal_only").isEnabled());
        assertEquals("List", layout.getSummary());

        click("pref_drawer_dark_style");
        assertTrue(((CheckBoxPreference) prefs.findPreference("pref_drawer_dark_style")).isChecked());
        assertEquals("Circle", SettingsPrefs.getDrawerStyle(app));
        assertEquals(0xFF000000, SettingsPrefs.getDrawerBgColor(app));
    }

    @Test
    public void drawerColourFixedOrPicked() {
        IconListPreference colour = (IconListPreference) prefs.findPreference(SettingsPrefs.KEY_DRAWER_COLOR_TYPE);
        ViewGroup preview = (ViewGroup) colour.getView(null, prefs.getListView()).findViewById(R.id.settings_icon_preview_frame);
        pickEntry(SettingsPrefs.KEY_DRAWER_COLOR_TYPE, 2);
        int blue = app.getResources().getColor(2131755184);
        assertEquals(blue, SettingsPrefs.getDrawerBgColor(app));
        assertEquals(app.getResources().getColor(2131755138), SettingsPrefs.getDrawerStatusBarColor(app));
        GradientDrawable dot = (GradientDrawable) ((android.widget.ImageView) preview.getChildAt(0)).getDrawable();
        assertEquals(blue, dot.getColor().getDefaultColor());

        pickEntry(SettingsPrefs.KEY_DRAWER_COLOR_TYPE, 3);
        assertEquals("blue", SettingsPrefs.getDrawerColorType(app));
        pickColour("#FFF44336");
        assertEquals(0xFFF44336, SettingsPrefs.getDrawerCustomColor(app));
        assertEquals(0xFFF44336, SettingsPrefs.getDrawerBgColor(app));
        assertEquals("custom", SettingsPrefs.getDrawerColorType(app));
        assertEquals("Custom", colour.getSummary());
    }

    @Test
    public void groupsScreenHidesAndShowsAGroup() {
        AppsDrawerGroupsActivity groups = Robolectric.buildActivity(AppsDrawerGroupsActivity.class,
                click("pref_drawer_groups")).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.settings_list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Tools", ((TextView) row.findViewById(R.id.title)).getText().toString());
        View eye = row.findViewById(R.id.btn_icon);
        assertTrue(eye.isSelected());
        eye.performClick();
        assertEquals(app.getString(R.string.current_mode_hidden), shadowOf(dialog()).getTitle().toString());
        ok();
        assertFalse(eye.isSelected());
        assertEquals(0, GroupRepository.getInstance(app).getGroups().get(1).state);
        eye.performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApps.idle();
        assertEquals(0, GroupRepository.getInstance(app).getGroups().get(1).state);
        eye.performClick();
        ok();
        assertEquals(1, GroupRepository.getInstance(app).getGroups().get(1).state);
    }

    @Test
    public void selectAppsListsMembersFirstThenSavesOrCloses() {
        TestApps.install("com.example.beta", "beta");
        ComponentName zed = TestApps.install("com.example.zed", "Zed");
        ComponentName alpha = TestApps.install("com.example.alpha", "Alpha");
        GroupRepository.getInstance(app).setMembers("games", Arrays.asList(zed));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppsDrawerGroupsActivity groups = Robolectric.buildActivity(AppsDrawerGroupsActivity.class).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.settings_list);
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(groups).getNextStartedActivity();

        AppsDrawerGroupSelectAppsActivity select = Robolectric.buildActivity(AppsDrawerGroupSelectAppsActivity.class, intent).setup().get();
        TestApps.idle();
        ListView apps = (ListView) select.findViewById(R.id.settings_group_apps);
        View first = apps.getAdapter().getView(0, null, apps);
        assertEquals("Zed", ((TextView) first.findViewById(R.id.app_title)).getText().toString());
        assertTrue(((CheckBox) first.findViewById(R.id.check)).isChecked());
        View second = apps.getAdapter().getView(1, null, apps);
        assertEquals("Alpha", ((TextView) second.findViewById(R.id.app_title)).getText().toString());
        assertFalse(((CheckBox) second.findViewById(R.id.check)).isChecked());
        assertEquals("beta", ((TextView) apps.getAdapter().getView(2, null, apps).findViewById(R.id.app_title)).getText().toString());

        select.findViewById(R.id.settings_group_select_all).performClick();
        assertTrue(((CheckBox) apps.getAdapter().getView(1, null, apps).findViewById(R.id.check)).isChecked());
        select.findViewById(R.id.settings_group_close).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Arrays.asList(zed), GroupRepository.getInstance(app).getMembers("games"));

        select = Robolectric.buildActivity(AppsDrawerGroupSelectAppsActivity.class, intent).setup().get();
        TestApps.idle();
        apps = (ListView) select.findViewById(R.id.settings_group_apps);
        apps.performItemClick(null, 1, 1);
        select.findViewById(R.id.settings_group_save).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Arrays.asList(zed, alpha), GroupRepository.getInstance(app).getMembers("games"));
    }

    @Test
    public void iconAndLabelOpensInDrawerMode() {
        for (int i = 0; i < 4; i++) {
            TestApps.install("com.example.app" + i, "App " + i);
        }
        Intent intent = click("pref_drawer_icon_label");
        assertEquals("isDrawer", intent.getStringExtra("isDesktopOrDrawer"));
        IconAndLabelSet screen = Robolectric.buildActivity(IconAndLabelSet.class, intent).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.enableRow).getVisibility());
        ((CheckBox) screen.findViewById(R.id.singleLineCheck)).setChecked(true);
        assertTrue(SettingsPrefs.isDrawerLabelMultiline(app));
        TextView preview = (TextView) ((CellLayout) screen.findViewById(R.id.workspace_cell)).getItems().getChildAt(0);
        assertEquals(2, preview.getMaxLines());
        ((SeekBar) screen.findViewById(R.id.iconSizeSeek)).setProgress(3);
        assertEquals(1.1f, SettingsPrefs.getDrawerIconScale(app), 0.001f);
    }

    @Test
    public void drawerAppliesWhatThePreferencesStore() {
        for (int i = 0; i < 10; i++) {
            TestApps.install("com.example.app" + i, "App " + i);
        }
        ComponentName member = new ComponentName("com.example.app3", "com.example.app3.MainActivity");
        GroupRepository.getInstance(app).setMembers("tools", Arrays.asList(member));
        Launcher launcher = TestApps.startLauncher().get();
        grid("pref_drawer_grid", 3, 3);
        opacity(128);
        ok();
        pickEntry(SettingsPrefs.KEY_DRAWER_COLOR_TYPE, 1);
        AppsDrawerGroupsActivity groups = Robolectric.buildActivity(AppsDrawerGroupsActivity.class).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.settings_list);
        list.getAdapter().getView(2, null, list).findViewById(R.id.btn_icon).performClick();
        ok();

        launcher.showAppsCustomize(false, TabType.Applications, false);
        TestApps.idle();
        AppsCustomizePagedView pages = launcher.appsCustomizeView;
        assertEquals(9, ((PagedViewBase) pages.getChildAt(0)).items.size());
        assertEquals("APPS", ((PagedViewBase) pages.getChildAt(1)).groupName);
        assertEquals(member, pages.customGroups.get(1).apps.get(0).componentName);
        ColorDrawable expected = new ColorDrawable(app.getResources().getColor(2131755136));
        expected.setAlpha(127);
        assertEquals(expected.getColor(), ((ColorDrawable) launcher.findViewById(R.id.drawer_bg).getBackground()).getColor());
        assertEquals(View.GONE, launcher.groupsView.getTabWidget().getChildTabViewAt(5).getVisibility());
    }
}

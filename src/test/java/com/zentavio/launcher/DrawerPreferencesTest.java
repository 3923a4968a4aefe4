/*
 * Robolectric tests that drive the drawer preference screen and check what it stores through
 * SettingsPrefs, and how the launcher, the drawer group screens and the icon-and-label screen
 * react to it. Each test starts from a DrawerPrefActivity that setUp builds fresh. The helpers
 * click a preference by key, let the main looper run through TestApps.idle, and then act on
 * whatever dialog ShadowDialog reports as the latest. Several tests also start a Launcher or the
 * group activities and read GroupRepository, so a value written on one screen is checked on
 * another. The helpers depend on the preference click having shown its dialog before dialog()
 * reads it.
 */
package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.preference.Preference;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.group.GroupRepository;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Issue 14: the drawer preferences, the drawer colour chooser and the drawer groups. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPreferencesTest {
    /**
     * Application context, used to read the stored drawer values back through SettingsPrefs.
     */
    private Application app;
    private DrawerPrefActivity prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the preference screen
        // exists before findPreference is called.
        prefs = Robolectric.buildActivity(DrawerPrefActivity.class).setup().get();
    }

    /**
     * Idling after the click lets the posted work run, such as showing a dialog or starting an
     * activity. The returned intent is the next activity the screen started; callers that expect a
     * dialog ignore it.
     */
    private Intent click(String key) {
        prefs.findPreference(key).performClick(prefs.getPreferenceScreen());
        TestApps.idle();
        return shadowOf(prefs).getNextStartedActivity();
    }

    /**
     * The cast assumes the most recent dialog is a MaterialDialog, so this must only be called
     * right after a click that opens one.
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling after the press lets the dialog's callback and its stored-value updates finish before
     * the caller asserts.
     */
    private static void button(DialogAction which) {
        dialog().getActionButton(which).performClick();
        TestApps.idle();
    }

    /**
     * Both pickers are set on the open grid dialog, and only the positive button commits them. For
     * example, grid("pref_drawer_grid", 3, 3) gives the summary "3 x 3".
     */
    private void grid(String key, int rows, int columns) {
        click(key);
        ((NumberPicker) dialog().findViewById(R.id.settings_grid_rows)).setValue(rows);
        ((NumberPicker) dialog().findViewById(R.id.settings_grid_columns)).setValue(columns);
        button(DialogAction.POSITIVE);
    }

    private void opacity(int progress) {
        click("pref_drawer_transparency");
        ((SeekBar) dialog().findViewById(R.id.settings_opacity_seek)).setProgress(progress);
        // The label shows the progress as a percentage using integer division: progress 128 gives
        // 12800 / 255 = 50, so "50%".
        assertEquals(progress * 100 / 255 + "%", ((TextView) dialog().findViewById(R.id.settings_opacity_value)).getText());
        button(DialogAction.POSITIVE);
    }

    /**
     * The list preference's dialog uses a ListView as its custom view. The row is clicked by
     * position, with the id set to the same index.
     */
    private void pickEntry(String key, int index) {
        click(key);
        ((ListView) dialog().getCustomView()).performItemClick(null, index, index);
        TestApps.idle();
    }

    /** Taps a colour in the colour picker dialog. */
    static void pickColour(String colour) {
        // Swatches are matched by content description, so the colour is passed as text such as
        // "#FFF44336". get(0) throws if no swatch has that description.
        ArrayList<View> swatches = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(swatches, colour, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatches.get(0).performClick();
    }

    private static View row(ListView list, int position, int id) {
        // The adapter inflates a new row because convertView is null. The row is not attached to
        // the list, but its listeners and state come from the adapter, so tests can click and read
        // it directly.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void opensFromDrawerMenuAndFromSettings() {
        Launcher launcher = TestApps.startLauncher().get();
        launcher.findViewById(R.id.drawer_options_btn).performClick();
        // Item 3 of the drawer options popup is the entry that opens the drawer preferences.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(3);
        assertEquals(DrawerPrefActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        setting.findPreference("pref_drawer_settings").performClick(setting.getPreferenceScreen());
        assertEquals(DrawerPrefActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawerOpensWithTheAnimationOfItsStyleAndWithNoneWhenItIsOff() {
        Launcher launcher = TestApps.startLauncher().get();
        // Frames come as the clock moves, so the drawer is seen as its opening starts.
        ShadowChoreographer.setPaused(true);
        // Entry 1 is the "Zoom" style (see the next test), and it starts the drawer scaled below
        // 1.
        pickEntry(SettingsPrefs.KEY_DRAWER_STYLE, 1);
        assertTrue(openDrawer(launcher).getScaleX() < 1f);
        // After 300 ms of clock time the zoom animation has finished, so the drawer is at full
        // scale.
        TestApps.idleFor(300);
        assertEquals(1f, launcher.groupsView.getScaleX(), 0f);
        pickEntry(SettingsPrefs.KEY_DRAWER_STYLE, 2);
        // Entry 2 is "SlideUp", which starts the drawer pushed down, with a positive translationY.
        assertTrue(openDrawer(launcher).getTranslationY() > 0f);
        pickEntry(SettingsPrefs.KEY_DRAWER_STYLE, 1);
        // Clicking the animation preference turns the animation off, so even with Zoom selected
        // the drawer appears at full scale straight away.
        click(SettingsPrefs.KEY_DRAWER_ANIMATION);
        assertEquals(1f, openDrawer(launcher).getScaleX(), 0f);
    }

    /** Closes the drawer, opens it with the all-apps button and returns it as its opening starts. */
    private static View openDrawer(Launcher launcher) {
        // Back closes any open drawer, so the all-apps click opens it again from closed and the
        // animation restarts.
        launcher.onBackPressed();
        launcher.findViewById(R.id.all_apps_button).performClick();
        // The launcher delays its reaction to the click by Launcher.clickDelay, so the clock is
        // moved by exactly that much and the animation has only just begun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.clickDelay));
        return launcher.groupsView;
    }

    @Test
    public void themeLayoutAndStyleUpdateDependentPreferences() {
        pickEntry(SettingsPrefs.KEY_DRAWER_STYLE, 1);
        // Choosing a style also sets the colour type: Zoom pairs with "dark", and SlideUp pairs
        // with "light" below.
        assertEquals("Zoom dark", SettingsPrefs.getDrawerStyle(app) + " " + SettingsPrefs.getDrawerColorType(app));
        pickEntry(SettingsPrefs.KEY_DRAWER_STYLE, 2);
        Preference animation = prefs.findPreference("pref_drawer_animation");
        assertEquals("SlideUp light", SettingsPrefs.getDrawerStyle(app) + " " + SettingsPrefs.getDrawerColorType(app));
        // With SlideUp chosen, the animation preference is disabled and its summary holds the
        // slide-up note. While it is still enabled the compared value is "", which cannot match
        // the note.
        assertEquals(app.getString(R.string.animation_option_slide_up_note), animation.isEnabled() ? "" : animation.getSummary());

        ListPreference layout = (ListPreference) prefs.findPreference(SettingsPrefs.KEY_DRAWER_LAYOUT);
        // The change listener is called directly with "Vertical". A true return means the value is
        // accepted; it then disables the horizontal-only preference and sets the summary to
        // "List".
        assertTrue(layout.getOnPreferenceChangeListener().onPreferenceChange(layout, "Vertical"));
        assertFalse(prefs.findPreference("pref_drawer_horizontal_only").isEnabled());
        assertEquals("List", layout.getSummary());

        // The dark-style preference sets the style to "Circle" and a pure black background in one
        // step.
        click("pref_drawer_dark_style");
        assertEquals("Circle", SettingsPrefs.getDrawerStyle(app));
        assertEquals(0xFF000000, SettingsPrefs.getDrawerBgColor(app));
    }

    @Test
    public void drawerColourFixedOrPicked() {
        // Entry 2 applies the fixed blue drawer colour together with the accent status bar colour.
        pickEntry(SettingsPrefs.KEY_DRAWER_COLOR_TYPE, 2);
        assertEquals(app.getResources().getColor(R.color.drawer_color_blue), SettingsPrefs.getDrawerBgColor(app));
        assertEquals(app.getResources().getColor(R.color.drawer_accent_color), SettingsPrefs.getDrawerStatusBarColor(app));

        // Entry 3 opens the colour picker. Until a swatch is picked the colour type stays at the
        // earlier "blue"; picking sets it to "custom", stores the colour and uses it as the
        // background.
        pickEntry(SettingsPrefs.KEY_DRAWER_COLOR_TYPE, 3);
        assertEquals("blue", SettingsPrefs.getDrawerColorType(app));
        pickColour("#FFF44336");
        assertEquals(0xFFF44336, SettingsPrefs.getDrawerCustomColor(app));
        assertEquals(0xFFF44336, SettingsPrefs.getDrawerBgColor(app));
        assertEquals("custom", SettingsPrefs.getDrawerColorType(app));
        assertEquals("Custom", prefs.findPreference(SettingsPrefs.KEY_DRAWER_COLOR_TYPE).getSummary());
    }

    @Test
    public void groupsScreenHidesAGroupAfterConfirmation() {
        // The intent started by the groups preference is reused to build the groups activity, so
        // it opens as the settings screen launched it.
        AppsDrawerGroupsActivity groups = Robolectric.buildActivity(AppsDrawerGroupsActivity.class,
                click("pref_drawer_groups")).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.settings_list);
        assertEquals("Tools", ((TextView) row(list, 1, R.id.title)).getText());
        // The row is taken once and reused, so the selected state checked below belongs to this
        // same view.
        View eye = row(list, 1, R.id.btn_icon);
        eye.performClick();
        // Cancelling the confirmation leaves the group visible.
        button(DialogAction.NEGATIVE);
        assertTrue(eye.isSelected());
        // The second tap asks again, with the hidden-mode title, and only the positive button
        // hides the group. That clears the eye's selection and stores state 0 for the group at
        // index 1.
        eye.performClick();
        assertEquals(app.getString(R.string.current_mode_hidden), dialog().getTitleView().getText().toString());
        button(DialogAction.POSITIVE);
        assertFalse(eye.isSelected());
        assertEquals(0, GroupRepository.getInstance(app).getGroups().get(1).state);
    }

    @Test
    public void selectAppsListsMembersFirstThenSavesOrCloses() {
        // Three apps are installed, one of them already a member of "games". The list is expected
        // to show members first, then the others as "Alpha beta".
        TestApps.install("com.example.beta", "beta");
        ComponentName zed = TestApps.install("com.example.zed", "Zed");
        ComponentName alpha = TestApps.install("com.example.alpha", "Alpha");
        GroupRepository.getInstance(app).setMembers("games", Arrays.asList(zed));
        // AsyncTasks run inline on the calling thread, so each screen's lists are filled by the
        // end of setup().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppsDrawerGroupsActivity groups = Robolectric.buildActivity(AppsDrawerGroupsActivity.class).setup().get();
        ((ListView) groups.findViewById(R.id.settings_list)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(groups).getNextStartedActivity();

        AppsDrawerGroupSelectAppsActivity select = Robolectric.buildActivity(AppsDrawerGroupSelectAppsActivity.class, intent).setup().get();
        ListView apps = (ListView) select.findViewById(R.id.settings_group_apps);
        String shown = "";
        for (int i = 0; i < 3; i++) {
            // Each row adds its title, then "+ " when its checkbox is ticked or " " when it is
            // not.
            shown += ((TextView) row(apps, i, R.id.app_title)).getText() + (((CheckBox) row(apps, i, R.id.check)).isChecked() ? "+ " : " ");
        }
        assertEquals("Zed+ Alpha beta ", shown);
        // Select all ticks every row, but close finishes without saving, so "games" still holds
        // only Zed.
        select.findViewById(R.id.settings_group_select_all).performClick();
        assertTrue(((CheckBox) row(apps, 2, R.id.check)).isChecked());
        select.findViewById(R.id.settings_group_close).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Arrays.asList(zed), GroupRepository.getInstance(app).getMembers("games"));

        select = Robolectric.buildActivity(AppsDrawerGroupSelectAppsActivity.class, intent).setup().get();
        ((ListView) select.findViewById(R.id.settings_group_apps)).performItemClick(null, 1, 1);
        select.findViewById(R.id.settings_group_save).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Arrays.asList(zed, alpha), GroupRepository.getInstance(app).getMembers("games"));
    }

    @Test
    public void iconAndLabelOpensInDrawerMode() {
        for (int i = 0; i < 4; i++) {
            // Apps are installed so the preview cell in the icon-and-label screen has items whose
            // labels can be checked.
            TestApps.install("com.example.app" + i, "App " + i);
        }
        Intent intent = click("pref_drawer_icon_label");
        // The extra tells the shared icon-and-label screen to edit the drawer values rather than
        // the desktop ones.
        assertEquals("isDrawer", intent.getStringExtra("isDesktopOrDrawer"));
        IconAndLabelSet screen = Robolectric.buildActivity(IconAndLabelSet.class, intent).setup().get();
        ((CheckBox) screen.findViewById(R.id.singleLineCheck)).setChecked(true);
        assertTrue(SettingsPrefs.isDrawerLabelMultiline(app));
        assertEquals(2, ((TextView) ((CellLayout) screen.findViewById(R.id.workspace_cell)).getItems().getChildAt(0)).getMaxLines());
    }

    @Test
    public void gridAndOpacityAreStoredAndTheDrawerAppliesThemWithColourAndGroups() {
        // Ten apps are installed, more than the 3 x 3 portrait grid holds, so the first drawer
        // page is full at 9.
        for (int i = 0; i < 10; i++) {
            TestApps.install("com.example.app" + i, "App " + i);
        }
        ComponentName member = new ComponentName("com.example.app3", "com.example.app3.MainActivity");
        // app3 is made the only member of "tools", so that group's first app can be checked in the
        // drawer.
        GroupRepository.getInstance(app).setMembers("tools", Arrays.asList(member));
        Launcher launcher = TestApps.startLauncher().get();
        grid("pref_drawer_grid", 3, 3);
        grid("pref_drawer_landscape_grid", 4, 7);
        assertEquals("3 x 3 4 x 7", prefs.findPreference("pref_drawer_grid").getSummary() + " "
                + prefs.findPreference("pref_drawer_landscape_grid").getSummary());
        // Rows times ten plus columns packs both values into one number: 4 rows and 7 columns give
        // 47. The second argument is a default value.
        assertEquals(47, SettingsPrefs.getDrawerLandscapeRows(app, 0) * 10 + SettingsPrefs.getDrawerLandscapeColumns(app, 0));
        // Seek progress 128 is stored as background alpha 127, and the summary reads "50%".
        opacity(128);
        assertEquals(127, SettingsPrefs.getDrawerBgAlpha(app));
        assertEquals("50%", prefs.findPreference("pref_drawer_transparency").getSummary());
        // Entry 1 is the dark colour type, whose colour the drawer background is checked against
        // below.
        pickEntry(SettingsPrefs.KEY_DRAWER_COLOR_TYPE, 1);
        AppsDrawerGroupsActivity groups = Robolectric.buildActivity(AppsDrawerGroupsActivity.class).setup().get();
        // The eye of the group at row 2 is tapped and the confirmation accepted, so that group
        // becomes hidden. Its drawer tab is expected to be gone.
        row((ListView) groups.findViewById(R.id.settings_list), 2, R.id.btn_icon).performClick();
        button(DialogAction.POSITIVE);

        // Opening the drawer makes the launcher rebuild its pages with the stored grid, colour and
        // groups.
        launcher.showAppsCustomize(false, TabType.Applications, false);
        TestApps.idle();
        AppsCustomizePagedView pages = launcher.appsCustomizeView;
        assertEquals(9, ((PagedViewBase) pages.getChildAt(0)).items.size());
        assertEquals("APPS", ((PagedViewBase) pages.getChildAt(1)).groupName);
        assertEquals(member, ((AppInfo) pages.customGroups.get(1).apps.get(0)).componentName);
        // The expected colour is made the same way the drawer is expected to make it, by setting
        // alpha 127 on a ColorDrawable. Whatever alpha scaling ColorDrawable applies therefore
        // affects both sides alike.
        ColorDrawable expected = new ColorDrawable(app.getResources().getColor(R.color.drawer_color_dark));
        expected.setAlpha(127);
        assertEquals(expected.getColor(), ((ColorDrawable) launcher.findViewById(R.id.drawer_bg).getBackground()).getColor());
        assertEquals(View.GONE, launcher.groupsView.getTabWidget().getChildTabViewAt(5).getVisibility());
    }
}

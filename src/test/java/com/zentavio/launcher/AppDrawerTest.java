/*
 * Robolectric tests that drive the launcher's app drawer through its views. setUp installs four
 * apps out of alphabetical order, stores two drawer categories and puts Charlie into the games
 * group. Each test calls open with a layout style: it stores the style, starts the launcher the
 * first time only, then clicks the all-apps button. Helpers read visible labels, pick options-menu
 * and dialog entries, touch the ruler at a letter, and ask whether a touch would reach the pages.
 * The tests check sort order, tabs, stored settings, started intents, pulse scaling, inset margins
 * and touch routing.
 */
package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zentavio.launcher.group.GroupRepository;
import com.zentavio.launcher.locker.UnlockPatternActivity;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.widget.RulerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private AppsCustomizePagedView paged;
    private ComponentName charlie;

    @Before
    public void setUp() {
        // The labels are installed out of order and "alpha" is lower case, yet the tests expect
        // alpha, Bravo, Charlie, Delta, so the drawer's sort must depend on neither install order
        // nor letter case.
        TestApps.install("com.b.bravo", "Bravo");
        TestApps.install("com.a.alpha", "alpha");
        charlie = TestApps.install("com.c.charlie", "Charlie");
        TestApps.install("com.d.delta", "Delta");
        // Two categories are stored, but the tests only ever see an APPS tab and a Games tab.
        SettingsPrefs.setDrawerCategories(RuntimeEnvironment.getApplication(), "games;Games;1;1;tools;Tools;0;1");
        // This membership is all the Games tab shows: the tests expect Charlie alone there.
        GroupRepository.getInstance(RuntimeEnvironment.getApplication()).setMembers("games", Arrays.asList(charlie));
    }

    /**
     * The style is written before the click, so the drawer built on that click uses it. The
     * controller, activity and paged view are cached, so later calls in the same test reuse one
     * activity.
     */
    private void open(String style) {
        SettingsPrefs.putString(RuntimeEnvironment.getApplication(), SettingsPrefs.KEY_DRAWER_LAYOUT, style);
        if (controller == null) {
            controller = TestApps.startLauncher();
            launcher = controller.get();
            paged = launcher.appsCustomizeView;
        }
        launcher.findViewById(R.id.all_apps_button).performClick();
        // Gives the opening animation 200 ms of looper time before the test reads any views.
        TestApps.idleFor(200);
    }

    /**
     * Collects labels depth first, in child order. Only TextViews are checked for visibility; the
     * walk still enters hidden groups, so a visible TextView inside a GONE parent is counted.
     */
    private List<String> labels(ViewGroup group) {
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                labels.add(((TextView) child).getText().toString());
            } else if (child instanceof ViewGroup) {
                labels.addAll(labels((ViewGroup) child));
            }
        }
        return labels;
    }

    private ViewGroup currentPage() {
        // Casts without checking, so the current page must be a ViewGroup.
        return (ViewGroup) paged.getPageAt(paged.getCurrentPage());
    }

    /**
     * Returns the first ListView found in a depth-first walk, or null. The loop condition fails at
     * once for a view that is not a ViewGroup.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks an entry of the drawer's options menu, then (index >= 0) an entry of its dialog. */
    private void menu(int item, int choice) {
        // Clicks the options button, then clicks an entry in the popup's list. The tests use entry
        // 1 for layout, 2 for colour, 3 for the settings screen and 0 for hidden apps.
        launcher.findViewById(R.id.drawer_options_btn).performClick();
        ListView menu = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        menu.performItemClick(menu.getChildAt(item), item, item);
        // Runs the tasks posted by the click, so the dialog exists before getLatestDialog reads
        // it.
        TestApps.idleFor(0);
        // A negative choice stops after the menu entry, for entries that open a screen instead of
        // a dialog.
        if (choice >= 0) {
            ListView dialogList = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            dialogList.performItemClick(dialogList.getChildAt(choice), choice, choice);
        }
    }

    private void touchRuler(String letter) {
        RulerView ruler = (RulerView) launcher.findViewById(R.id.apps_ruler);
        // Splits the padded height into 27 equal rows, one for each section.
        float cell = (ruler.getHeight() - ruler.getPaddingTop() - ruler.getPaddingBottom()) / 27f;
        // Aims at the middle of the letter's row. With an inner height of 270 each row is 10, so
        // index 3 gives paddingTop + 35. A letter missing from SECTIONS gives index -1, which is
        // half a row above the content.
        float y = ruler.getPaddingTop() + cell * (AppsCustomizePagedView.SECTIONS.indexOf(letter) + 0.5f);
        // Sends only a DOWN, near the left edge; the tests expect that one event to be enough to
        // jump.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    @Test
    public void allAppsButtonShowsSortedPagesAndTabsAndStartsApps() {
        open("Horizontal");
        assertEquals(View.VISIBLE, launcher.groupsView.getVisibility());
        assertEquals(Arrays.asList("APPS", "Games"), labels(launcher.groupsView.getTabWidget()));
        assertEquals(Arrays.asList("alpha", "Bravo", "Charlie", "Delta"), labels(currentPage()));
        // Icons are tagged with their item, so item 2 (Charlie after sorting) finds its icon, and
        // clicking it must start Charlie.
        currentPage().findViewWithTag(((PagedViewBase) currentPage()).items.get(2)).performClick();
        assertEquals(charlie, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void categoryTabShowsItsAppsAndAppsTabAllAgain() {
        open("Horizontal");
        TabWidget tabs = launcher.groupsView.getTabWidget();
        // Tab child 3 is the Games tab; selecting it narrows the page to the games group.
        tabs.getChildTabViewAt(3).performClick();
        assertEquals(Arrays.asList("Charlie"), labels(currentPage()));
        // Going back to APPS also resets the drawer to page 0 with all four apps.
        tabs.getChildTabViewAt(0).performClick();
        assertEquals(0, paged.getCurrentPage());
        assertEquals(4, labels(currentPage()).size());
    }

    @Test
    public void optionsMenuStoresAndAppliesLayoutAndColourAndOpensScreens() {
        open("Horizontal");
        // Entry 1, choice 1 stores the Vertical layout.
        menu(1, 1);
        assertEquals("Vertical", SettingsPrefs.getDrawerLayoutStyle(launcher));
        // Back closes the drawer, so the next open rebuilds it in the stored layout as an
        // AppsListView.
        launcher.onBackPressed();
        open("Vertical");
        assertTrue(currentPage() instanceof AppsListView);

        // Entry 2, choice 1 stores "dark", and the drawer background must take the matching colour
        // resource.
        menu(2, 1);
        assertEquals("dark", SettingsPrefs.getDrawerColorType(launcher));
        int background = ((ColorDrawable) launcher.findViewById(R.id.drawer_bg).getBackground()).getColor();
        assertEquals(launcher.getResources().getColor(R.color.drawer_color_dark), background);

        menu(3, -1);
        assertEquals(DrawerPrefActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // Hidden apps starts for a result and hides the drawer content while that screen is up;
        // pause and resume show it again.
        menu(0, -1);
        Intent hideApps = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(HideAppsShowActivity.class.getName(), hideApps.getComponent().getClassName());
        assertEquals(View.INVISIBLE, launcher.groupsView.appsLayout.getVisibility());
        controller.pause().resume();
        assertEquals(View.VISIBLE, launcher.groupsView.appsLayout.getVisibility());

        // With the hidden list locked and a pattern set, the same entry first asks for the pattern
        // (request code 1101). Only a RESULT_OK reply goes on to the hidden-apps screen.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean(SettingsPrefs.KEY_HIDDEN_APPS_LOCKED, true).commit();
        SettingsPrefs.setUnlockPattern(launcher, "1234");
        menu(0, -1);
        ShadowActivity.IntentForResult unlock = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(UnlockPatternActivity.class.getName(), unlock.intent.getComponent().getClassName());
        assertEquals(1101, unlock.requestCode);
        shadowOf(launcher).receiveResult(unlock.intent, Launcher.RESULT_OK, null);
        assertEquals(HideAppsShowActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void rulerLetterShowsFirstAppOfThatLetter() {
        // One row by two columns puts two apps on each page: alpha and Bravo on page 0, Charlie
        // and Delta on page 1.
        SettingsPrefs.setDrawerRows(RuntimeEnvironment.getApplication(), 1);
        SettingsPrefs.setDrawerColumns(RuntimeEnvironment.getApplication(), 2);
        open("Horizontal");
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_ruler).getVisibility());
        // D is on page 1, so that page is shown.
        touchRuler("D");
        assertEquals(Arrays.asList("Charlie", "Delta"), labels(currentPage()));
        // No app starts with Z, and the page is still the one holding Charlie and Delta.
        touchRuler("Z");
        assertEquals(Arrays.asList("Charlie", "Delta"), labels(currentPage()));
    }

    @Test
    public void rulerShowsOnlyWhenEnabledAndIsInertInTheListLayout() {
        open("Vertical");
        View ruler = launcher.findViewById(R.id.apps_ruler);
        // In the list layout the ruler stays in the tree but is disabled and fully transparent.
        assertFalse(ruler.isEnabled());
        assertEquals(0f, ruler.getAlpha(), 0f);
        launcher.onBackPressed();
        // Turning the ruler off and hiding the tabs must remove both the ruler and the apps
        // container from the layout.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean(SettingsPrefs.KEY_DRAWER_RULER, false)
                .putBoolean("pref_drawer_tabs_hidden", true).commit();
        open("Horizontal");
        // ruler is the same view object as before, because open reuses the activity.
        assertEquals(View.GONE, ruler.getVisibility());
        assertEquals(View.GONE, launcher.groupsView.appsContainer.getVisibility());
    }

    @Test
    public void backClosesDrawerAndHomeAlsoResetsIt() {
        open("Horizontal");
        launcher.groupsView.getTabWidget().getChildTabViewAt(3).performClick();
        // Back closes the drawer but keeps the Games tab selected: reopening still shows Charlie
        // alone.
        launcher.onBackPressed();
        assertEquals(View.GONE, launcher.groupsView.getVisibility());
        assertEquals(View.VISIBLE, launcher.launcherView.getVisibility());
        open("Horizontal");
        assertEquals(Arrays.asList("Charlie"), labels(currentPage()));
        // A new MAIN intent, as sent by Home, closes the drawer and also resets it to page 0.
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        TestApps.idleFor(0);
        assertEquals(View.GONE, launcher.groupsView.getVisibility());
        open("Horizontal");
        assertEquals(0, paged.getCurrentPage());
    }

    @Test
    public void sectionListPageSortsShowsRangeAndPulsesAndTabKeysMoveFocus() {
        open("Vertical with category");
        AppGridPage page = (AppGridPage) currentPage();
        assertEquals(Arrays.asList("alpha", "Bravo", "Charlie", "Delta"), labels(page));
        RulerView ruler = (RulerView) launcher.findViewById(R.id.apps_ruler);
        // Private ruler fields are read by reflection; they hold 1 and 4 for the four apps.
        assertEquals(1, (int) ReflectionHelpers.getField(ruler, "rangeStart"));
        assertEquals(4, (int) ReflectionHelpers.getField(ruler, "rangeEnd"));

        // With the choreographer paused, animations advance only as the looper is idled.
        ShadowChoreographer.setPaused(true);
        touchRuler("C");
        View icon = page.findViewWithTag(page.items.get(2));
        TestApps.idleFor(1200);
        // At 1200 ms the first C app (Charlie, item 2) is enlarged to 1.5; by 2700 ms it is back
        // to 1.
        assertEquals(1.5f, icon.getScaleX(), 0.01f);
        TestApps.idleFor(1500);
        assertEquals(1f, icon.getScaleX(), 0f);

        TabWidget tabs = launcher.groupsView.getTabWidget();
        View apps = tabs.getChildTabViewAt(0);
        // Both tabs are made focusable in touch mode, so requestFocus succeeds while the window is
        // in touch mode.
        apps.setFocusableInTouchMode(true);
        tabs.getChildTabViewAt(3).setFocusableInTouchMode(true);
        apps.requestFocus();
        // DPAD_RIGHT on the APPS tab must move focus to tab child 3.
        apps.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0));
        assertTrue(tabs.getChildTabViewAt(3).isFocused());
    }

    @Test
    public void systemInsetsPlaceDrawerContentAndTheBarFillsTheNavigationBar() {
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        SettingsPrefs.setDrawerColor(RuntimeEnvironment.getApplication(), 0xFF202020);
        open("Horizontal");
        // Insets of left 8, top 24, right 0 and bottom 48 are used throughout.
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(8, 24, 0, 48)).build();
        launcher.getDragLayer().dispatchApplyWindowInsets(insets);
        FrameLayout.LayoutParams content = (FrameLayout.LayoutParams) launcher.groupsView.appsLayout.getLayoutParams();
        View bar = launcher.findViewById(R.id.bottom_configure_btn_parent);
        // With the dark drawer colour, the content keeps clear of the status bar (24) and the
        // navigation bar (48), and the bottom bar is GONE.
        assertEquals(Arrays.asList(24, 48), Arrays.asList(content.topMargin, content.bottomMargin));
        assertEquals(View.GONE, bar.getVisibility());

        SettingsPrefs.setDrawerColor(launcher, 0xFFF0F0F0);
        // With a light colour and the behind-navigation-bar setting, the content reaches the
        // bottom edge. The separator takes the left inset, and the bar grows to the 48 px
        // navigation bar.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean(SettingsPrefs.KEY_DRAWER_BEHIND_NAV_BAR, true).commit();
        launcher.getDragLayer().dispatchApplyWindowInsets(insets);
        // content is the LayoutParams read before the second dispatch, so this only sees the
        // change if that object is updated in place.
        assertEquals(0, content.bottomMargin);
        assertEquals(8, ((FrameLayout.LayoutParams) launcher.findViewById(R.id.drawer_sep).getLayoutParams()).leftMargin);
        assertEquals(48, bar.getLayoutParams().height);
        launcher.onBackPressed();
        // Closing the drawer makes the bar INVISIBLE; reopening shows it again.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        open("Horizontal");
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void touchesOnTheRulerAThumbOrAScrolledListAreNotForThePages() {
        // Adds 22 more apps, E to Z, so the list is long enough to scroll.
        for (char c = 'E'; c <= 'Z'; c++) {
            TestApps.install("com.x." + c, c + "x");
        }
        open("Vertical with category");
        AppGridPage list = (AppGridPage) currentPage();
        assertFalse(routed(launcher.findViewById(R.id.apps_ruler), 0, 0));
        assertTrue(routed(list, 0, 0));
        // Once the list is scrolled away from its top, the same touch is no longer passed to the
        // pages.
        list.getListView().setSelection(10);
        TestApps.idleFor(0);
        assertFalse(routed(list, 0, 0));

        launcher.onBackPressed();
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean(SettingsPrefs.KEY_DRAWER_RULER, false).commit();
        open("Vertical with category");
        View grid = ((AllAppsPage) currentPage()).getRecyclerView();
        // With the ruler off the page is a grid; a touch 2 px from its right edge stays with the
        // grid, while one near the left edge goes to the pages.
        assertFalse(routed(grid, grid.getWidth() - 2, 2));
        assertTrue(routed(grid, 2, 2));
    }

    /** Whether the drawer hands a touch at this point of the view to its pages. */
    private boolean routed(View view, int x, int y) {
        // The drag layer fills rect for the view. The touch then lands at (x + 1, y + 1) from its
        // top-left corner, so (0, 0) is one pixel inside.
        Rect rect = new Rect();
        launcher.getDragLayer().getDescendantScale(view, rect);
        return launcher.groupsView.dispatchTouchToPaged(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rect.left + x + 1, rect.top + y + 1, 0));
    }
}

/*
 * Robolectric tests of the list-style drawer and the app search screens. setUp stores the Vertical
 * layout before each test. install sets an app's first-install time; openDrawer starts the
 * launcher once and opens the drawer. rows turns the list's laid-out children into strings: a
 * folder title, a recent cell prefixed "recent ", or a plain label. The tests cover the recent
 * row, folders added by broadcast, the section index and scroll pulse, ordering by install time
 * with hidden apps left out, search filtering and web search, and switching layout while the
 * drawer is open.
 */
package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.data.HiddenAppsStore;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.lowidget.SearchWidgetView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerListTest {
    private Launcher launcher;

    @Before
    public void setUp() {
        SettingsPrefs.putString(RuntimeEnvironment.getApplication(), SettingsPrefs.KEY_DRAWER_LAYOUT, "Vertical");
    }

    /** Installs an app with the given install time (0: before the launcher). */
    private static ComponentName install(String name, long installTime) {
        // The package name is "com.test." plus the lower-cased name; the tests hide apps by that
        // name.
        ComponentName component = TestApps.install("com.test." + name.toLowerCase(), name);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Sets the time on the shadow's own package record, so later package-manager reads return
        // it.
        shadowOf(pm).getInternalMutablePackageInfo(component.getPackageName()).firstInstallTime = installTime;
        return component;
    }

    private void openDrawer() {
        if (launcher == null) {
            launcher = TestApps.startLauncher().get();
        }
        launcher.findViewById(R.id.all_apps_button).performClick();
        TestApps.idleFor(200);
    }

    private ListView list() {
        // Casts page 0, so the drawer must be in a list layout.
        AppsListView page = (AppsListView) launcher.appsCustomizeView.getPageAt(0);
        return page.listView;
    }

    /**
     * Reads only the children laid out on screen, not the whole adapter.
     */
    private List<String> rows() {
        ArrayList<String> rows = new ArrayList<>();
        ListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A folder row is checked first, so it is never read as a recent row. Any other
            // ViewGroup is the recent row, read through its first cell.
            if (row instanceof FolderIcon) {
                rows.add("folder " + ((FolderInfo) row.getTag()).title);
            } else {
                TextView label = (TextView) (row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(0) : row);
                rows.add((row instanceof ViewGroup ? "recent " : "") + label.getText());
            }
        }
        return rows;
    }

    @Test
    public void listShowsRecentRowAppsAndFoldersAndRecordsStartedApps() {
        ComponentName alpha = install("Alpha", 0);
        ComponentName bravo = install("Bravo", 0);
        install("Charlie", 0);
        openDrawer();
        // With every install time 0 the recent row shows only a placeholder, and tapping it shows
        // a toast.
        assertEquals(Arrays.asList("recent Recent app", "Alpha", "Bravo", "Charlie"), rows());
        ((ViewGroup) list().getChildAt(0)).getChildAt(0).performClick();
        assertEquals("No recent app for now.  (You can disable this in setting)", ShadowToast.getTextOfLatestToast());

        // The broadcast adds a folder titled Box holding Bravo; it appears between Alpha and
        // Bravo.
        launcher.sendBroadcast(new Intent("com.zentavio.ACTION_DRAWER_ADD_FOLDER_EVENT")
                .putParcelableArrayListExtra("intent_key_apps", new ArrayList<>(Arrays.asList(bravo)))
                .putExtra("intent_key_title", "Box"));
        TestApps.idleFor(0);
        assertEquals(Arrays.asList("recent Recent app", "Alpha", "folder Box", "Bravo", "Charlie"), rows());

        // Starting Alpha from the list records it as recent.
        list().getChildAt(1).performClick();
        assertEquals(alpha, shadowOf(launcher).getNextStartedActivity().getComponent());
        launcher.onBackPressed();
        PackageManager pm = launcher.getPackageManager();
        ResolveInfo styled = pm.resolveActivity(new Intent().setComponent(alpha), 0);
        // Alpha's label becomes a SpannableString, and the recent row must still show it as plain
        // text.
        styled.nonLocalizedLabel = new SpannableString("Alpha");
        shadowOf(pm).addResolveInfoForIntent(new Intent().setComponent(alpha), styled);
        openDrawer();
        assertEquals("recent Alpha", rows().get(0));
        ((ViewGroup) list().getChildAt(0)).getChildAt(0).performClick();
        assertEquals(alpha, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void scrollingToASectionEnlargesItsFirstItemAndTheIndexUsesListPositions() {
        for (String name : new String[] {"Alpha", "Apex", "Bravo", "Boxer", "Charlie", "Delta", "Echo", "Fox"}) {
            install(name, 0);
        }
        openDrawer();
        // getItem(0) is null for the recent row, so Alpha and Apex fill positions 1 and 2 and B
        // starts at 3. Position 4 (Boxer) is in section 1, and the last row is in section 5 (F).
        RecentAppsAdapter adapter = (RecentAppsAdapter) list().getAdapter();
        assertEquals(Arrays.asList("A", "B", "C", "D", "E", "F"), Arrays.asList(adapter.getSections()));
        assertEquals(3, adapter.getPositionForSection(1));
        assertEquals(1, adapter.getSectionForPosition(4));
        assertEquals(5, adapter.getSectionForPosition(adapter.getCount() - 1));
        assertNull(adapter.getItem(0));

        // With the choreographer paused, the scale animation advances only as the looper is idled.
        ShadowChoreographer.setPaused(true);
        list().setSelection(5);
        TestApps.idleFor(600);
        View charlie = list().getChildAt(0);
        assertEquals("Charlie", ((TextView) charlie).getText());
        // Scrolling to a section enlarges its first item to 1.2 and shrinks it again when another
        // section comes up. The enlargement fades within a further 1000 ms.
        assertEquals(1.2f, charlie.getScaleX(), 0.01f);
        list().setSelection(3);
        TestApps.idleFor(600);
        assertEquals(1f, charlie.getScaleX(), 0.01f);
        assertEquals("Boxer", ((TextView) list().getChildAt(0)).getText());
        assertEquals(1.2f, list().getChildAt(0).getScaleX(), 0.01f);
        TestApps.idleFor(1000);
        assertEquals(1f, list().getChildAt(0).getScaleX(), 0.01f);
    }

    @Test
    public void recentlyInstalledAppsFillTheRecentRowNewestFirstWithoutHiddenOnes() {
        // Old is installed at time 0 and New1 to New6 at 1000 to 6000, and New5 is then hidden.
        install("Old", 0);
        for (int i = 1; i <= 6; i++) {
            install("New" + i, 1000L * i);
        }
        HiddenAppsStore.getInstance(RuntimeEnvironment.getApplication()).setPackages("0", Arrays.asList("com.test.new5"));
        openDrawer();
        // The recent row holds New6, New4 and New3, newest first and without New5, followed by the
        // alphabetical list starting at New1.
        assertEquals(Arrays.asList("recent New6", "recent New4", "recent New3", "New1"), rows().subList(0, 4));
    }

    @Test
    public void searchNarrowsTheAppsAndOpensTheWebSearch() {
        install("Alpha", 0);
        install("Bravo", 0);
        install("Bramble", 0);
        openDrawer();
        launcher.onBackPressed();
        // The search screen is opened from a fresh search widget's button and at first lists all
        // three apps.
        new SearchWidgetView(launcher, false).findViewById(R.id.global_search_button).performClick();
        AppsSearchView search = launcher.appsSearchView;
        assertEquals(View.VISIBLE, search.getVisibility());
        ListView results = (ListView) search.findViewById(R.id.search_results);
        assertEquals(3, results.getAdapter().getCount());

        EditText box = (EditText) search.searchBox;
        box.setText(" bra ");
        // Filtering is not done at once, so this polls for up to 100 × 10 ms until the count
        // changes.
        for (int i = 0; i < 100 && results.getAdapter().getCount() == 3; i++) {
            TestApps.idleFor(10);
        }
        // " bra " matches Bravo and Bramble, so the padding spaces do not stop the match.
        assertEquals(2, results.getAdapter().getCount());

        search.findViewById(R.id.search_button).performClick();
        Intent web = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The web search URL carries the query as typed, with its spaces encoded as %20.
        assertEquals("https://m.v9.com/web?from=PARTNER_ID&q=%20bra%20", web.getDataString());
        // Editor action 3 is IME_ACTION_SEARCH and must start the same URL as the button.
        box.onEditorAction(3);
        assertEquals(web.getDataString(), shadowOf(launcher).getNextStartedActivity().getDataString());
        launcher.onBackPressed();
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void desktopSearchListsOnlyTypedMatchesAndATapStartsTheApp() {
        launcher = TestApps.startLauncher().get();
        // These apps are installed after the launcher has started.
        TestApps.install("com.test.hedge", "Hedge Notes");
        ComponentName heron = TestApps.install("com.test.heron", "Heron Maps");
        install("Alpha", 0);
        launcher.findViewById(R.id.desktop_search).performLongClick();
        // The long press starts the search activity through the application, so its intent is
        // taken from there and built here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DesktopSearchActivity search = Robolectric.buildActivity(DesktopSearchActivity.class, intent).setup().get();
        ListView results = (ListView) search.findViewById(R.id.search_results);
        assertEquals(0, results.getCount());

        ((EditText) search.findViewById(R.id.search_box)).setText("he");
        for (int i = 0; i < 100 && results.getCount() == 0; i++) {
            TestApps.idleFor(10);
        }
        TestApps.idleFor(100);
        // "he" matches Hedge Notes and Heron Maps but not Alpha. The extra 100 ms lets the list
        // lay out its rows.
        assertEquals(2, results.getCount());
        ((ViewGroup) results.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(heron, shadowOf(search).getNextStartedActivity().getComponent());
    }

    @Test
    public void layoutPickedInTheOpenDrawersMenuShowsWhenItsDialogCloses() {
        SettingsPrefs.putString(RuntimeEnvironment.getApplication(), SettingsPrefs.KEY_DRAWER_LAYOUT, "Horizontal");
        install("Alpha", 0);
        openDrawer();
        assertEquals(PagedViewBase.class, launcher.appsCustomizeView.getPageAt(0).getClass());
        launcher.findViewById(R.id.drawer_options_btn).performClick();
        // Menu entry 1, then dialog row 1, picks the Vertical layout while the drawer stays open.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        ((ListView) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView()).performItemClick(null, 1, 1);
        TestApps.idleFor(0);
        // The drawer stays open and must show the list layout right after the dialog closes,
        // without being reopened.
        assertEquals(Launcher.STATE_APPS_CUSTOMIZE, launcher.currentState);
        assertTrue(launcher.appsCustomizeView.getPageAt(0) instanceof AppsListView);
        assertEquals(Arrays.asList("recent Recent app", "Alpha"), rows());
    }
}

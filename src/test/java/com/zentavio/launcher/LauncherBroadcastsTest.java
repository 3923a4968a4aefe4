/*
 * Robolectric tests that send the launcher's broadcasts, most under the action prefix in Z, and
 * check what each handler leaves behind: favorites rows, SettingsPrefs values, view state, started
 * activities or badge counts. setUp installs two fake apps and starts one launcher. send()
 * broadcasts from that launcher and idles the main looper so the receiver has run before any
 * assert. add() both writes a desktop row and binds it, so a handler finds the item whether it
 * looks up views or rows. Several tests change static values on service and ad classes; tearDown
 * puts them back and stops the local HTTP server that serveIcon() may have started for image
 * downloads.
 */
package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.charging.model.MobiOfferService;
import com.charging.model.OfferItem;
import com.facebook.ads.NativeAd;
import com.lib.ch.ChargingVersionService;
import com.sun.net.httpserver.HttpServer;
import com.zentavio.ad.AdPolicy;
import com.zentavio.ad.AdTestSupport;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.theme.store.config.ThemeConfigService;
import com.zentavio.nicewidget.weather.WeatherConfig;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class LauncherBroadcastsTest {
    /**
     * Prefix shared by the launcher's own broadcast actions and by some of its class names used
     * below.
     */
    private static final String Z = "com.zentavio.";
    private ComponentName mail;
    private ComponentName phone;
    private Launcher launcher;
    /**
     * Set only by serveIcon(); it stays null in tests that serve no images, which is why tearDown
     * checks it.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        mail = TestApps.install("com.example.mail", "Mail");
        phone = TestApps.install("com.example.phone", "Phone");
        // The apps are installed before the launcher starts, so its app list already holds both.
        launcher = TestApps.startLauncher().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // These static values outlive a single test, so each is returned to a fixed state,
        // including the default ad policy string, so that one test's fakes do not leak into the
        // next.
        NativeAd.serve(null, null);
        ChargingVersionService.remoteValues.clear();
        MobiOfferService.offers.clear();
        AdPolicy.setConfig("{\"min_interval_minutes\":60,\"max_per_day\":3}");
        Launcher.themeIconChanged = Launcher.appPicksIconChanged = false;
    }

    private static Intent act(String action) {
        return new Intent(Z + action);
    }

    private void send(String action) {
        send(act(action));
    }

    private void send(Intent intent) {
        // Idling right after the send runs the receiver now, before the caller reads any state.
        launcher.sendBroadcast(intent);
        TestApps.idle();
    }

    private BubbleTextView add(ShortcutHolder item, int cellX) {
        // The row is written first so the item has an id, then bound so a view exists; the item
        // goes on desktop page 0, row 0, at the given column.
        LauncherModel.addItemToDatabase(launcher, item, AppItemInfo.CONTAINER_DESKTOP, 0, cellX, 0);
        launcher.bindItem(item);
        return launcher.workspace.findShortcutById(item.id);
    }

    private BubbleTextView add(ComponentName component, int cellX) {
        return add(new ShortcutHolder(component, launcher.iconCache), cellX);
    }

    private int rows(String selection, String... args) {
        // Counts favorites rows matching an SQL selection, with args filling the ? marks; the
        // cursor is closed before the count is returned.
        Cursor c = launcher.getContentResolver().query(FavoritesTable.CONTENT_URI, null, selection, args, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    @Test
    public void addFolderEventStoresADrawerFolderWithTheApps() {
        // Asks for a drawer folder titled Work that holds both apps.
        send(act("ACTION_DRAWER_ADD_FOLDER_EVENT").putExtra("intent_key_title", "Work")
                .putParcelableArrayListExtra("intent_key_apps", new ArrayList<>(Arrays.asList(mail, phone))));
        FolderInfo folder = LauncherModel.drawerFolders.values().iterator().next();
        // The test expects the folder row under container -200, and its two apps as rows whose
        // container is the folder's id.
        assertEquals(1, rows("container = -200 AND title = 'Work'"));
        assertEquals(2, rows("container = ?", String.valueOf(folder.id)));
        // The drawer's static app list must then hold just the new folder.
        assertEquals(Arrays.asList(folder), AppsCustomizePagedView.apps);
    }

    @Test
    public void favoriteAppsActionOpensTheChooserWhoseResultIsStored() {
        // Phone is passed in as already chosen, so the chooser opens with one checked row.
        send(act("ACTION_TOUCHER_ADD_FAVORITE_APPS")
                .putExtra("extra_toucher_add_favorite_apps_strings", phone.flattenToString()));
        Intent chooser = shadowOf(launcher).getNextStartedActivityForResult().intent;
        Activity activity = Robolectric.buildActivity(ChoseAppsActivity.class, chooser).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.chose_apps_list);
        assertEquals(1, list.getCheckedItemCount());
        // Checking position 0 adds the second app; the chooser's result intent is then handed back
        // to the launcher by hand, and the stored string joins both components with ';'.
        list.setItemChecked(0, true);
        activity.findViewById(R.id.chose_apps_done).performClick();
        shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals(mail.flattenToString() + ";" + phone.flattenToString(), SettingsPrefs.getSidebarApps(launcher));
    }

    @Test
    public void brightnessActionsSetTheWindowAndTheSystemBrightness() throws Exception {
        send(act("ACTION_TOUCHER_CHANGE_BRIGHTNESS").putExtra("extra_change_brightness_progress", 51));
        // Progress 51 maps to 0.2 on the window, that is 51 out of the 0 to 255 brightness range.
        assertEquals(0.2f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        send(act("ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS").putExtra("extra_change_brightness_progress", -1));
        // After both actions the window holds -1, the platform value for no override, while the
        // system setting keeps 51.
        assertEquals(-1f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(51, Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void launcherStateActionsDoWhatTheirHandlersCall() {
        FolderInfo folder = new FolderInfo();
        LauncherModel.addItemToDatabase(launcher, folder, AppItemInfo.CONTAINER_DESKTOP, 0, 0, 0);
        // A list of app lists runs parallel to the folder id list, so folder i gets contents i;
        // here the one folder gets phone.
        ArrayList contents = new ArrayList<>(Arrays.asList(new ArrayList<>(Arrays.asList(phone))));
        send(act("ACTION_HIDE_APPS_CHANGE").putParcelableArrayListExtra("extra_hide_apps_change_folder_contents",
                contents).putIntegerArrayListExtra("extra_hide_apps_change_folder_ids",
                new ArrayList<>(Arrays.asList((int) folder.id))));
        // The change is checked both in memory and as one database row under the folder.
        assertEquals(phone, folder.items.get(0).intent.getComponent());
        assertEquals(1, rows("container = ?", String.valueOf(folder.id)));

        BubbleTextView icon = add(mail, 1);
        SettingsPrefs.setDesktopLabelColor(launcher, 0xFF00FF00);
        send(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The wallpaper color is recomputed, but the label color set in prefs must still be the
        // one the icon shows.
        assertEquals(0xffffff, SettingsPrefs.getWallpaperColor(launcher));
        assertEquals(0xFF00FF00, icon.getCurrentTextColor());

        send("ACTION_KIDZONE_ACTIVITY");
        assertTrue(launcher.kidZoneActive);
        send("ACTION_KIDZONE_FINISH");
        assertFalse(launcher.kidZoneActive);

        send("ACTION_HIDE_LAUNCHER_VIEW");
        assertEquals(View.INVISIBLE, launcher.launcherView.getVisibility());
        // With a guest password set, unlocking starts an activity for result, and the launcher
        // stays hidden until that activity returns RESULT_OK.
        SettingsPrefs.putString(launcher, SettingsPrefs.KEY_GUEST_PASSWORD, "1234");
        send("ACTION_UNLOCK_GUEST_MODE");
        Intent unlock = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(View.INVISIBLE, launcher.launcherView.getVisibility());
        shadowOf(launcher).receiveResult(unlock, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, launcher.launcherView.getVisibility());

        send("ACTION_ACTIVITY_BATTERY_SAVER");
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        send("ACTION_SHOW_TEACHING_VIEW");
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.workspace_cling).getVisibility());
    }

    @Test
    public void widgetActionsRemoveTheGestureWidgetAndAddTheCustomOne() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
        // Each entry is a flattened component, a colon and a widget id, ended by ';'; removing
        // a/a.W must drop its entry and id 7 and keep b's.
        prefs.edit().putString("KEY_GESTURE_WIDGET_CN_ID", "a/a.W:7;b/b.W:8;").commit();
        launcher.gestureWidgetIds.addAll(Arrays.asList(7, 8));
        send(act("ACTION_GESTURE_COVER_WIDGET_EVENT")
                .putExtra("extra_widget_componentname", new ComponentName("a", "a.W")));
        assertEquals("b/b.W:8;", prefs.getString("KEY_GESTURE_WIDGET_CN_ID", null));
        assertEquals(Arrays.asList(8), launcher.gestureWidgetIds);

        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.mail", "com.example.mail.Clock");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(launcher));
        widgets.addInstalledProvider(info);
        // Allowing binds makes bindAppWidgetIdIfAllowed succeed in the shadow; the apps are
        // reloaded after the provider is registered.
        widgets.setAllowedToBindAppWidgets(true);
        launcher.reloadAllApps();
        // One intent is reused: putExtra replaces the component, so the second send keeps the same
        // screen, cell and span.
        Intent addWidget = act("ACTION_ADD_CUSTOM_WIDGET_EVENT").putExtra("extra_widget_screen", 0L)
                .putExtra("extra_widget_cell", new int[] {1, 2}).putExtra("extra_widget_span", new int[] {2, 1});
        send(addWidget.putExtra("extra_widget_componentname", info.provider));
        // The row must match the screen, cell and span that were sent, and page 0 must show one
        // view.
        assertEquals(1, rows("itemType = 4 AND screen = 0 AND cellX = 1 AND cellY = 2 AND spanX = 2"));
        assertEquals(1, launcher.workspace.getPage(0).getItems().getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        send(addWidget.putExtra("extra_widget_componentname", new ComponentName("com.example.phone", "X")));
        // A class that is not a registered provider, in an installed package, must start an
        // activity whose data is that package's URI.
        assertEquals(Uri.parse("package:com.example.phone"), shadowOf(launcher).getNextStartedActivity().getData());
    }

    @Test
    public void themeActionsStoreTheThemeAndSetTheNewIconBadges() {
        send(act("ACTION_APPLY_THEME").putExtra("EXTRA_THEME_PKG", Z + "androidN_1")
                .putExtra("EXTRA_THEME_NAME", "Nougat").putExtra("extra_theme_file_name", "n1"));
        // The theme package decides the icon style: the androidN_1 package gives clip and ocean
        // gives line.
        assertEquals("clip", SettingsPrefs.getIconStyle(launcher));
        assertEquals("Nougat", SettingsPrefs.getThemeName(launcher));
        // An action string outside Z is handled as well, and it stores both the package and the
        // folder from its extras.
        send(new Intent("com.max.maxlauncher.ACTION_APPLY_NEW_THEME").putExtra("EXTRA_THEME_PKG", "ocean")
                .putExtra("extra_theme_file_name", "ocean"));
        assertEquals("line", SettingsPrefs.getIconStyle(launcher));
        assertEquals("ocean", SettingsPrefs.getThemePackage(launcher));
        assertEquals("ocean", SettingsPrefs.getThemeFolder(launcher));

        String pkg = launcher.getPackageName();
        BubbleTextView store = add(new ComponentName(pkg, pkg + ".theme.store.LOStoreTabHostActivity"), 0);
        BubbleTextView picks = add(new ComponentName(pkg, Z + "ad.AdAppRecommendActivity"), 1);
        // The theme folder is created under the theme root before the action; two sends of the
        // same action set the store badge to 1 and then clear it.
        new File(ThemeConfigService.themeRootPath, "ocean").mkdirs();
        send("ACTION_LO_THEME_ICON_CHANGE");
        assertEquals(1, store.getBadgeCount());
        send("ACTION_LO_THEME_ICON_CHANGE");
        assertEquals(0, store.getBadgeCount());
        // The picks badge depends on a remote value, here 1, which is set before its action
        // arrives.
        ChargingVersionService.remoteValues.put("picks_icon_change", "1");
        send(new Intent(pkg + ".ACTION_PICKS_ICON_CHANGE"));
        assertEquals(1, picks.getBadgeCount());
    }

    @Test
    public void unreadActionsStoreTheCountsAndBadgeThePhoneAndMessagesIcons() {
        BubbleTextView phoneIcon = add(phone, 0);
        BubbleTextView mailIcon = add(mail, 1);
        // The counts go into default prefs, and the component strings tie each count to an icon:
        // missed calls to phone and unread messages to mail.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putInt(SettingsPrefs.KEY_MISSED_CALL_COUNT, 3).putInt(SettingsPrefs.KEY_UNREAD_SMS_COUNT, 5).commit();
        SettingsPrefs.putString(launcher, "pref_more_missed_call_count_string", phone.flattenToString());
        SettingsPrefs.putString(launcher, "pref_more_unread_sms_count_string", mail.flattenToString());
        send("ACTION_UPDATE_UNREAD");
        assertEquals(3, phoneIcon.getBadgeCount());
        assertEquals(5, mailIcon.getBadgeCount());
        // With the static count at 0, a per-app update for mail must clear its badge.
        Launcher.unreadSmsCount = 0;
        send(act("ACTION_UNREAD_UPDATE_APP").putExtra("extra_app_componentname", mail.flattenToString()));
        assertEquals(0, mailIcon.getBadgeCount());
    }

    @Test
    public void groupsChangeReloadsTheDrawerAndAllAppsOpensIt() {
        // One group in semicolon-separated fields, with the tag g1 first and the name Games
        // second.
        SettingsPrefs.setDrawerCategories(launcher, "g1;Games;1;1");
        send("ACTION_GROUPS_CHANGE");
        assertEquals("Games", ((GroupInfo) Launcher.appGroups.get(0)).name);
        // There are four tabs in all, with g1 at index 3, so three tabs come before the group's
        // tab.
        assertEquals(4, launcher.groupsView.getTabWidget().getChildCount());
        launcher.groupsView.setCurrentTabByTag("g1");
        assertEquals(3, launcher.groupsView.getCurrentTab());
        // Once g1 is selected, the drawer lists two apps.
        assertEquals(2, AppsCustomizePagedView.apps.size());
        send("ACTION_ALL_APPS");
        assertEquals(View.VISIBLE, launcher.groupsView.getVisibility());
        // Back must hide the view that ACTION_ALL_APPS showed.
        launcher.onBackPressed();
        assertEquals(View.GONE, launcher.groupsView.getVisibility());
    }

    @Test
    public void weatherUpdateShowsTheStoredTemperatureInItsUnit() {
        TextView weather = (TextView) launcher.findViewById(R.id.weather_view);
        launcher.getSharedPreferences("widget_weather", 0).edit().putString("temperature", "70°F").commit();
        send("ACTION_WEATHER_AUTO_UPDATE");
        // The unit follows the suffix of the stored temperature: 70°F gives f, and 21°C gives c.
        assertEquals("f", WeatherConfig.temperatureUnit);
        assertEquals("70°F", weather.getText().toString());
        assertEquals(View.VISIBLE, weather.getVisibility());
        launcher.getSharedPreferences("widget_weather", 0).edit().putString("temperature", "21°C").commit();
        send("ACTION_WEATHER_AUTO_UPDATE");
        assertEquals("c", WeatherConfig.temperatureUnit);
    }

    private BubbleTextView addAdShortcut() {
        // A plain holder with a VIEW intent whose URL ends in kkm_ad_second, the same key later
        // read from SettingsPrefs; it goes at column 3 of page 0.
        ShortcutHolder item = new ShortcutHolder();
        item.intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ads.example/kkm_ad_second"));
        return add(item, 3);
    }

    private void awaitTitle(BubbleTextView view, String title) throws InterruptedException {
        // Polls until the label matches, then asserts, so a timeout still fails showing the
        // expected and actual text.
        AdTestSupport.awaitImage(() -> title.equals(view.getText().toString()));
        assertEquals(title, view.getText().toString());
    }

    private String serveIcon() throws Exception {
        // Serves the default app icon PNG for any path from a loopback server; port 0 asks for a
        // free port, which is read back to build the URL.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_default_app_icon.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The length is sent up front, so the body is exactly the PNG bytes.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
    }

    @Test
    public void desktopIconActionLoadsTheImageIntoTheAdShortcutAndItsRow() throws Exception {
        String url = serveIcon();
        BubbleTextView view = addAdShortcut();
        ShortcutHolder item = (ShortcutHolder) view.getTag();
        // The _id extra is sent as an int, so the long id is narrowed.
        send(act("UPDATE_DESKTOP_ICON").putExtra("_id", (int) item.id).putExtra("appname", "Deal")
                .putExtra("pkgname", "com.example.deal").putExtra("icon", url).putExtra("intent_str", item.intent.toUri(0)));
        awaitTitle(view, "Deal");
        // The shortcut's row must now hold the new title and a non-null icon.
        assertEquals(1, rows("title = 'Deal' AND iconType = 1 AND icon IS NOT NULL"));
        // The package must also be recorded under the kkm_ad_second pref.
        assertTrue(SettingsPrefs.getString(launcher, "kkm_ad_second").contains("com.example.deal"));

        OfferItem offer = new OfferItem();
        offer.title = "Offer";
        offer.iconUrl = url;
        offer.sourceType = 6;
        // The offer uses the served icon and is queued in the static list before the update
        // action, after which the same shortcut must take its title.
        MobiOfferService.offers.add(offer);
        send(new Intent("com.ljh.YEAH_UPDATE_ACTION"));
        awaitTitle(view, "Offer");
        assertEquals(1, rows("title = 'Offer'"));
    }

    private void applyAdPolicy(String config) {
        // The config goes into the remote values and is then announced with the version-control
        // broadcast.
        ChargingVersionService.remoteValues.put("ad_policy_config", config);
        send(new Intent(launcher.getPackageName() + ".VERSION_CONTROL_ACTION"));
    }

    @Test
    public void adConfigActionsApplyTheirConfigsToTheDesktopAndDrawerAds() throws Exception {
        BubbleTextView view = addAdShortcut();
        NativeAd.serve("Facebook deal", serveIcon());
        // With max_per_day at 0 the desktop ad action must send no UPDATE_DESKTOP_ICON broadcast
        // at all.
        applyAdPolicy("{\"max_per_day\":0}");
        send("launcher.UPDATE_DEKSTOP_FB_AD_ACTION");
        assertEquals(0, shadowOf(launcher.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> (Z + "UPDATE_DESKTOP_ICON").equals(intent.getAction())).count());
        // Raising the limit to 3 lets the same action put the served native ad's title on the
        // shortcut.
        applyAdPolicy("{\"max_per_day\":3}");
        send("launcher.UPDATE_DEKSTOP_FB_AD_ACTION");
        awaitTitle(view, "Facebook deal");

        // Both the remote switch and one offer are set before the drawer action, which must then
        // add one ad view.
        ChargingVersionService.remoteValues.put("drawer_ad_enabled", "1");
        MobiOfferService.offers.add(new OfferItem());
        send(new Intent(launcher.getPackageName() + ".UPDATE_DESKTOP_DRAWER_AD.ACTION"));
        assertEquals(1, launcher.drawerAdView.getChildCount());
    }
}

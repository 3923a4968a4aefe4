/*
 * Drives the Launcher's on-screen buttons under Robolectric and checks what each one starts or
 * shows. A click only posts its action, which runs after Launcher.clickDelay, so every tap idles
 * the main looper by that delay before a test reads the next started intent or a view's
 * visibility. setUp starts a fresh launcher for each test through TestApps.startLauncher and keeps
 * its controller. The transition test uses that controller to destroy the launcher and start
 * another one, to prove the stored choice is read back at start.
 */
package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherButtonsTest {
    /**
     * Kept so a test can drive the launcher's lifecycle, as the restart in the transition test
     * does.
     */
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void setUp() {
        controller = TestApps.startLauncher();
        launcher = controller.get();
    }

    /**
     * Clicks, then runs the main looper for clickDelay so the delayed click action has run;
     * without the idle no intent has been started yet, as the first assertion of the settings test
     * shows.
     */
    private void tap(int id) {
        launcher.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.clickDelay));
    }

    private int shown(int id) {
        return launcher.findViewById(id).getVisibility();
    }

    /**
     * Pops the next intent the launcher started, so each call sees a new one. An explicit intent
     * yields its class name, an implicit one yields its action, and nothing started yields null.
     */
    private String nextStarted() {
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction();
    }

    @Test
    public void settingsAndSetupButtonsOpenSettingsAfterTheDelay() {
        // Clicked without idling, to prove nothing starts before the delay has passed.
        launcher.findViewById(R.id.settings_button).performClick();
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.clickDelay));
        assertEquals(LauncherSetting.class.getName(), nextStarted());
        tap(R.id.setup_button);
        assertEquals(LauncherSetting.class.getName(), nextStarted());
        // A long press opens the system settings, where a plain click opens the launcher's own
        // settings.
        launcher.findViewById(R.id.settings_button).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.clickDelay));
        assertEquals(Settings.ACTION_SETTINGS, nextStarted());
        // In the drawer the settings button opens the system settings.
        tap(R.id.all_apps_button);
        tap(R.id.settings_button);
        assertEquals(Settings.ACTION_SETTINGS, nextStarted());
    }

    @Test
    public void allAppsMenuAndEffectsButtonsRunTheirActions() {
        tap(R.id.menu_button);
        assertEquals(View.VISIBLE, shown(R.id.menu_panel));
        // The effects button closes the menu panel and opens the transition picker in its place.
        tap(R.id.effects_button);
        assertEquals(View.GONE, shown(R.id.menu_panel));
        assertEquals(View.VISIBLE, shown(R.id.transition_picker));
        tap(R.id.all_apps_button);
        assertEquals(Launcher.STATE_APPS_CUSTOMIZE, launcher.currentState);
        assertEquals(View.VISIBLE, shown(R.id.apps_customize_pane));
    }

    @Test
    public void longPressOnTheSearchAreaOpensDesktopSearch() {
        launcher.findViewById(R.id.desktop_search).performLongClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DesktopSearchActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void pickedTransitionIsAppliedMarkedStoredAndReadBackAtStart() {
        tap(R.id.menu_button);
        tap(R.id.effects_button);
        // Picking a transition stores it, closes the picker, and moves the check mark from its old
        // entry to the chosen one.
        launcher.findViewById(R.id.transition_cube_in).performClick();
        assertEquals("CubeIn", SettingsPrefs.getTransitionEffect(launcher));
        assertEquals(View.GONE, shown(R.id.transition_picker));
        assertEquals(View.VISIBLE, shown(R.id.check_cube_in));
        assertEquals(View.INVISIBLE, shown(R.id.check_zoom_out));
        Workspace workspace = launcher.workspace;
        // Scrolling half a page width while cube-in is active turns the first page 45 degrees
        // about its Y axis.
        workspace.scrollTo(workspace.getWidth() / 2, 0);
        assertEquals(45f, workspace.getChildAt(0).getRotationY(), 0.01f);

        // The new effect applies at once, with no further scroll: at the same half-page offset,
        // zoom-out scales the page to 0.85.
        launcher.findViewById(R.id.transition_zoom_out).performClick();
        assertEquals(0.85f, workspace.getChildAt(0).getScaleX(), 0.01f);
        launcher.findViewById(R.id.transition_cube_out).performClick();
        // The stored value is read back at start. The workspace field holds "cube-out", a
        // different spelling from the "CubeIn" the preference returned above.
        controller.pause().stop().destroy();
        Launcher restarted = TestApps.startLauncher().get();
        assertEquals("cube-out", restarted.workspace.transitionEffect);
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.check_cube_out).getVisibility());
        assertEquals(View.INVISIBLE, restarted.findViewById(R.id.check_zoom_out).getVisibility());
    }

    @Test
    public void homePressResetsTheWorkspaceToItsDefaultPage() {
        Workspace workspace = launcher.workspace;
        // Jumps to page 2 with no animation and opens the menu, so the HOME intent must both
        // return to page 0 and close the panel.
        workspace.snapToPage(2, false);
        tap(R.id.menu_button);
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        TestApps.idle();
        assertEquals(0, workspace.getCurrentPage());
        assertEquals(0, workspace.getScrollX());
        assertEquals(View.GONE, shown(R.id.menu_panel));
    }
}

/*
 * Robolectric tests of drag and drop between the home screen, the app drawer and the drop targets.
 * setUp installs three apps and writes shortcuts for One at cell (0, 0) and Three at (3, 0) to the
 * database before starting the launcher, so they are bound at startup. Static helpers map cells to
 * drag-layer points, feed touch events to the drag layer or the window, idle through the drop
 * animations and read a favorites row back. The tests check stored rows after a recreate, started
 * intents, the drop-target bar, and how a refused drop animates.
 */
package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DragDropTest {
    private ComponentName one;
    private ShortcutHolder shortcut;
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void setUp() {
        one = TestApps.install("com.example.one", "One");
        TestApps.install("com.example.two", "Two");
        shortcut = addShortcut(one, 0, 0);
        addShortcut(TestApps.install("com.example.three", "Three"), 3, 0);
        controller = TestApps.startLauncher();
        launcher = controller.get();
    }

    static ShortcutHolder addShortcut(ComponentName app, int cellX, int cellY) {
        // Writes the shortcut to desktop screen 0 at the given cell; the tests read item.id
        // afterwards to find its row.
        ShortcutHolder item = new ShortcutHolder(app, null);
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), item, AppItemInfo.CONTAINER_DESKTOP, 0,
                cellX, cellY);
        return item;
    }

    /**
     * Copies every column of the row with this id into ContentValues and closes the cursor. The
     * tests compare whole rows with equals.
     */
    static ContentValues row(long id) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(FavoritesTable.getContentUri(id), null,
                null, null, null);
        ContentValues values = new ContentValues();
        c.moveToFirst();
        DatabaseUtils.cursorRowToContentValues(c, values);
        c.close();
        return values;
    }

    /** The middle of a cell of the first page, in drag-layer coordinates. */
    static int[] cell(Launcher launcher, int cellX, int cellY) {
        // Uses the centre of the cell: with a cell width of 100, cellX 2 gives x = 250 in page
        // coordinates before conversion.
        CellLayout page = launcher.workspace.getPage(0);
        return at(launcher, page, page.getCellWidth() * cellX + page.getCellWidth() / 2,
                page.getCellHeight() * cellY + page.getCellHeight() / 2);
    }

    static int[] at(Launcher launcher, View view, int x, int y) {
        int[] xy = {x, y};
        // Converts the point in place from the view's coordinates to the drag layer's.
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(view, xy);
        return xy;
    }

    /** Long-presses the view, moves the finger to the point and lifts it there. */
    static void drag(Launcher launcher, View view, int[] to) {
        // The long press must be handled, or no drag starts; 50 ms of idling lets the drag begin
        // before the finger moves.
        assertTrue(view.performLongClick());
        idleFor(50);
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        touch(launcher, MotionEvent.ACTION_UP, to);
    }

    static void touch(Launcher launcher, int action, int[] at) {
        // Goes straight to the drag layer, not through the window, with down and event time 0.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0));
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the drop animations; the drag is over and its view gone. */
    static void settle(Launcher launcher) {
        // One second covers the drop animations. Afterwards no drag may be running, and no
        // DragView may be left as the top child.
        idleFor(1000);
        assertFalse(launcher.getDragController().isDragging());
        assertFalse(lastChild(launcher) instanceof DragView);
    }

    static View lastChild(Launcher launcher) {
        ViewGroup layer = launcher.getDragLayer();
        // A drag view is added last, so it sits at the end; an empty layer gives index -1, for
        // which getChildAt returns null.
        return layer.getChildAt(layer.getChildCount() - 1);
    }

    private View drawerIcon() {
        launcher.findViewById(R.id.all_apps_button).performClick();
        idleFor(500);
        ArrayList<View> found = new ArrayList<View>();
        // Two has no shortcut, so the first view labelled "Two" is the drawer icon.
        launcher.appsCustomizeView.findViewsWithText(found, "Two", View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void longPressMovesShortcutToEmptyCell() {
        View view = launcher.workspace.getPage(0).getChildAt(0, 0);
        assertTrue(view.performLongClick());
        int[] to = cell(launcher, 2, 1);
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        // The drag view is centred on the finger horizontally: its left edge is half the icon
        // width to the left of it.
        assertEquals(to[0] - view.getWidth() / 2, lastChild(launcher).getTranslationX(), 1f);
        // Dragging from the home screen keeps the drop-target bar hidden; a drawer drag shows it.
        assertEquals(View.GONE, launcher.findViewById(R.id.drop_target_bar).getVisibility());
        touch(launcher, MotionEvent.ACTION_UP, to);
        // A second UP after the drop must change nothing; the shortcut stays at (2, 1).
        touch(launcher, MotionEvent.ACTION_UP, cell(launcher, 1, 1));
        settle(launcher);

        assertEquals(2, (int) row(shortcut.id).getAsInteger("cellX"));
        assertEquals(1, (int) row(shortcut.id).getAsInteger("cellY"));
        // Recreating reloads from the database, so this checks the stored move, not just the view.
        controller.recreate();
        TestApps.idle();
        View moved = controller.get().workspace.getPage(0).getChildAt(2, 1);
        assertEquals(one, ((ShortcutHolder) moved.getTag()).intent.getComponent());
        assertNull(controller.get().workspace.getPage(0).getChildAt(0, 0));
    }

    @Test
    public void drawerAppDroppedOnHomeScreenBecomesShortcut() {
        View icon = drawerIcon();
        drag(launcher, icon, cell(launcher, 1, 2));
        // The drawer is already hidden once the finger lifts, before the animations run.
        assertEquals(View.GONE, launcher.groupsView.getVisibility());
        settle(launcher);

        assertEquals(Launcher.STATE_WORKSPACE, launcher.currentState);
        controller.recreate();
        TestApps.idle();
        ShortcutHolder added = (ShortcutHolder) controller.get().workspace.getPage(0).getChildAt(1, 2).getTag();
        assertEquals(((AppInfo) icon.getTag()).componentName, added.intent.getComponent());
        assertEquals(2, (int) row(added.id).getAsInteger("cellY"));
    }

    @Test
    public void withTheSidebarOnRightwardDragsFromTheHomeScreenAndTheDrawerLand() {
        // Each dragInWindow goes through the decor view, so any parent that intercepts touches
        // sees the whole gesture.
        dragInWindow(launcher.workspace.getPage(0).getChildAt(0, 0), cell(launcher, 2, 1));
        assertEquals(2, (int) row(shortcut.id).getAsInteger("cellX"));
        assertEquals(1, (int) row(shortcut.id).getAsInteger("cellY"));
        View icon = drawerIcon();
        dragInWindow(icon, cell(launcher, 3, 3));
        ShortcutHolder added = (ShortcutHolder) launcher.workspace.getPage(0).getChildAt(3, 3).getTag();
        assertEquals(((AppInfo) icon.getTag()).componentName, added.intent.getComponent());

        // On the second page the workspace keeps swipes from the sidebar; a drag still goes to the drag layer.
        ShortcutHolder second = new ShortcutHolder(one, null);
        LauncherModel.addItemToDatabase(launcher, second, AppItemInfo.CONTAINER_DESKTOP, 1, 0, 0);
        launcher.bindItem(second);
        launcher.workspace.snapToPage(1, false);
        TestApps.idle();
        CellLayout page = launcher.workspace.getPage(1);
        // The target x of cellWidth * 5 / 2 is the middle of cell 2, which is where the row must
        // end up.
        dragInWindow(page.getChildAt(0, 0), at(launcher, page, page.getCellWidth() * 5 / 2, page.getCellHeight() / 2));
        assertEquals(2, (int) row(second.id).getAsInteger("cellX"));
        // The sidebar must not be shown after the drag on the second page.
        assertFalse(launcher.findViewById(com.zentavio.R.id.sidebar_frame).isShown());
    }

    /** A drag as the window gets it: down on the view, a long press, moves rightward to the point, up. */
    private void dragInWindow(View view, int[] to) {
        // Window coordinates are the drag-layer point plus the drag layer's position in the
        // window.
        View root = launcher.getWindow().getDecorView();
        int[] from = at(launcher, view, view.getWidth() / 2, view.getHeight() / 2);
        int[] layer = new int[2];
        launcher.getDragLayer().getLocationInWindow(layer);
        // A precondition: every gesture here moves right.
        assertTrue(to[0] > from[0]);
        // Eleven steps: a DOWN at the start, then MOVEs that cover i/10 of the way. For example,
        // from x 50 to 250, step 3 is at 110. The 1000 ms idle after the DOWN lets the long press
        // fire.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, layer[0] + from[0] + (to[0] - from[0]) * i / 10f,
                    layer[1] + from[1] + (to[1] - from[1]) * i / 10f, 0));
            idleFor(i == 0 ? 1000 : 10);
            }
        // The UP comes at event time 200, after the last MOVE at 100, exactly on the target.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, layer[0] + to[0], layer[1] + to[1], 0));
        settle(launcher);
    }

    @Test
    public void drawerAppDroppedOnAppInfoOpensDetails() {
        View icon = drawerIcon();
        assertTrue(icon.performLongClick());
        idleFor(50);
        // During a drawer drag the drop-target bar is visible.
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.drop_target_bar).getVisibility());
        View target = launcher.findViewById(R.id.info_target);
        int[] to = at(launcher, target, target.getWidth() / 2, target.getHeight() / 2);
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        // Dropping on the info target starts the app-details settings for the dragged app's
        // package, then hides the bar.
        touch(launcher, MotionEvent.ACTION_UP, to);
        settle(launcher);

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        assertEquals("package:com.example.two", started.getDataString());
        assertEquals(View.GONE, launcher.findViewById(R.id.drop_target_bar).getVisibility());
    }

    @Test
    public void refusedDropFliesBackAndStoresNothing() {
        View view = launcher.workspace.getPage(0).getChildAt(0, 0);
        ContentValues before = row(shortcut.id);
        // Cell (3, 0) holds Three, so the drop is refused.
        drag(launcher, view, cell(launcher, 3, 0));
        View dragView = lastChild(launcher);
        settle(launcher);

        // The drag view flies back to the icon's original top; the stored row and the icon itself
        // are left unchanged.
        assertEquals(at(launcher, view, 0, 0)[1], dragView.getTranslationY(), 0f);
        assertEquals(before, row(shortcut.id));
        assertSame(view, launcher.workspace.getPage(0).getChildAt(0, 0));
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void refusedDrawerDropFadesOutAndNoDragInKidZone() {
        drag(launcher, drawerIcon(), cell(launcher, 3, 0));
        View dragView = lastChild(launcher);
        float y = dragView.getTranslationY();
        settle(launcher);

        // A refused drawer drop fades the drag view out where it is, rather than flying back, and
        // leaves the launcher on the home screen.
        assertEquals(0f, dragView.getAlpha(), 0f);
        assertEquals(y, dragView.getTranslationY(), 0f);
        assertEquals(Launcher.STATE_WORKSPACE, launcher.currentState);
        // With the kid zone on, a long press must not start a drag.
        launcher.kidZoneActive = true;
        assertFalse(launcher.workspace.getPage(0).getChildAt(0, 0).performLongClick());
    }
}

/*
 * Robolectric tests for desktop folders and the icon dialog. They cover showing a stored folder,
 * opening it and launching an item, dropping shortcuts onto it until it is full, and changing the
 * title and icon of shortcuts and folders. setUp writes straight to the launcher database before
 * any launcher exists: a folder titled "Tools" at desktop cell (1, 0) holding One and Two, and a
 * desktop shortcut for Three at (0, 0). Each test then calls start() so a launcher loads those
 * rows. Checks read stored rows back through DragDropTest.row and use restart() when a value must
 * survive a reload.
 */
package com.zentavio.launcher;

import static com.zentavio.launcher.DragDropTest.cell;
import static com.zentavio.launcher.DragDropTest.drag;
import static com.zentavio.launcher.DragDropTest.row;
import static com.zentavio.launcher.DragDropTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    /**
     * Small bitmap used as the custom image for both the picked file and the theme icon.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    private ComponentName one;
    private FolderInfo folder;
    private ShortcutHolder shortcut;
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void setUp() {
        one = TestApps.install("com.example.one", "One");
        folder = new FolderInfo();
        folder.title = "Tools";
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), folder, AppItemInfo.CONTAINER_DESKTOP, 0, 1, 0);
        addToFolder(one, 0);
        addToFolder(TestApps.install("com.example.two", "Two"), 1);
        // The shortcut is kept so tests can look up its stored row by id.
        shortcut = DragDropTest.addShortcut(TestApps.install("com.example.three", "Three"), 0, 0);
    }

    private void addToFolder(ComponentName app, int index) {
        // The folder's id is the container. The index is split into index / 4 and index % 4 for
        // the last two arguments, so index 6 gives 1 and 2.
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), new ShortcutHolder(app, null), folder.id, 0,
                index / 4, index % 4);
    }

    private void start() {
        controller = TestApps.startLauncher();
        launcher = controller.get();
    }

    private void restart() {
        // recreate tears down and rebuilds the activity, which reloads from the database; idling
        // lets that loading finish.
        controller.recreate();
        launcher = controller.get();
        TestApps.idle();
    }

    private FolderIcon folderIcon() {
        // The folder sits at cell (1, 0), as written in setUp.
        return (FolderIcon) launcher.workspace.getPage(0).getChildAt(1, 0);
    }

    /** Edit mode, then a tap on the item opens its icon dialog; the title is typed in. */
    private MaterialDialog openIconDialog(View itemView, String title) {
        // The long press enters edit mode, where a tap on an item opens its icon dialog instead of
        // launching it.
        launcher.workspace.getPage(0).performLongClick();
        itemView.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.icon_dialog_title)).setText(title);
        return dialog;
    }

    /** A tap on the dialog's icon, then on a row of the icon sources. */
    private static void chooseIconSource(MaterialDialog dialog, int source) {
        dialog.findViewById(R.id.icon_dialog_icon).performClick();
        // Source rows are used by position: 0 resets to the default icon, 2 picks an image
        // (request 14), and 4 uses an icon theme (request 16).
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, source, source);
    }

    private static ListView listIn(View view) {
        // Depth-first search for the first ListView. The loop does not run for a ListView or a
        // non-group view, and null is returned when no ListView is found.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    private static void press(MaterialDialog dialog, DialogAction button) {
        dialog.getActionButton(button).performClick();
        TestApps.idle();
    }

    @Test
    public void storedFolderShowsTitleAndPreviewInChosenStyle() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_folder_style", "1").commit();
        start();
        FolderIcon icon = folderIcon();
        icon.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        assertEquals("Tools", icon.titleView.getText().toString());
        assertTrue(icon.previewStyle instanceof StackPreviewStyle);
        // The preview holds one drawable for each of the folder's two items.
        assertEquals(2, icon.previewStyle.getItemDrawables().size());
    }

    @Test
    public void tapOpensFolderAndItemStartsApp() {
        start();
        folderIcon().performClick();
        // The open Folder is taken from the icon after the tap.
        Folder open = folderIcon().folder;
        assertTrue(open.isOpen());
        BubbleTextView item = (BubbleTextView) open.getItems().get(0);
        assertEquals("One", item.getText().toString());
        // Clock time lets the folder's opening finish before the item is tapped, then lets the
        // close finish after the app starts.
        DragDropTest.idleFor(300);
        item.performClick();
        DragDropTest.idleFor(300);

        assertEquals(one, shadowOf(launcher).getNextStartedActivity().getComponent());
        assertFalse(open.isOpen());
    }

    @Test
    public void droppedShortcutJoinsFolderUntilItIsFull() {
        // Indices 2 to MAX_ITEMS - 2 are added on top of One and Two, so the folder holds
        // MAX_ITEMS - 1 items and one more drop fills it.
        for (int i = 2; i < Folder.MAX_ITEMS - 1; i++) {
            addToFolder(one, i);
        }
        ShortcutHolder last = DragDropTest.addShortcut(one, 2, 0);
        start();
        // The first drag moves Three's shortcut from (0, 0) onto the folder and fills it. The
        // second drag, from (2, 0), is refused, and that shortcut stays on the desktop.
        drag(launcher, launcher.workspace.getPage(0).getChildAt(0, 0), cell(launcher, 1, 0));
        settle(launcher);
        drag(launcher, launcher.workspace.getPage(0).getChildAt(2, 0), cell(launcher, 1, 0));
        settle(launcher);

        assertEquals(folder.id, (long) row(shortcut.id).getAsLong("container"));
        assertEquals(AppItemInfo.CONTAINER_DESKTOP, (long) row(last.id).getAsLong("container"));
        restart();
        assertEquals(Folder.MAX_ITEMS, folderIcon().folder.getItemCount());
        // After the reload the folder holds MAX_ITEMS items, and Three's old cell is empty.
        assertNull(launcher.workspace.getPage(0).getChildAt(0, 0));
    }

    @Test
    public void iconDialogSavesShortcutTitleAndImage() throws Exception {
        start();
        BubbleTextView view = (BubbleTextView) launcher.workspace.getPage(0).getChildAt(0, 0);
        MaterialDialog dialog = openIconDialog(view, "Mail");
        chooseIconSource(dialog, 2);
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        // The image source starts a picker for result with request code 14.
        assertEquals(14, pick.requestCode);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        // A real PNG is written to the cache so the launcher can decode the returned file URI.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Only the positive button stores the typed title and the image; the row then has iconType
        // 1 and icon bytes.
        press(dialog, DialogAction.POSITIVE);

        ContentValues stored = row(shortcut.id);
        assertEquals("Mail", stored.getAsString("title"));
        assertEquals(1, (int) stored.getAsInteger("iconType"));
        assertNotNull(stored.getAsByteArray("icon"));
        assertEquals("Mail", view.getText().toString());
    }

    @Test
    public void iconDialogGivesFolderThemeIconThenCancelsAndResets() {
        ResolveInfo theme = new ResolveInfo();
        theme.activityInfo = new ActivityInfo();
        theme.activityInfo.packageName = "com.example.theme";
        theme.activityInfo.name = "Icons";
        // A resolver entry for the ADW themes action makes an icon pack available to the theme
        // source.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), theme);
        start();
        MaterialDialog dialog = openIconDialog(folderIcon(), "Games");
        chooseIconSource(dialog, 4);
        // Item 1 of the theme list is the registered pack; picking it starts that pack's icon
        // picker with its package name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(16, pick.requestCode);
        assertEquals("com.example.theme", pick.intent.getStringExtra("package_name"));
        // The chosen icon comes back as a flattened bitmap in the "icon" extra. Saving stores
        // iconType 2 and updates both the icon and the open folder's name.
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("icon", AppItemInfo.flattenBitmap(bitmap)));
        press(dialog, DialogAction.POSITIVE);

        assertEquals("Games", row(folder.id).getAsString("title"));
        assertEquals(2, (int) row(folder.id).getAsInteger("iconType"));
        assertEquals("Games", folderIcon().titleView.getText().toString());
        assertEquals("Games", folderIcon().folder.nameView.getText().toString());
        // Cancelling a dialog with a different title leaves the stored title unchanged.
        press(openIconDialog(folderIcon(), "Other"), DialogAction.NEGATIVE);
        assertEquals("Games", row(folder.id).getAsString("title"));
        dialog = openIconDialog(folderIcon(), "Games");
        // Resetting and saving clears the custom icon, which the reload confirms through
        // hasCustomIcon.
        chooseIconSource(dialog, 0);
        press(dialog, DialogAction.POSITIVE);
        restart();
        assertFalse(folderIcon().info.hasCustomIcon);
    }

    @Test
    public void iconDialogResetsShortcutToAppIcon() {
        // The shortcut is given a stored custom image (iconType 1) before the launcher starts.
        ContentValues custom = new ContentValues();
        custom.put("iconType", 1);
        custom.put("icon", AppItemInfo.flattenBitmap(bitmap));
        LauncherModel.updateItem(RuntimeEnvironment.getApplication(), custom, shortcut);
        start();
        MaterialDialog dialog = openIconDialog(launcher.workspace.getPage(0).getChildAt(0, 0), "Three");
        chooseIconSource(dialog, 0);
        press(dialog, DialogAction.POSITIVE);

        // A reset sets iconType back to 0 and removes the stored icon bytes.
        assertEquals(0, (int) row(shortcut.id).getAsInteger("iconType"));
        assertNull(row(shortcut.id).getAsByteArray("icon"));
    }
}

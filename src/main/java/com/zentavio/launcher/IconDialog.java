package com.zentavio.launcher;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import java.io.InputStream;
import java.util.Arrays;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.util.AppInstallUtil;

/**
 * Edits the title and icon of a home-screen shortcut or folder (a tap on it in edit mode). A tap
 * on the icon opens the list of icon sources (default icon, an image, an icon from a theme); the
 * positive button (IconDialogCallback) applies and stores the changes. The launcher hands the
 * results of the image and theme pickers (requests 14 and 16) to onActivityResult.
 */
final class IconDialog {
    static final int REQUEST_PICK_IMAGE = 14;
    static final int REQUEST_PICK_THEME_ICON = 16;

    final Launcher launcher;
    final LayoutInflater inflater;
    /** A ShortcutHolder or a FolderInfo. */
    final AppItemInfo item;
    /** The view that shows the item: a BubbleTextView, or the FolderIcon of a folder. */
    final View itemView;
    String originalTitle;
    /** The title typed when the icon sources were opened; dropped when the dialog is discarded. */
    String inputText;
    boolean titleChanged;
    boolean iconChanged;
    boolean useCustomIcon;
    /** A picked image is used as it is, not shaped like the launcher's icons. */
    boolean iconPickAllowed;
    /** An installed icon theme shapes every icon, so a picked image cannot stay as it is. */
    final boolean iconPickLocked;
    /** The icon chosen from an image or a theme, until the dialog is committed or discarded. */
    Object pendingIcon;
    ImageView iconImage;
    private EditText input;
    private CheckBox customIconBox;
    private Drawable originalIcon;

    IconDialog(Launcher launcher, View itemView, AppItemInfo item) {
        this.launcher = launcher;
        this.inflater = LayoutInflater.from(launcher);
        this.itemView = itemView;
        this.item = item;
        this.iconPickLocked = AppInstallUtil.isInstalled(launcher, SettingsPrefs.getThemePackage(launcher));
    }

    void show() {
        View body = inflater.inflate(R.layout.icon_dialog, null);
        iconImage = (ImageView) body.findViewById(R.id.icon_dialog_icon);
        input = (EditText) body.findViewById(R.id.icon_dialog_title);
        customIconBox = (CheckBox) body.findViewById(R.id.icon_dialog_custom_icon);
        originalTitle = item.title == null ? "" : item.title.toString();
        input.setText(originalTitle);
        originalIcon = toBitmapDrawable(currentIcon());
        iconImage.setImageDrawable(originalIcon);
        iconImage.setOnClickListener(new IconDialogClickListener(this, input));
        // A folder stores its icon by IconDialogCallback's own rules; the box is for shortcuts.
        customIconBox.setVisibility(item instanceof FolderInfo ? View.GONE : View.VISIBLE);
        customIconBox.setOnCheckedChangeListener(new IconDialogCheckedListener(this));
        MaterialDialog dialog = new MaterialDialog.Builder(launcher)
                .title(R.string.icon_dialog_title).customView(body, false).positiveText(R.string.icon_dialog_done).negativeText(R.string.cancel)
                .callback(new IconDialogCallback(this, input)).show();
        dialog.setOnCancelListener(new IconDialogCancelListener(this));
    }

    /** Keeps the typed title and opens the list of icon sources. */
    void showIconSources() {
        String[] sources = launcher.getResources().getStringArray(R.array.icon_sources);
        new MaterialDialog.Builder(launcher).title(R.string.icon_dialog_source_title)
                .adapter(new ThemeItemAdapter(this, launcher, Arrays.asList(sources)), new IconSourceDialogListener(this))
                .show();
    }

    /** Shows the title on the item and stores it for a shortcut. */
    void applyTitle(String title) {
        item.title = title;
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(title);
        }
        if (titleChanged && item instanceof ShortcutHolder) {
            ContentValues values = new ContentValues();
            values.put(FavoritesTable.TITLE, title);
            LauncherModel.updateItem(launcher, values, item);
        }
    }

    /**
     * Stores a shortcut's title with the icon shown in the dialog: the picked icon, or after a
     * reset the app's own icon again.
     */
    static void saveShortcut(IconDialog dialog, AppItemInfo item, String title) {
        Bitmap picked = dialog.pendingIcon instanceof Bitmap ? (Bitmap) dialog.pendingIcon : null;
        ShortcutHolder shortcut = (ShortcutHolder) item;
        ContentValues values = new ContentValues();
        values.put(FavoritesTable.TITLE, title);
        if (dialog.iconChanged) {
            shortcut.setIcon(picked);
            if (picked != null) {
                values.put(FavoritesTable.ICON_TYPE, 1);
                values.put(FavoritesTable.ICON, AppItemInfo.flattenBitmap(picked));
            } else {
                values.put(FavoritesTable.ICON_TYPE, 0);
                values.putNull(FavoritesTable.ICON);
            }
        }
        LauncherModel.updateItem(dialog.launcher, values, shortcut);
        if (dialog.itemView instanceof BubbleTextView) {
            ((BubbleTextView) dialog.itemView).applyFromShortcutInfo(shortcut, dialog.launcher.iconCache);
        }
    }

    /** Drops the picked icon and shows the item's icon again. */
    static void clearPending(IconDialog dialog) {
        dialog.pendingIcon = null;
        dialog.iconChanged = false;
        dialog.iconImage.setImageDrawable(dialog.originalIcon);
    }

    /** Before a new image is picked: forgets any icon chosen so far. */
    static void clearIconState(IconDialog dialog) {
        clearPending(dialog);
        dialog.iconPickAllowed = false;
    }

    /** Shows the default icon: the app's own icon, or a folder's preview background. */
    static void resetIcon(IconDialog dialog) {
        dialog.pendingIcon = null;
        dialog.iconChanged = true;
        Drawable icon;
        if (dialog.item instanceof FolderInfo) {
            icon = ((FolderIcon) dialog.itemView).getPreviewBackground(dialog.launcher);
            // For a folder this makes IconDialogCallback store the resource icon again.
            dialog.useCustomIcon = true;
        } else {
            icon = new BitmapDrawable(dialog.launcher.getResources(),
                    dialog.launcher.iconCache.getIcon(((ShortcutHolder) dialog.item).intent.getComponent()));
            dialog.customIconBox.setChecked(true);
        }
        dialog.iconImage.setImageDrawable(dialog.toBitmapDrawable(icon));
    }

    /** Results of the image picker (14) and of ChangeIconSelectActivity (16). */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_PICK_IMAGE && data.getData() != null) {
            bitmap = loadImage(data.getData());
            if (bitmap != null && !iconPickAllowed) {
                bitmap = BitmapUtils.processIcon(launcher, bitmap);
            }
            iconPickAllowed = false;
        } else if (requestCode == REQUEST_PICK_THEME_ICON) {
            byte[] bytes = data.getByteArrayExtra(com.zentavio.launcher.desktop.ChangeIconSelectActivity.EXTRA_ICON);
            if (bytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        if (bitmap == null) {
            return;
        }
        pendingIcon = bitmap;
        iconChanged = true;
        iconImage.setImageBitmap(bitmap);
        if (!(item instanceof FolderInfo)) {
            customIconBox.setChecked(true);
        }
    }

    private Bitmap loadImage(Uri uri) {
        try {
            InputStream in = launcher.getContentResolver().openInputStream(uri);
            try {
                Bitmap image = BitmapFactory.decodeStream(in);
                int size = launcher.getResources().getDimensionPixelSize(R.dimen.icon_dialog_icon_size);
                return image == null ? null : Bitmap.createScaledBitmap(image, size, size, true);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private Drawable currentIcon() {
        if (item instanceof FolderInfo) {
            FolderInfo folder = (FolderInfo) item;
            return folder.hasCustomIcon ? new BitmapDrawable(launcher.getResources(), folder.customIcon)
                    : ((FolderIcon) itemView).getPreviewBackground(launcher);
        }
        return new BitmapDrawable(launcher.getResources(), ((ShortcutHolder) item).getIcon(launcher.iconCache));
    }

    /** IconDialogCallback copies the shown icon as a bitmap, so every icon shown is one. */
    private BitmapDrawable toBitmapDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return (BitmapDrawable) drawable;
        }
        int size = launcher.getResources().getDimensionPixelSize(R.dimen.icon_dialog_icon_size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            drawable.setBounds(0, 0, size, size);
            drawable.draw(new Canvas(bitmap));
        }
        return new BitmapDrawable(launcher.getResources(), bitmap);
    }
}

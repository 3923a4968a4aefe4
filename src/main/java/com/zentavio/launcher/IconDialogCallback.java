/*
 * Applies the title and icon entered in an IconDialog to the edited item. Shortcuts and apps take
 * the title through applyTitle, and a custom icon is saved for them only when useCustomIcon is
 * set. Folders update their preview image and title views, then write a database row built from
 * only the fields that changed.
 */
package com.zentavio.launcher;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Commits (onPositive) or discards (onNegative) an IconDialog's title and icon edits. Both paths clear useCustomIcon
 * and reset the launcher's dialog state.
 */
final class IconDialogCallback extends MaterialDialog.ButtonCallback {
    final IconDialog dialog;
    final EditText input;

    IconDialogCallback(IconDialog dialog, EditText editText) {
        this.dialog = dialog;
        this.input = editText;
    }

    @Override
    public final void onPositive(MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
        String title = this.input.getText().toString();
        // titleChanged is recomputed from the edited text against originalTitle, so an unchanged
        // name skips the title updates below.
        this.dialog.titleChanged = !this.dialog.originalTitle.equals(title);
        boolean isShortcut = this.dialog.item instanceof ShortcutHolder;
        // Shortcut and app items only get the new title here; their icon is saved through
        // saveShortcut only when the custom icon switch is on.
        if (isShortcut || this.dialog.item instanceof AppInfo) {
            this.dialog.applyTitle(title);
            if (this.dialog.useCustomIcon) {
                IconDialog.saveShortcut(this.dialog, this.dialog.item, title);
            }
        } else if (this.dialog.item instanceof FolderInfo && this.dialog.item != null) {
            // Folders are written only when the title or icon differs; with neither changed, no
            // view or database update happens.
            if (this.dialog.titleChanged || this.dialog.iconChanged) {
                if (this.dialog.item instanceof FolderInfo) {
                    if (this.dialog.iconChanged) {
                        // A mutable ARGB_8888 copy of the chosen drawable's bitmap is shown in the
                        // folder's preview, padded by 10 pixels on each side.
                        Bitmap bitmap = ((BitmapDrawable) this.dialog.iconImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        ImageView imageView = (ImageView) this.dialog.itemView.findViewById(R.id.preview);
                        imageView.setPadding(10, 10, 10, 10);
                        imageView.setImageBitmap(bitmap);
                    }
                    if (this.dialog.titleChanged) {
                        this.dialog.item.title = title;
                        ((FolderIcon) this.dialog.itemView).setTitle(title);
                        ((FolderIcon) this.dialog.itemView).folder.nameView.setText(title);
                    }
                }
                // Only changed columns are put in the ContentValues, so an icon-only edit leaves
                // the stored title untouched.
                ContentValues contentValues = new ContentValues();
                if (this.dialog.titleChanged) {
                    contentValues.put(FavoritesTable.TITLE, title);
                }
                if (this.dialog.iconChanged) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) this.dialog.iconImage.getDrawable();
                    if (bitmapDrawable != null) {
                        Bitmap bitmap = bitmapDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        byte[] bytes = AppItemInfo.flattenBitmap(bitmap);
                        // If the custom icon switch is on or flattening gave no bytes, the row is
                        // marked iconResource and the folder's custom icon flag cleared; otherwise
                        // the bytes are stored with icon type 2 and the bitmap is kept on the
                        // folder.
                        if (this.dialog.useCustomIcon || bytes == null) {
                            contentValues.put(FavoritesTable.ICON_TYPE, "iconResource");
                            ((FolderInfo) this.dialog.item).hasCustomIcon = false;
                        } else {
                            contentValues.put(FavoritesTable.ICON_TYPE, 2);
                            contentValues.put(FavoritesTable.ICON, bytes);
                            ((FolderInfo) this.dialog.item).hasCustomIcon = true;
                            ((FolderInfo) this.dialog.item).customIcon = bitmap;
                        }
                    }
                }
                LauncherModel.updateItem(this.dialog.launcher, contentValues, this.dialog.item);
            }
        }
        this.dialog.useCustomIcon = false;
        this.dialog.launcher.resetDialogState();
    }

    @Override
    public final void onNegative(MaterialDialog materialDialog) {
        super.onNegative(materialDialog);
        // A pending icon is cleared only when one exists, and the text saved earlier by the click
        // listener is dropped.
        if (this.dialog.pendingIcon != null) {
            IconDialog.clearPending(this.dialog);
        }
        this.dialog.inputText = null;
        this.dialog.useCustomIcon = false;
        this.dialog.launcher.resetDialogState();
    }
}

/*
 * Launches a ShortcutItemView's target when it is clicked, passing the cell position, span and
 * screen id of the ShortcutItem stored in the view's tag.
 */
package com.zentavio.lowidget;

import android.content.Context;
import android.view.View;

import com.zentavio.launcher.Launcher;
import com.zentavio.launcher.ShortcutItem;

/**
 * 类名称：ShortcutClickListener
 * 
 */
final class ShortcutClickListener
implements View.OnClickListener {
	ShortcutClickListener(ShortcutItemView view, Context ctx) {
		this.shortcutView = view;
		this.context = ctx;
	}

	final ShortcutItemView shortcutView;
	final Context context;

	@Override
	public final void onClick(View v) {
	  // The view's tag must be a ShortcutItem; with no target set, the click does nothing.
	  ShortcutItem item = (ShortcutItem) shortcutView.getTag();
		if (shortcutView.target != null)
			Launcher.launchTarget(context,
					shortcutView.target, new int[] { item.cellX, item.cellY }, new int[] {
							item.spanX, item.spanY }, item.screenId);
	}
}

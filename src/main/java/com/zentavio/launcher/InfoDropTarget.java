/*
 * Drop target that opens the system app details screen for the package of a dropped app, shortcut
 * or component. It shows only for drags that start in AppsCustomizePagedView, and onDragStart sets
 * that up. onDragEnter switches to the hover tint and starts the drawable cross-fade, and
 * onDragExit or the next onDragStart undoes that.
 */
package com.zentavio.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zentavio.R;

public class InfoDropTarget extends ButtonDropTarget
{
	private TransitionDrawable transition;
	/**
	 * Text colours captured at inflate and restored whenever the hover state ends.
	 */
	private ColorStateList normalTextColors;

	public InfoDropTarget(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public InfoDropTarget(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		this.normalTextColors = this.getTextColors();
		this.hoverColor = this.getResources().getColor(R.color.info_target_hover_tint);
		// Cast from the current drawable. Cross-fade makes the first layer fade out while the
		// second fades in during hover.
		this.transition = (TransitionDrawable) this.getCurrentDrawable();
		if (this.transition != null)
		{
			this.transition.setCrossFadeEnabled(true);
		}

		// In landscape, on a screen that is not large, the label is cleared and only the drawable
		// remains.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& !AppComponent.getInstance().isLargeScreen())
		{
			this.setText("");
		}

	}

	@Override
	public final boolean onDrop(DragObject dragObject)
	{
		// Stays null for any other type of drag info, and then nothing is launched.
		ComponentName componentName = null;
		if (dragObject.dragInfo instanceof AppInfo)
		{
			componentName = ((AppInfo) dragObject.dragInfo).componentName;
		}
		else if (dragObject.dragInfo instanceof ShortcutHolder)
		{
			componentName = ((ShortcutHolder) dragObject.dragInfo).intent.getComponent();
		}
		else if (dragObject.dragInfo instanceof ComponentHolder)
		{
			componentName = ((ComponentHolder) dragObject.dragInfo).componentName;
		}

		if (componentName != null)
		{
			// Open the system app details screen for the dropped item's package
			Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
					Uri.fromParts("package", componentName.getPackageName(), null));
			// NEW_TASK and EXCLUDE_FROM_RECENTS open the details screen in its own task, which is
			// left out of the recents list.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			this.launcher.startActivitySafely(null, intent, "startApplicationDetailsActivity");
		}

		// Cleanup isn't deferred, and the method returns false whether or not anything was
		// launched.
		dragObject.deferCleanup = false;
		return false;
	}

	@Override
	public final void onDragStart(DropTarget source, Object info)
	{
		boolean fromAppsCustomize;
		if (source instanceof AppsCustomizePagedView)
		{
			fromAppsCustomize = true;
		}
		else
		{
			fromAppsCustomize = false;
		}

		this.active = fromAppsCustomize;
		// Resetting here clears any hover state left by a completed previous drag, since
		// onDragExit keeps it in that case.
		if (this.transition != null)
		{
			transition.resetTransition();
		}

		this.setTextColor(this.normalTextColors);
		if (this.getParent() != null)
		{
			int visibility;
			if (fromAppsCustomize)
			{
				// The parent container is hidden for drags from any other source.
				visibility = View.VISIBLE;
			}
			else
			{
				visibility = View.GONE;
			}

			((ViewGroup) this.getParent()).setVisibility(visibility);
		}
	}

	@Override
	public final void onDragEnd()
	{
		super.onDragEnd();
		this.active = false;
	}

	@Override
	public final void onDragEnter(DragObject dragObject)
	{
		super.onDragEnter(dragObject);
		if (transition != null)
		{
			transition.startTransition(transitionDuration);
		}

		this.setTextColor(this.hoverColor);
	}

	@Override
	public final void onDragExit(DragObject dragObject)
	{
		super.onDragExit(dragObject);
		// After a completed drop, the hover tint and transition stay as they are; onDragStart
		// resets them for the next drag.
		if (!dragObject.dragComplete)
		{
			if (this.transition != null)
			{
				this.transition.resetTransition();
			}

			this.setTextColor(this.normalTextColors);
		}

	}
}

/*
 * Tap handler for the search widget's global search button outside launcher mode: it casts the
 * widget's context to Launcher and shows the launcher's apps list.
 */
package com.zentavio.lowidget;

import android.view.View;

import com.zentavio.launcher.AppsCustomizePagedView;
import com.zentavio.launcher.Launcher;

final class AppsClickListener implements View.OnClickListener
{

	final SearchWidgetView widget;

	AppsClickListener( SearchWidgetView widget )
	{
		this.widget = widget;
	}

	@Override
	public final void onClick( View view )
	{
		((Launcher) widget.context).showAppsList(AppsCustomizePagedView.apps);
	}

}

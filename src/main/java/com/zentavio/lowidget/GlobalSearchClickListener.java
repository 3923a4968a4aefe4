/*
 * Tap handler for the search widget in launcher mode; it starts the system global search activity
 * through the intent built by createGlobalSearchIntent.
 */
package com.zentavio.lowidget;

import android.view.View;

final class GlobalSearchClickListener implements View.OnClickListener
{

	final SearchWidgetView widget;

	GlobalSearchClickListener( SearchWidgetView widget )
	{
		this.widget = widget;
	}

	@Override
	public final void onClick( View view )
	{
		widget.context.startActivity(SearchWidgetView.createGlobalSearchIntent( widget.context ));
	}

}

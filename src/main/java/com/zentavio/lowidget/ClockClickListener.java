/*
 * Tap handler for the clock widget: starts the widget's clock intent when one was found, ignoring
 * any exception startActivity throws.
 */
package com.zentavio.lowidget;

import android.view.View;

final class ClockClickListener implements View.OnClickListener
{

	final ClockWidgetView widget;

	ClockClickListener( ClockWidgetView widget )
	{
		this.widget = widget;
	}

	@Override
	public final void onClick( View view )
	{
		if(widget.clockIntent!=null){
			try{
				widget.getContext().startActivity(widget.clockIntent);
			}catch(Exception e){
			}
		}
	}

}

/*
 * Time broadcast receiver for the clock widget: on each minute tick, time change or time zone
 * change it posts the widget's update runnable to its handler for a redraw.
 */
package com.zentavio.lowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeTickReceiver extends BroadcastReceiver
{

	final ClockWidgetView widget;

	TimeTickReceiver( ClockWidgetView widget )
	{
		super();
		this.widget = widget;
	}

	@Override
	public final void onReceive( Context context, Intent intent )
	{
	    widget.handler.post(widget.timeUpdater);
	}

}

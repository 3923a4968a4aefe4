/*
 * Pauses and resumes the clock's minute ticks with the screen. On screen off it drops the time
 * receiver; on screen on, and only if the widget's window is visible, it redraws the time at once
 * and registers the receiver again.
 */
package com.zentavio.lowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ScreenStateReceiver extends BroadcastReceiver
{

	final ClockWidgetView widget;

	ScreenStateReceiver( ClockWidgetView widget )
	{
		super();
		this.widget = widget;
	}

	@Override
	public final void onReceive( Context context, Intent intent )
	{
		String action= intent.getAction();
		if(action.equals(Intent.ACTION_SCREEN_ON)){
			if(widget.getWindowVisibility() == View.VISIBLE){
				if(widget.timeUpdater!=null&&widget.handler!=null){
					widget.handler.post(widget.timeUpdater);
				}
				widget.registerTimeReceiver();
			}
		}else if(action.equals(Intent.ACTION_SCREEN_OFF)){
			widget.unregisterTimeReceiver();
		}
	}

}

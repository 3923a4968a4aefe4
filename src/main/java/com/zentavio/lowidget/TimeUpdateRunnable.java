/*
 * Redraws the clock widget's four digit images and its date text from the current time. The hour
 * follows the system 12/24-hour setting, and digits come either from drawables by id or from the
 * folder theme's bitmaps, chosen by the same theme test as the widget's constructor.
 */
package com.zentavio.lowidget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.format.DateFormat;

import com.zentavio.launcher.util.AppInstallUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class TimeUpdateRunnable implements Runnable
{

	final ClockWidgetView widget;

	TimeUpdateRunnable( ClockWidgetView widget )
	{
		this.widget = widget;
	}

	@Override
	public final void run()
	{
		int minute= Calendar.getInstance().get(Calendar.MINUTE);
		int hour;
		boolean is24Format = DateFormat.is24HourFormat(widget.getContext());
	    if (is24Format) {
	        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	      }
	      else{
	        // HOUR gives 0 for noon and midnight, which is shown as 12; e.g. 00:05 in 12-hour mode
	        // draws 1, 2, 0, 5.
	        hour = Calendar.getInstance().get(Calendar.HOUR);

	        if (hour == 0)
	        {
	          hour = 12;
	        }
	      }
	    if (AppInstallUtil.isInstalled(widget.getContext(),widget.packageName) || widget.packageName.equals("com.zentavio.androidN") || widget.packageName.equals("com.zentavio.androidN_1") || widget.packageName.equals("native")) {
	    	try{
		        // A single-digit hour leaves the tens view empty, e.g. 9:41 draws blank, 9, 4, 1.
		        if (hour >= 10) {
		        	// The ids come from the static digitDrawableIds, which loadThemeResources may
		        	// have replaced with theme package ids.
		        	widget.hourTensView.setImageDrawable(widget.getThemeResources().getDrawable(ClockWidgetView.digitDrawableIds[hour / 10]));
		        }
		        else {
		        	widget.hourTensView.setImageDrawable(null);
		        }

		        widget.hourOnesView.setImageDrawable(widget.getThemeResources().getDrawable(ClockWidgetView.digitDrawableIds[hour % 10]));

		        widget.minuteTensView.setImageDrawable(widget.getThemeResources().getDrawable(ClockWidgetView.digitDrawableIds[minute / 10]));

		        widget.minuteOnesView.setImageDrawable(widget.getThemeResources().getDrawable(ClockWidgetView.digitDrawableIds[minute % 10]));
	    	} catch(Exception e) {
	    		Resources r= widget.getResources();
		        if (hour >= 10) {
		        	widget.hourTensView.setImageDrawable(r.getDrawable(ClockWidgetView.digitDrawableIds[hour / 10]));
		        }
		        else {
		        	widget.hourTensView.setImageDrawable(null);
		        }

		        widget.hourOnesView.setImageDrawable(r.getDrawable(ClockWidgetView.digitDrawableIds[hour % 10]));

		        widget.minuteTensView.setImageDrawable(r.getDrawable(ClockWidgetView.digitDrawableIds[minute / 10]));

		        widget.minuteOnesView.setImageDrawable(r.getDrawable(ClockWidgetView.digitDrawableIds[minute % 10]));
	    	}
	    } else {
	    	// Indexing by digit value needs all ten bitmaps; with any missing, the previous images
	    	// stay.
	    	if (widget.digitBitmaps.size() == 10) {
                if (hour >= 10) {
                	widget.hourTensView.setImageBitmap((Bitmap)widget.digitBitmaps.get(hour / 10));
                }
                else {
                	widget.hourTensView.setImageDrawable(null);
                }

                widget.hourOnesView.setImageBitmap((Bitmap)widget.digitBitmaps.get(hour % 10));

                widget.minuteTensView.setImageBitmap((Bitmap)widget.digitBitmaps.get(minute / 10));

                widget.minuteOnesView.setImageBitmap((Bitmap)widget.digitBitmaps.get(minute % 10));
	    	}
	    }

        String language= widget.getResources().getConfiguration().locale.getLanguage().toLowerCase();
		// Chinese locales get a Chinese month-day pattern with the full weekday name; all others
		// get an English abbreviated weekday, two-digit day and short month name.
		if(language.equals("zh") || language.equals("zh_CN")){
			SimpleDateFormat format = new SimpleDateFormat("M月dd日 EEEE", Locale.CHINA);
			widget.dateView.setText(format.format(new Date(System.currentTimeMillis())));
		}else{
			SimpleDateFormat format = new SimpleDateFormat("E, dd MMM", Locale.ENGLISH);
			widget.dateView.setText(format.format(new Date(System.currentTimeMillis())));
		}
	}

}

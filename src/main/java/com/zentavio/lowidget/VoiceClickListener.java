/*
 * Tap handler for the search widget's voice button: gives virtual-key haptic feedback, then starts
 * voice search through the widget's startVoiceSearch.
 */
package com.zentavio.lowidget;

import android.view.HapticFeedbackConstants;
import android.view.View;

final class VoiceClickListener implements View.OnClickListener
{

	final SearchWidgetView widget;

	VoiceClickListener( SearchWidgetView widget )
	{
		this.widget = widget;
	}

	@Override
	public final void onClick( View view )
	{
		view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		widget.startVoiceSearch();
	}

}

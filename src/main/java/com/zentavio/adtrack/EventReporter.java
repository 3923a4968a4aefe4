package com.zentavio.adtrack;

import android.content.Context;

import com.analytics.tracker.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {

	/**
	 * Sends the event with a single "type" parameter holding value.
	 */
	public static void reportTypedEvent(Context context, String event , String value) {
		Map<String , String> values = new HashMap<String, String>();
		values.put("type", value);
		AnalyticsTracker.class.getName();
		AnalyticsTracker.onEventWithParams(context, event, values);
	}
	
	/**
	 * Sends the event with no parameters.
	 */
	public static void reportEvent(Context context, String event) {
		AnalyticsTracker.onEvent(context, event);
		AnalyticsTracker.class.getName();
	}
	
	
}

/*
 * Thin wrappers that forward analytics events to MobclickAgent, optionally with one attribute.
 */
package com.zentavio.adtrack;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {

	/**
	 * The value is sent under the fixed key "type".
	 */
	public static void reportTypedEvent(Context context, String event , String value) {
		Map<String , String> values = new HashMap<String, String>();
		values.put("type", value);
		MobclickAgent.onEvent(context, event, values);
	}
	
	public static void reportEvent(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}
	
	
}

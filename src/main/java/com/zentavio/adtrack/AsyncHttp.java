/*
 * Queues fire-and-forget GET requests on the shared RequestExecutor pool, and each one is run by
 * an HttpGetTask.
 */
package com.zentavio.adtrack;

import android.content.Context;
import android.os.Bundle;

import com.zentavio.launcher.util.UrlBuilder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public final class AsyncHttp {
	static String TAG = "AsynHttpRequest";

	public static void request(int type, Map headers, Context context, RequestCallback callback, URL url, boolean cacheable, int retryCount, boolean retry) {

		HttpGetTask task = new HttpGetTask(type, headers, context, callback, url, cacheable, retryCount, retry);
		RequestExecutor.execute(task);

	}
	
	public static void sendGet(Context context, String url, Bundle parameters) throws MalformedURLException {
		URL mUrl;
		if (parameters != null) {
			mUrl = UrlBuilder.buildUrl(url, parameters);
		} else {
			mUrl = new URL(url);
		}
		// Type 2, no headers or callback, not cacheable, and retry true, so a failed response gets
		// one more attempt.
		request(2, null, context, null, mUrl, false, 0, true);
	}
	
}

/*
 * Performs one HTTP GET with caching disabled, reads the body as UTF-8 text, and treats any body
 * that lacks "success" as a failure. On failure with retry set, it resubmits itself through
 * AsyncHttp with retry cleared, so a request runs at most twice. The response is otherwise
 * discarded.
 */
package com.zentavio.adtrack;

import android.content.Context;

import com.zentavio.launcher.util.IoUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

final class HttpGetTask implements Runnable {

	final int type;
	final Map headers;
	final Context context;
	final RequestCallback callback;
	final URL url;
	final int retryCount;
	final boolean cacheable;
	final boolean retry;

	public HttpGetTask(int type, Map headers, Context context, RequestCallback callback, URL url, boolean cacheable, int retryCount, boolean retry) {
		super();
		this.type = type;
		this.headers = headers;
		this.context = context;
		this.callback = callback;
		this.url = url;
		this.cacheable = cacheable;
		this.retryCount = retryCount;
		this.retry = retry;
	}

	@Override
	public void run() {
		String result = null;
		HttpURLConnection connection = null;
		InputStream in = null;
		BufferedReader reader = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
			// Ten-second connect and read limits keep a stalled server from holding a pool thread
			// indefinitely.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
			connection.addRequestProperty("Pragma", "no-cache");
			if (headers != null) {
				// Keys and values go through String.valueOf, so a null value is sent as the text
				// "null".
				for (Object key : headers.keySet()) {
					connection.addRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
				}
			}
			connection.setRequestMethod("GET");

			connection.connect();
			in = connection.getInputStream();
			final StringBuffer sb = new StringBuffer();
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String tmp = null;
			// readLine drops line breaks, so a multi-line body is joined with no separators before
			// the "success" check.
			while ((tmp = reader.readLine()) != null) {
				sb.append(tmp);
			}
			result = new String(sb);

		} catch (Exception e) {
		} finally {
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(reader);
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Any exception above leaves result null, which counts as a failure here.
		if (result == null || !result.contains("success")) {
			if (retry) {
				AsyncHttp.request(type, headers, context, callback, this.url, cacheable, retryCount, false);
			}
		}
	}

}

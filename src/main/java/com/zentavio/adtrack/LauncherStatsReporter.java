/*
 * Sends named launcher events as GET query parameters to a fixed logging endpoint, tagged with a
 * partner id, product name, Android id, country code and advertising id. The singleton starts an
 * AdIdFetcher thread when it is created, so reports sent before that thread finishes carry an
 * empty adv_id.
 */
package com.zentavio.adtrack;

import android.content.Context;
import android.os.Bundle;

import com.zentavio.ad.DeviceInfo;

import java.io.IOException;

public final class LauncherStatsReporter{

	private int appId = 1001600;
	private String local;
	private String productName = "so_launcher";
	private String aid = "";
	private Context context;
	private static LauncherStatsReporter instance;
	
	String advId = "";
	
	private LauncherStatsReporter(Context context) {
		this.context = context;
		aid = DeviceInfo.getAndroidId(context);
		local = DeviceInfo.getCountryCode(context);
		new Thread(new AdIdFetcher(this, context)).start();
	}
	
	public static LauncherStatsReporter getInstance(Context context) {
		if (instance == null) {
			instance = new LauncherStatsReporter(context);
		}
		return instance;
	}
	

	
	public void report(String eventName) {
		Bundle b = new Bundle();
		b.putString("partner_id", appId + "");
		b.putString("p_name", productName);
		b.putString("f_name", eventName);
		b.putString("aid", aid);
		b.putString("adv_id", advId);
		b.putString("local", local);
		try {
			// sendGet's MalformedURLException is an IOException, so it is printed here rather than
			// propagated.
			AsyncHttp.sendGet(context, "http://sts.batmobi.net/log", b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Looks up the advertising identifier off the calling thread and stores it in the reporter's advId
 * field, which later reports read.
 */
package com.zentavio.adtrack;

import android.content.Context;

import com.zentavio.ad.AdIdentity;
import com.zentavio.ad.AdvertisingIdProvider;

final class AdIdFetcher implements Runnable{

	final LauncherStatsReporter owner;
	final Context context;
	
	AdIdFetcher(LauncherStatsReporter reporter, Context context) {
		owner = reporter;
		this.context = context;
	}
	
	@Override
	public void run() {
		try {
			// On any exception advId keeps its prior value, which is empty by default.
			AdIdentity adId = AdvertisingIdProvider.getAdvertisingIdInfo(context);
			owner.advId = adId.getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

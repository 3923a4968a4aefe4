package com.zentavio.lowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;

import com.zentavio.launcher.CustomWidgetView;
import com.zentavio.launcher.Launcher;
import com.zentavio.launcher.R;

public class NativeAdWidget extends CustomWidgetView implements com.facebook.ads.AdListener {

	public static final String TAG = NativeAdWidget.class.getName();
	private Launcher launcher;
	private FrameLayout placeholderView;
	private FrameLayout adContainer;
	com.facebook.ads.NativeAd nativeAd;

	private BroadcastReceiver screenReceiver;

	public NativeAdWidget(Context context) {
		super(context);

		// The context must be a Launcher, or this cast throws.
		this.launcher = (Launcher) context;

		inflate(context, R.layout.facebook_native_view, this);

		placeholderView = (FrameLayout) findViewById(R.id.ad_placehoder_fl);
		adContainer = (FrameLayout) findViewById(R.id.native_ad_container);

		// load the native ad
		if (nativeAd == null)
			nativeAd = new com.facebook.ads.NativeAd(context, "YOUR_PLACEMENT_ID");
		// nativeAd is always null before this point in the constructor, so each widget creates its
		// own instance. This widget is its ad listener.
		nativeAd.setAdListener(this);
		nativeAd.loadAd();

		// init receiver
		screenReceiver = new AdScreenReceiver(this);
	}

	// AdScreenReceiver keeps a reference to this widget, so it is registered only while the widget
	// is attached.
	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(screenReceiver);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		getContext().registerReceiver(screenReceiver, new IntentFilter(
				Intent.ACTION_SCREEN_ON));
		super.onAttachedToWindow();
	}

	@Override
	public final void onAdClicked(com.facebook.ads.Ad ad) {

	}

	/**
	 * Hides the placeholder and adds the view built from nativeAd. Each call adds another child to
	 * adContainer.
	 */
	@Override
	public final void onAdLoaded(com.facebook.ads.Ad ad) {

		placeholderView.setVisibility(View.GONE);
		View adView = com.facebook.ads.NativeAdView.render(launcher, nativeAd, com.facebook.ads.NativeAdView.Type.HEIGHT_100);
		adContainer.addView(adView);
	}

	@Override
	public final void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
	}
}

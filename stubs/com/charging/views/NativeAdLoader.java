// Stand-in for the charging-screen ad module (com.charging): loads an AdMob native express ad view.
// Nothing is fetched: a request fails unless a test has put an ad text in servedAd. A loaded view
// is kept and handed out again; a failed one is dropped, so the next call asks again.
package com.charging.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.gms.ads.NativeExpressAdView;

public final class NativeAdLoader {
    /** Test hook: the text of the ad a request serves (null: no ad). */
    public static CharSequence servedAd;

    private static NativeAdLoader instance;
    private final Context context;
    private NativeExpressAdView adView;

    private NativeAdLoader(Context context) {
        this.context = context;
    }

    public static synchronized NativeAdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** The ad view (still loading when first asked for); width and height in px, 0: wrap. */
    public NativeExpressAdView loadAdView(View.OnClickListener clickListener, int width, int height) {
        if (adView == null) {
            NativeExpressAdView view = new NativeExpressAdView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
            adView = view;
            CharSequence ad = servedAd;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ad != null) {
                    TextView text = new TextView(context);
                    text.setText(ad);
                    view.addView(text);
                } else if (adView == view) {
                    adView = null;
                }
                view.setLoaded();
            });
        }
        adView.setOnClickListener(clickListener);
        return adView;
    }
}

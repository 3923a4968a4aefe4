// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): a native ad. Nothing is
// fetched: a load fails ("No fill") unless a test has handed in an ad with serve(title, iconUrl).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {
    static String servedTitle;
    static String servedIconUrl;

    private final String placementId;
    private AdListener listener;
    private String title;
    private String iconUrl;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Test hook: the ad every later load serves (null title: no ad). */
    public static void serve(String title, String iconUrl) {
        servedTitle = title;
        servedIconUrl = iconUrl;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** A click on the view is the ad's click. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> click());
    }

    /** Loads the ad; the listener hears the result on the main thread. */
    @Override
    public void loadAd() {
        String loadedTitle = servedTitle;
        String loadedIconUrl = servedIconUrl;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadedTitle != null) {
                fill(loadedTitle, loadedIconUrl);
            }
            if (listener != null) {
                if (loadedTitle != null) {
                    listener.onAdLoaded(this);
                } else {
                    listener.onError(this, new AdError("No fill for " + placementId));
                }
            }
        });
    }

    void fill(String title, String iconUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
    }

    public Image getAdIcon() {
        return new Image(iconUrl);
    }

    public String getAdTitle() {
        return title;
    }

    void click() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}

// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): a native ad. Nothing is
// fetched: a load fails ("No fill") unless a test has handed in an ad with serve(title, iconUrl).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class p {
    static String servedTitle;
    static String servedIconUrl;

    private final String placementId;
    private h listener;
    private String title;
    private String iconUrl;

    public p(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Test hook: the ad every later load serves (null title: no ad). */
    public static void serve(String title, String iconUrl) {
        servedTitle = title;
        servedIconUrl = iconUrl;
    }

    /** Sets the listener. */
    public void a(h listener) {
        this.listener = listener;
    }

    /** Registers the view for interaction: a click on it is the ad's click. */
    public void a(View view) {
        view.setOnClickListener(v -> click());
    }

    /** Loads the ad; the listener hears the result on the main thread. */
    public void b() {
        String loadedTitle = servedTitle;
        String loadedIconUrl = servedIconUrl;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadedTitle != null) {
                fill(loadedTitle, loadedIconUrl);
            }
            if (listener != null) {
                if (loadedTitle != null) {
                    listener.a();
                } else {
                    listener.a(new g("No fill for " + placementId));
                }
            }
        });
    }

    void fill(String title, String iconUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
    }

    /** The ad's icon. */
    public Image e() {
        return new Image(iconUrl);
    }

    /** The ad's title. */
    public String h() {
        return title;
    }

    void click() {
        if (listener != null) {
            listener.b();
        }
    }

    public static final class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        /** The image URL. */
        public String a() {
            return url;
        }
    }
}

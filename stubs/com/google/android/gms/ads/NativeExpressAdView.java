// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): a native express ad view,
// filled by com.charging.views.NativeAdLoader.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    private boolean loading = true;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    /** Ends the load (the loader calls it when the request settles). */
    public void setLoaded() {
        loading = false;
    }
}

package com.zentavio.ad;

import android.graphics.Bitmap;

import com.a.a.bg;
import com.batmobi.Ad;
import com.zentavio.launcher.AppInfo;
import com.zentavio.launcher.BubbleTextView;
import com.zentavio.launcher.PagedViewIcon;

import java.lang.ref.WeakReference;

/**
 * A launcher app entry backed by an ad. Its icon arrives asynchronously and is pushed into
 * whichever view is bound.
 */
public final class AdItem extends AppInfo implements bg {
    public String title;
    public String summary;
    public String iconUrl;

    public int type;
    public String packageName;

    public boolean loaded = false;

    public com.facebook.ads.p nativeAd;
    public Ad batAd;

    private WeakReference viewRef;

    /**
     * The bitmap is stored even with no live view. Only BubbleTextView and PagedViewIcon are
     * refreshed; other targets just keep the stored bitmap.
     */
    @Override
    public final void a(Bitmap bitmap) {
        iconBitmap = bitmap;
        if (viewRef != null && viewRef.get() != null) {
            Object target = viewRef.get();
            if (target instanceof BubbleTextView) {
                ((BubbleTextView) target).applyFromAppInfo(this, null);
            } else if (target instanceof PagedViewIcon) {
                ((PagedViewIcon) target).applyAppInfo(this, null);
            }
        }
    }

    /**
     * A weak reference lets a recycled view be collected. Passing null clears the binding.
     */
    public final void setViewTarget(Object target) {
        if (target != null) {
            viewRef = new WeakReference(target);
        } else if (viewRef != null) {
            viewRef.clear();
        }

    }
}

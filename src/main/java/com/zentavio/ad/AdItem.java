/*
 * A launcher app entry that shows an ad. It carries the ad's text, an icon URL and a native ad
 * object, and it is a Picasso target, so the icon bitmap arrives asynchronously. A view given to
 * setViewTarget is held only weakly and is redrawn from this item once the bitmap is stored, or
 * once null is stored after a failed load.
 */
package com.zentavio.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.batmobi.Ad;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zentavio.launcher.AppInfo;
import com.zentavio.launcher.BubbleTextView;
import com.zentavio.launcher.PagedViewIcon;

import java.lang.ref.WeakReference;

public final class AdItem extends AppInfo implements Target {
    public String title;
    public String summary;
    public String iconUrl;

    public int type;
    public String packageName;

    public boolean loaded = false;

    public com.facebook.ads.NativeAd nativeAd;
    public Ad batAd;

    private WeakReference viewRef;

    /**
     * The bitmap goes into the inherited icon field first, so the view's apply call reads the new
     * icon. A view that has already been collected is skipped.
     */
    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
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

    /** A failed load stores no bitmap, as a null one. */
    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        onBitmapLoaded(null, null);
    }

    @Override
    public final void onPrepareLoad(Drawable placeholderDrawable) {
    }

    /**
     * A null target clears the existing reference instead of replacing it, so a bitmap that
     * arrives later updates no view.
     */
    public final void setViewTarget(Object target) {
        if (target != null) {
            viewRef = new WeakReference(target);
        } else if (viewRef != null) {
            viewRef.clear();
        }

    }
}

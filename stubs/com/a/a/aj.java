// Stand-in for the image loader published under com.a.a: aj.a(context).a(url) makes a request that
// decodes the image from an http(s) URL, a file path or a file/content URI on a background thread
// and hands the bitmap to an ImageView or a bg target on the main thread.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class aj {
    private static aj instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    /** The latest request of each view (main thread only), so a recycled view gets its own image. */
    private final Map<ImageView, Request> viewRequests = new WeakHashMap<>();

    private aj(Context context) {
        this.context = context;
    }

    public static synchronized aj a(Context context) {
        if (instance == null) {
            instance = new aj(context.getApplicationContext());
        }
        return instance;
    }

    public Request a(String url) {
        return new Request(this, url);
    }

    private Bitmap decode(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try (InputStream in = url.startsWith("/") ? new FileInputStream(url)
                : url.startsWith("http") ? new URL(url).openStream()
                : context.getContentResolver().openInputStream(Uri.parse(url))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            Log.w("ImageLoader", "cannot load " + url, e);
            return null;
        }
    }

    public static final class Request {
        private final aj loader;
        private final String url;
        private int placeholderResId;

        Request(aj loader, String url) {
            this.loader = loader;
            this.url = url;
        }

        /** Image shown in the view until the load succeeds. */
        public Request a(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public void a(ImageView view) {
            if (placeholderResId != 0) {
                view.setImageResource(placeholderResId);
            }
            loader.viewRequests.put(view, this);
            a(bitmap -> {
                if (loader.viewRequests.get(view) == this) {
                    loader.viewRequests.remove(view);
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    }
                }
            });
        }

        public void a(bg target) {
            loader.executor.execute(() -> {
                Bitmap bitmap = loader.decode(url);
                loader.mainHandler.post(() -> target.a(bitmap));
            });
        }
    }
}

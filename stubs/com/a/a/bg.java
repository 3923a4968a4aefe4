// Stand-in for the image loader published under com.a.a: a target handed the loaded bitmap on the
// main thread (null when it could not be loaded).
package com.a.a;

import android.graphics.Bitmap;

public interface bg {
    void a(Bitmap bitmap);
}

// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the heights of a rendered
// native-ad view.
package com.facebook.ads;

public enum ad {
    HEIGHT_100(100), HEIGHT_300(300), HEIGHT_400(400);

    final int heightDp;

    ad(int heightDp) {
        this.heightDp = heightDp;
    }
}

// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): an ad, as its listener is told
// of it.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}

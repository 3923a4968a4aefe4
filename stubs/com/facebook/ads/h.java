// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the ad listener.
package com.facebook.ads;

public interface h {
    /** The ad has loaded. */
    void a();

    /** The ad was clicked. */
    void b();

    /** The ad failed to load. */
    void a(g error);
}

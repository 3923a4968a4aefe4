// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): an ad error.
package com.facebook.ads;

public final class g {
    private final String message;

    g(String message) {
        this.message = message;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}

// Stand-in for the URL builder published under org.a.a.a.a: appends URL-encoded query parameters
// to a base URL; toString() gives the whole URL.
package org.a.a.a.a;

import android.net.Uri;

public class a_2 {
    private final StringBuilder url;
    private boolean hasQuery;

    public a_2(String baseUrl) {
        url = new StringBuilder(baseUrl);
        hasQuery = baseUrl.indexOf('?') >= 0;
    }

    public a_2 a(String key, String value) {
        url.append(hasQuery ? '&' : '?').append(Uri.encode(key)).append('=').append(Uri.encode(value));
        hasQuery = true;
        return this;
    }

    @Override
    public String toString() {
        return url.toString();
    }
}

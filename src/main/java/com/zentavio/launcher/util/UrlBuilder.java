package com.zentavio.launcher.util;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Builds request URLs with query parameters.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /** Appends each entry of the bundle to the URL as an encoded key=value query parameter. */
    public static URL buildUrl(String url, Bundle parameters) throws MalformedURLException {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (String key : parameters.keySet()) {
                Object value = parameters.get(key);
                builder.append(separator).append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new MalformedURLException(e.getMessage());
        }
        return new URL(builder.toString());
    }
}

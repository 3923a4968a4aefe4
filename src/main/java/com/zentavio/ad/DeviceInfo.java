/*
 * Static helpers that read device details: the Android id, a WebView's default user agent and an
 * upper-case country code.
 */
package com.zentavio.ad;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

public final class DeviceInfo {
    private static String androidId;

    public DeviceInfo() {
    }

    public static String getAndroidId(Context context) {
        // The id is read once and cached in a static field for the rest of the process; a null
        // result is read again on the next call.
        if (androidId == null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        }

        return androidId;
    }

    public static String getUserAgent(Context context) {
        // A new WebView is built on each call just to read its default user agent string, and the
        // result is not cached.
        WebView webView = new WebView(context);
        WebSettings ws = webView.getSettings();
        return ws.getUserAgentString();
    }

    public static String getCountryCode(Context context) {
        Locale locale = Locale.getDefault();
        String countryCode;
        try {
            // The SIM country comes first. Any failure, including a missing telephony service,
            // falls through to the default locale's country.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = telephonyManager.getSimCountryIso().toUpperCase();
        } catch (Throwable e) {
            e.printStackTrace();
            countryCode = null;
        }

        if (TextUtils.isEmpty(countryCode)) {
            countryCode = locale.getCountry().toUpperCase();
        }

        // Example: with no SIM and the locale en_US, the result is "US". A locale with no country
        // gives an empty string.
        return countryCode == null ? "error" : countryCode;
    }
}

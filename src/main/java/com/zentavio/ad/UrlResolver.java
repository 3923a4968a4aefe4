/*
 * Resolves an ad click URL to its final store or download link with GET requests whose redirects
 * are not followed automatically. Each hop either follows a 3xx Location header, or, on a 200
 * page, takes the first URL found after the word "location" in the body. If HttpGet rejects a URL,
 * buildUrlWithParams rebuilds it from its decoded query parameters before the request.
 */
package com.zentavio.ad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.DefaultHttpClient;

public final class UrlResolver {
    public UrlResolver() {
    }

    /**
     * Splits the URL at the first '?', URL-decodes each value and adds each pair again through
     * URIBuilder, which encodes it anew. Example: the pair k=%41 is decoded to A and written back
     * as k=A.
     */
    private static String buildUrlWithParams(String urlWithParams) throws UnsupportedEncodingException, URISyntaxException {
        String queryString = urlWithParams;
        int paramsPos = queryString.indexOf("?");
        // A URL with no '?', or with '?' at index 0, is returned unchanged.
        if (paramsPos > 0) {
            URIBuilder builder = new URIBuilder(queryString.substring(0, paramsPos));
            String[] params = queryString.substring(paramsPos + 1).split("&");
            if (params == null || params.length == 0) return queryString;
            int eqIndex;
            String key;
            String value;
            for (String param : params) {
                eqIndex = param.indexOf("=");
                // A pair with no '=', or with an empty key, is dropped.
                if (eqIndex > 0) {
                    key = param.substring(0, eqIndex);
                    value = URLDecoder.decode(param.substring(eqIndex + 1), "UTF-8");
                    builder.addParameter(key, value);
                }
            }
            queryString = builder.toString();
        }
        return queryString;
    }

    private static HttpGet createGetRequest(String urlWithParams) throws UnsupportedEncodingException, URISyntaxException {
        HttpGet newRequest;
        try {
            newRequest = new HttpGet(urlWithParams);
            newRequest.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the plain constructor, such as an illegal character that URI
            // parsing rejects, leads to the rebuild from decoded parameters.
            newRequest = new HttpGet(buildUrlWithParams(urlWithParams));
        }
        return newRequest;
    }

    // Follows redirects by hand until a market link, a Play Store page or an .apk is reached.
    // More than 20 requests, as in a redirect cycle, yield null.
    public static String resolveRedirects(String urlString, String userAgent) throws IOException, URISyntaxException {
        String respUrl = urlString;
        int requests = 0;
        redirectLoop:
        while (true) {
            // A market link is final. It is checked before parsing because java.net.URL does not
            // accept the market scheme.
            if (respUrl.startsWith("market://")) break;
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // Redirects are turned off so that each 3xx response comes back here and its Location
            // can be checked.
            httpClient.getParams().setParameter("http.protocol.handle-redirects", false);
            URL originalUrl = new URL(respUrl);
            if (originalUrl.getHost().contains("play.google.com")) return respUrl;
            // The count is checked after the Play Store test, so a Play Store link is still
            // returned on the 21st pass. Otherwise requests 1 to 20 run, and the 21st pass gives
            // null.
            if (++requests > 20) {
                respUrl = null;
                break;
            }
            HttpGet request = createGetRequest(respUrl);
            if (userAgent != null && userAgent.length() > 0) {
                request.setHeader("User-Agent", userAgent);
            }
            HttpResponse response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 301 to 399 count as redirects. A 300 goes to the else branch, is not 200, and
            // ends with null.
            if (300 < statusCode && statusCode < 400) {
                // Only the headers are read, so the connection is closed at once.
                httpClient.getConnectionManager().shutdown();
                Header[] responseHeaders = response.getAllHeaders();
                // The first Location header is used. A 3xx response without one ends the loop with
                // null.
                for (Header header : responseHeaders) {
                    if (header.getName().equalsIgnoreCase("Location")) {
                        respUrl = header.getValue();
                        if (!respUrl.startsWith("market://")) {
                            if (!respUrl.startsWith("http")) {
                                // A relative Location is resolved against the URL just requested.
                                // Example: the path /dl/app.apk keeps the scheme and host of that
                                // request.
                                respUrl = new URL(originalUrl, respUrl).toString();
                            }
                            URL u = new URL(respUrl);
                            // Any other target is fetched on the next pass.
                            if (!u.getHost().contains("play.google.com") && !u.getPath().endsWith(".apk")) {
                                continue redirectLoop;
                            }
                        }
                        // Market links, Play Store hosts and paths ending in .apk are returned
                        // here without another request.
                        return respUrl;
                    }
                }
                respUrl = null;
                break;
            } else {
                // Any other status, such as 404 or 500, ends the resolution with null.
                if (response.getStatusLine().getStatusCode() != 200) {
                    httpClient.getConnectionManager().shutdown();
                    respUrl = null;
                    break;
                }
                InputStream respStream = response.getEntity().getContent();
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                copyStream(respStream, os, new byte[512]);
                httpClient.getConnectionManager().shutdown();
                byte[] respBytes = os.toByteArray();
                // The body is decoded with the platform default charset.
                String content = new String(respBytes);
                // Finds the first case-insensitive "location" and the first http URL after it on
                // its line, as in a script redirect. The URL ends at a quote or whitespace. No
                // match yields null.
                Matcher m = Pattern.compile("location.+?[^'\"]?(http[^'\"\\s]+)", Pattern.CASE_INSENSITIVE).matcher(content);
                if (m.find()) {
                    // The matched URL becomes the next hop. It is requested on the next pass and
                    // still counts toward the limit of 20.
                    respUrl = m.group(1);
                } else {
                    respUrl = null;
                    break;
                }
            }
        }
        return respUrl;
    }

    /**
     * Copies buffer-sized chunks until read returns -1, then returns the total number of bytes
     * copied.
     */
    private static long copyStream(InputStream source, OutputStream dest, byte[] buffer) throws IOException {
        long total = 0;
        while (true) {
            int read = source.read(buffer);
            if (-1 != read) {
                dest.write(buffer, 0, read);
                total += read;
            } else {
                return total;
            }
        }
    }
}

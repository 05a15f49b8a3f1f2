/*
 * Sends HTTP requests over java.net.HttpURLConnection and returns the response body as a String,
 * or null when the request fails. postBytes writes a raw byte body and adds headers taken from
 * ConfigManager and AppContext. The post and get overloads all go through request, which builds a
 * URL-encoded query with buildQuery and, when public parameters are on, adds a signature computed
 * by signParams. checkRedirects opens one connection per hop with automatic redirects turned off,
 * to test whether a URL ends in a server error. All methods are static, keep nothing between calls
 * and open their own connections on each call.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.config2.HashUtils;
import com.xiaomi.onetrack.config2.ConfigManager;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpRequester {

    private static String TAG = StringDecoder2.decode(new byte[]{}, 230);

    /**
     * Timeouts are in milliseconds, as HttpURLConnection expects: 10 seconds to connect and 15
     * seconds to read. Every request in the class shares them.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    /**
     * Caps the hops checkRedirects follows. Tracing its loop, a URL that still answers 3xx after
     * the third followed hop ends the loop and is reported as true.
     */
    private static final int MAX_REDIRECTS =  3;

    private static final String KEY_I = StringDecoder2.decode(new byte[]{}, 246);
    private static final String KEY_J = StringDecoder2.decode(new byte[]{}, 41);
    private static final String KEY_K = StringDecoder2.decode(new byte[]{}, 18);
    private static final String KEY_L = StringDecoder.decode(new byte[]{}, 103);
    private static final String KEY_M = StringDecoder.decode(new byte[]{}, 152);
    private static final String KEY_N = StringDecoder.decode(new byte[]{}, 136);
    public static final String VALUE_C = StringDecoder2.decode(new byte[]{}, 185);
    public static final String VALUE_D = StringDecoder.decode(new byte[]{}, 126);
    public static final String VALUE_E = StringDecoder.decode(new byte[]{}, 117);
    public static final String VALUE_F = StringDecoder.decode(new byte[]{}, 113);
    public static final String VALUE_G = StringDecoder.decode(new byte[]{}, 244);

    /**
     * The private constructor keeps this a static-only class.
     */
    private HttpRequester() {

    }

    public static String postBytes(String url, byte[] data) throws IOException {
        // data must be non-null. Its length is read here, before the try block, so a null array
        // throws out of the method.
        Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 182) + url + StringDecoder.decode(new byte[]{}, 151) +
                data.length);
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection conn = null;
        try {
            final URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();

            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);

            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 138));
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 72),
                    StringDecoder2.decode(new byte[]{}, 56));

            // getIds must return at least two entries. A shorter array throws
            // ArrayIndexOutOfBoundsException, which the IOException handler below does not catch.
            String[] ids = ConfigManager.getInstance().getIds();
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 49), ids[1]);
            //long timestamp
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 128), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 121), NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 41), AppContext.getHeaderValue());
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 239));

            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 110) + ids[1]);

            // Opening the output stream connects, so every header must already be set. Calling
            // setRequestProperty after this point throws IllegalStateException.
            out = conn.getOutputStream();
            out.write(data, 0, data.length);
            out.flush();

            // The status code is read only for the log. For a status of 400 or above
            // getInputStream throws, so the handler returns null rather than an error body.
            int statusCode = conn.getResponseCode();
            in = conn.getInputStream();
            byte[] b = IoUtils.toByteArray(in);
            Logger2.debug(TAG, String.format(StringDecoder2.decode(new byte[]{}, 85), url, statusCode));
            return new String(b, StringDecoder.decode(new byte[]{}, 36));
        } catch (IOException e) {
            // Logging and then falling through to return null means IO failures never reach the
            // caller, despite the throws clause.
            Logger2.error(TAG, String.format(StringDecoder2.decode(new byte[]{}, 117), url, e.getMessage()));
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(conn);
        }
        return null;
    }

    public static String post(String url, Map<String, String> data) throws IOException {
        // Defaults to adding the signature parameter.
        return post(url, data, true);
    }

    public static String post(String url, Map<String, String> data, boolean publicParams) throws IOException {
        // Delegates to request with a decoded method name. The signature is added only when
        // publicParams is true.
        return request(StringDecoder2.decode(new byte[]{}, 249), url, data, publicParams);
    }

    // Follows up to MAX_REDIRECTS redirects; a 5xx response or a failed request yields false
    public static boolean checkRedirects(String url) {
        // A null or empty URL is treated as passing, not as a failure.
        if (TextUtils.isEmpty(url))
        {
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 175));
            return true;
        }

        HttpURLConnection conn = null;
        int redirectTimes = 0;
        // Starts at 0 so the first pass skips the redirect step while conn is still null.
        int responseCode = 0;
        String redirectUrl = url;

        try {
            while (redirectTimes < MAX_REDIRECTS) {

                // A 3xx from the previous pass counts one hop and takes the next URL from a header
                // of that previous connection. If the header is absent, new URL(null) throws
                // MalformedURLException and the method returns false.
                if (responseCode / 100 == 3) {
                    redirectTimes++;
                    redirectUrl = conn.getHeaderField(StringDecoder.decode(new byte[]{}, 201));
                    Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 107) + redirectUrl);
                }

                final URL u = new URL(redirectUrl);
                conn = (HttpURLConnection) u.openConnection();
                // Automatic following is off so each 3xx comes back to this loop and can be
                // counted.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 248));
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);

                responseCode = conn.getResponseCode();

                Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 177) + redirectUrl + StringDecoder.decode(new byte[]{}, 42) + responseCode);
                // Trace: 200 or 404 returns true at once, 503 returns false, and 302 loops on to
                // the next hop.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                if (responseCode / 100 == 5) {
                    return false;
                }
            }

            // Reached only after MAX_REDIRECTS hops that all answered 3xx; this still counts as
            // passing.
            Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 20));
            return true;
        } catch (ProtocolException error) {
            // Only a ProtocolException whose message contains a decoded marker counts as passing.
            // Any other falls through to return false.
            if (!TextUtils.isEmpty(error.getMessage())) {
                if (error.getMessage().contains(StringDecoder2.decode(new byte[]{}, 170))) {
                    Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 170));
                    return true;
                }
            }
        } catch (Exception error) {
            Logger2.error(TAG, StringDecoder2.decode(new byte[]{}, 160) + error.getMessage());
        } finally {
            try {
                // Closes the connection from the last pass, because conn is reassigned on each
                // hop.
                IoUtils.closeQuietly(conn);
            } catch (Exception ignored) {
            }
        }

        return false;
    }

        public static String get(String url) throws IOException {
            // Sends no query and no signature, so the URL is requested exactly as given.
            return get(url, null, false);
        }

    public static String get(String url, Map<String, String> data) throws IOException {
        // Passing data turns the signature on by default.
        return get(url, data, true);
    }

    public static String get(String url, Map<String, String> data, boolean publicParams) throws IOException {
        return request(StringDecoder.decode(new byte[]{}, 190), url, data, publicParams);
    }

    /**
     * Builds the query and decides, by comparing method with decoded names, whether it travels in
     * the URL or as a body. Any exception returns null, including the one getInputStream throws
     * for a status of 400 or above.
     */
    private static String request(String method, String url, Map<String, String> data, boolean insertPublicParams) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            String reqUrl = url;
            String postData = null;
            // A null map skips the query entirely. An empty map still yields text (an empty
            // string, or just the signature pair), so postData is then non-null.
            if (data != null) {
                postData = buildQuery(data, insertPublicParams);
            }
            // For the method name matched here, the query is appended to the URL after a decoded
            // separator.
            if (StringDecoder2.decode(new byte[]{}, 212).equals(method) && postData != null) {
                reqUrl = url + StringDecoder.decode(new byte[]{}, 153) + postData;
            }

            final URL u = new URL(reqUrl);
            conn = (HttpURLConnection) u.openConnection();

            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);

            // Each matched name sets the request method. A method matching neither name keeps
            // HttpURLConnection's default GET.
            if (StringDecoder2.decode(new byte[]{}, 88).equals(method)) {
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 229));
            } else if (StringDecoder2.decode(new byte[]{}, 49).equals(method)) {
                // A body is written only when there is query text. With a null map the request
                // goes out with no body and no content-type header.
                if (postData != null) {
                    conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 244));
                    conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 223));
                    conn.setDoOutput(true);

                    // The charset passed to getBytes must be supported. Otherwise
                    // UnsupportedEncodingException sends control to the catch and null is
                    // returned.
                    byte[] b = postData.getBytes(StringDecoder.decode(new byte[]{}, 92));
                    out = conn.getOutputStream();
                    out.write(b, 0, b.length);
                    out.flush();
                }
            }

            int statusCode = conn.getResponseCode();
            in = conn.getInputStream();
            byte[] b = IoUtils.toByteArray(in);
            Logger2.debug(TAG, String.format(StringDecoder2.decode(new byte[]{}, 255), url, statusCode));
            return new String(b, StringDecoder2.decode(new byte[]{}, 31));
        } catch (Exception e) {
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 40), e);
            return null;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(conn);
        }
    }

    // 把Map中的key-value对遍历出来，拼接成查询字符串
    private static String buildQuery(final Map<String, String> data, final boolean insertPublicParams) {
        final StringBuilder sb = new StringBuilder();
        try {
            for (final Map.Entry<String, String> entry : data.entrySet()) {
                // Entries with a null or empty key are dropped here, and signParams skips the same
                // keys, so the pairs and the signature cover the same keys.
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                // The separator goes only between pairs, so skipped leading entries never leave a
                // leading separator.
                if (sb.length() > 0) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 234));
                }
                sb.append(URLEncoder.encode(entry.getKey(), StringDecoder.decode(new byte[]{}, 110)));
                sb.append(StringDecoder.decode(new byte[]{}, 206));
                // A null value is encoded as a decoded default string, while signParams appends
                // the text null for the same entry.
                sb.append(URLEncoder.encode(entry.getValue() == null ? StringDecoder2.decode(new byte[]{}, 11) : entry.getValue(), StringDecoder.decode(new byte[]{}, 86)));
            }

            // Pairs follow the map's iteration order, but the signature is computed over sorted
            // keys. The signature pair always comes last.
            if (insertPublicParams) {
                final String signature = signParams(data);
                // With no data pairs, the query consists of the signature pair alone.
                if (sb.length() > 0) {
                    sb.append(StringDecoder.decode(new byte[]{}, 207));
                }
                sb.append(URLEncoder.encode(StringDecoder2.decode(new byte[]{}, 200),
                        StringDecoder2.decode(new byte[]{}, 208)));
                sb.append(StringDecoder2.decode(new byte[]{}, 243));
                sb.append(URLEncoder.encode(signature, StringDecoder2.decode(new byte[]{}, 224)));
            }
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset is only logged, so the caller receives whatever was built so
            // far, which may be partial.
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 71));
        }
        return sb.toString();
    }

    // Hashes the non-empty keys and their values in key order, followed by a fixed suffix
    public static String signParams(final Map<String, String> data) {
        // Example: {b=2, a=1} sorts to a, b and builds a1b2 followed by the decoded suffix before
        // hashing. A null map hashes the suffix alone.
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            List<String> keys = new ArrayList<String>(data.keySet());
            // Sorting makes the signature independent of the map's iteration order. String
            // ordering compares UTF-16 code units, so uppercase keys sort before lowercase ones.
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                sb.append(key);
                // StringBuilder.append writes the text null when a key maps to a null value.
                sb.append(data.get(key));
            }
        }
        sb.append(StringDecoder.decode(new byte[]{}, 164));

        return HashUtils.hashString(sb.toString());
    }

}

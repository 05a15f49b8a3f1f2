package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppEnvironment;
import com.xiaomi.onetrack.config2.HashUtils;
import com.xiaomi.onetrack.config2.ConfigManager;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import i1II1111.ii1iIII1.ii1iIII1.i1Iii11i.i1Iii11i.i1Iii11i;
import i1II1111.ii1iIII1.ii1iIII1.i1Iii11i.i1Iii11i.ii1iIII1_2;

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

    private static String TAG = ii1iIII1_2.i1Iii11i(new byte[]{}, 230);

    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    private static final int MAX_REDIRECTS =  3;

    private static final String KEY_I = ii1iIII1_2.i1Iii11i(new byte[]{}, 246);
    private static final String KEY_J = ii1iIII1_2.i1Iii11i(new byte[]{}, 41);
    private static final String KEY_K = ii1iIII1_2.i1Iii11i(new byte[]{}, 18);
    private static final String KEY_L = i1Iii11i.i1Iii11i(new byte[]{}, 103);
    private static final String KEY_M = i1Iii11i.i1Iii11i(new byte[]{}, 152);
    private static final String KEY_N = i1Iii11i.i1Iii11i(new byte[]{}, 136);
    public static final String VALUE_C = ii1iIII1_2.i1Iii11i(new byte[]{}, 185);
    public static final String VALUE_D = i1Iii11i.i1Iii11i(new byte[]{}, 126);
    public static final String VALUE_E = i1Iii11i.i1Iii11i(new byte[]{}, 117);
    public static final String VALUE_F = i1Iii11i.i1Iii11i(new byte[]{}, 113);
    public static final String VALUE_G = i1Iii11i.i1Iii11i(new byte[]{}, 244);

    private HttpRequester() {

    }

    public static String postBytes(String url, byte[] data) throws IOException {
        Logger2.debug(TAG, i1Iii11i.i1Iii11i(new byte[]{}, 182) + url + i1Iii11i.i1Iii11i(new byte[]{}, 151) +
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
            conn.setRequestMethod(ii1iIII1_2.i1Iii11i(new byte[]{}, 138));
            conn.setRequestProperty(ii1iIII1_2.i1Iii11i(new byte[]{}, 72),
                    ii1iIII1_2.i1Iii11i(new byte[]{}, 56));

            String[] ids = ConfigManager.getInstance().getIds();
            conn.setRequestProperty(ii1iIII1_2.i1Iii11i(new byte[]{}, 49), ids[1]);
            //long timestamp
            conn.setRequestProperty(i1Iii11i.i1Iii11i(new byte[]{}, 128), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(i1Iii11i.i1Iii11i(new byte[]{}, 121), NetworkUtils.getNetworkType(AppEnvironment.getContext()).toString());
            conn.setRequestProperty(ii1iIII1_2.i1Iii11i(new byte[]{}, 41), AppEnvironment.getHeaderValue());
            conn.setRequestProperty(i1Iii11i.i1Iii11i(new byte[]{}, 83), i1Iii11i.i1Iii11i(new byte[]{}, 239));

            Logger2.debug(TAG, i1Iii11i.i1Iii11i(new byte[]{}, 110) + ids[1]);

            out = conn.getOutputStream();
            out.write(data, 0, data.length);
            out.flush();

            int statusCode = conn.getResponseCode();
            in = conn.getInputStream();
            byte[] b = IoUtils.toByteArray(in);
            Logger2.debug(TAG, String.format(ii1iIII1_2.i1Iii11i(new byte[]{}, 85), url, statusCode));
            return new String(b, i1Iii11i.i1Iii11i(new byte[]{}, 36));
        } catch (IOException e) {
            Logger2.error(TAG, String.format(ii1iIII1_2.i1Iii11i(new byte[]{}, 117), url, e.getMessage()));
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(conn);
        }
        return null;
    }

    public static String post(String url, Map<String, String> data) throws IOException {
        return post(url, data, true);
    }

    public static String post(String url, Map<String, String> data, boolean publicParams) throws IOException {
        return request(ii1iIII1_2.i1Iii11i(new byte[]{}, 249), url, data, publicParams);
    }

    // Follows up to MAX_REDIRECTS redirects; a 5xx response or a failed request yields false
    public static boolean checkRedirects(String url) {
        if (TextUtils.isEmpty(url))
        {
            Logger2.debug(TAG, i1Iii11i.i1Iii11i(new byte[]{}, 175));
            return true;
        }

        HttpURLConnection conn = null;
        int redirectTimes = 0;
        int responseCode = 0;
        String redirectUrl = url;

        try {
            while (redirectTimes < MAX_REDIRECTS) {

                if (responseCode / 100 == 3) {
                    redirectTimes++;
                    redirectUrl = conn.getHeaderField(i1Iii11i.i1Iii11i(new byte[]{}, 201));
                    Logger2.debug(TAG, ii1iIII1_2.i1Iii11i(new byte[]{}, 107) + redirectUrl);
                }

                final URL u = new URL(redirectUrl);
                conn = (HttpURLConnection) u.openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(i1Iii11i.i1Iii11i(new byte[]{}, 248));
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);

                responseCode = conn.getResponseCode();

                Logger2.debug(TAG, i1Iii11i.i1Iii11i(new byte[]{}, 177) + redirectUrl + i1Iii11i.i1Iii11i(new byte[]{}, 42) + responseCode);
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                if (responseCode / 100 == 5) {
                    return false;
                }
            }

            Logger2.debug(TAG, ii1iIII1_2.i1Iii11i(new byte[]{}, 20));
            return true;
        } catch (ProtocolException error) {
            if (!TextUtils.isEmpty(error.getMessage())) {
                if (error.getMessage().contains(ii1iIII1_2.i1Iii11i(new byte[]{}, 170))) {
                    Logger2.debug(TAG, i1Iii11i.i1Iii11i(new byte[]{}, 170));
                    return true;
                }
            }
        } catch (Exception error) {
            Logger2.error(TAG, ii1iIII1_2.i1Iii11i(new byte[]{}, 160) + error.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(conn);
            } catch (Exception ignored) {
            }
        }

        return false;
    }

        public static String get(String url) throws IOException {
            return get(url, null, false);
        }

    public static String get(String url, Map<String, String> data) throws IOException {
        return get(url, data, true);
    }

    public static String get(String url, Map<String, String> data, boolean publicParams) throws IOException {
        return request(i1Iii11i.i1Iii11i(new byte[]{}, 190), url, data, publicParams);
    }

    private static String request(String method, String url, Map<String, String> data, boolean insertPublicParams) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            String reqUrl = url;
            String postData = null;
            if (data != null) {
                postData = buildQuery(data, insertPublicParams);
            }
            if (ii1iIII1_2.i1Iii11i(new byte[]{}, 212).equals(method) && postData != null) {
                reqUrl = url + i1Iii11i.i1Iii11i(new byte[]{}, 153) + postData;
            }

            final URL u = new URL(reqUrl);
            conn = (HttpURLConnection) u.openConnection();

            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);

            if (ii1iIII1_2.i1Iii11i(new byte[]{}, 88).equals(method)) {
                conn.setRequestMethod(ii1iIII1_2.i1Iii11i(new byte[]{}, 229));
            } else if (ii1iIII1_2.i1Iii11i(new byte[]{}, 49).equals(method)) {
                if (postData != null) {
                    conn.setRequestMethod(ii1iIII1_2.i1Iii11i(new byte[]{}, 244));
                    conn.setRequestProperty(ii1iIII1_2.i1Iii11i(new byte[]{}, 214), ii1iIII1_2.i1Iii11i(new byte[]{}, 223));
                    conn.setDoOutput(true);

                    byte[] b = postData.getBytes(i1Iii11i.i1Iii11i(new byte[]{}, 92));
                    out = conn.getOutputStream();
                    out.write(b, 0, b.length);
                    out.flush();
                }
            }

            int statusCode = conn.getResponseCode();
            in = conn.getInputStream();
            byte[] b = IoUtils.toByteArray(in);
            Logger2.debug(TAG, String.format(ii1iIII1_2.i1Iii11i(new byte[]{}, 255), url, statusCode));
            return new String(b, ii1iIII1_2.i1Iii11i(new byte[]{}, 31));
        } catch (Exception e) {
            Logger2.error(TAG, i1Iii11i.i1Iii11i(new byte[]{}, 40), e);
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
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(ii1iIII1_2.i1Iii11i(new byte[]{}, 234));
                }
                sb.append(URLEncoder.encode(entry.getKey(), i1Iii11i.i1Iii11i(new byte[]{}, 110)));
                sb.append(i1Iii11i.i1Iii11i(new byte[]{}, 206));
                sb.append(URLEncoder.encode(entry.getValue() == null ? ii1iIII1_2.i1Iii11i(new byte[]{}, 11) : entry.getValue(), i1Iii11i.i1Iii11i(new byte[]{}, 86)));
            }

            if (insertPublicParams) {
                final String signature = signParams(data);
                if (sb.length() > 0) {
                    sb.append(i1Iii11i.i1Iii11i(new byte[]{}, 207));
                }
                sb.append(URLEncoder.encode(ii1iIII1_2.i1Iii11i(new byte[]{}, 200),
                        ii1iIII1_2.i1Iii11i(new byte[]{}, 208)));
                sb.append(ii1iIII1_2.i1Iii11i(new byte[]{}, 243));
                sb.append(URLEncoder.encode(signature, ii1iIII1_2.i1Iii11i(new byte[]{}, 224)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.error(TAG, i1Iii11i.i1Iii11i(new byte[]{}, 71));
        }
        return sb.toString();
    }

    // Hashes the non-empty keys and their values in key order, followed by a fixed suffix
    public static String signParams(final Map<String, String> data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            List<String> keys = new ArrayList<String>(data.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                sb.append(key);
                sb.append(data.get(key));
            }
        }
        sb.append(i1Iii11i.i1Iii11i(new byte[]{}, 164));

        return HashUtils.hash(sb.toString());
    }

}

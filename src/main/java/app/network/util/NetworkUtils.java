/*
 * Sends a string as a gzip-compressed HTTPS POST body and reports only the HTTP status code. It
 * returns 0 when nothing is sent or any step fails.
 */
package app.network.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class NetworkUtils {
    public static int postGzipForResponseCode(String url, String jsonString) {
        HttpsURLConnection urlConnection = null;
        int resCode = 0;
        try {
            // The cast accepts only https URLs. A plain http URL throws a ClassCastException,
            // which the catch turns into a result of 0.
            urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            urlConnection.setRequestProperty("Content-Encoding", "gzip");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setUseCaches(false);
            urlConnection.setReadTimeout(60 * 1000);
            urlConnection.setConnectTimeout(60 * 1000);

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            // For a null or empty body the status is never read, so 0 is returned.
            if (!TextUtils.isEmpty(jsonString)) {
                byte[] buffer = jsonString.getBytes("utf-8");
                GZIPOutputStream gos = new GZIPOutputStream(urlConnection.getOutputStream());
                gos.write(buffer);
                gos.flush();
                // Closing writes the gzip trailer and ends the body, so it has to happen before
                // getResponseCode.
                gos.close();

                resCode  = urlConnection.getResponseCode();
            }
        } catch (Exception ex) {
            Log.w("NetworkUtils", "postWithoutResbody: ", ex);
        } finally {
            if (urlConnection != null) {
                try {
                    // For error statuses, getInputStream throws an IOException, which is only
                    // printed.
                    urlConnection.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                urlConnection.disconnect();
            }
        }
        return resCode;
    }
}

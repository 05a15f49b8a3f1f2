/*
 * Joins map entries into a name-sorted key=value query, then signs that query with HMAC-SHA1 and
 * returns lowercase hex. Because sign calls buildQuery, both use the same ordering.
 */
package sdk.core.task;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Query string and HMAC-SHA1 signature of request parameters (sorted by name). */
public class SignUtils {

    public static String buildQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap orders the keys, so {b=2, a=1} always gives a=1&b=2. Values are
        // appended as they are, without encoding.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public static String sign(Map<String, String> params, String secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // String.valueOf turns a null secret into the text "null" instead of throwing.
        mac.init(new SecretKeySpec(String.valueOf(secret).getBytes("UTF-8"), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(buildQuery(params).getBytes("UTF-8"))) {
            // %02x keeps two digits per byte, so the 20-byte HMAC-SHA1 result becomes 40 hex
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

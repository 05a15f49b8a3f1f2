/*
 * Builds a request signature. It concatenates fixed separators, the app id, the salt, the
 * parameters sorted by key and URL-encoded as key/value pairs, and the timestamp, then hashes the
 * whole text with HashUtils.hashString. Because the keys are sorted, the order of the input list
 * does not change the result.
 */
package app.net.util;

import android.text.TextUtils;

import app.http.api.StringPair;
import ad.util.HashUtils;
import StringHelper.text.codec.AltStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ParamSigner {

    /**
     * When params is null, the app id, the salt and their separators are left out entirely, so
     * only the trailing separator and the timestamp are hashed.
     */
    public static String sign(String appId, String salt, List<StringPair> params, String timestamp) {
        StringBuilder orderedParams = new StringBuilder();
        StringBuilder paramsBuilder = new StringBuilder();
        if (params != null) {
            orderedParams.append(StringDecoder.decode(new byte[]{}, 136));
            orderedParams.append(AltStringDecoder.decode(new byte[]{}, 163));
            orderedParams.append(appId);
            orderedParams.append(AltStringDecoder.decode(new byte[]{}, 226));
            orderedParams.append(salt);
            orderedParams.append(AltStringDecoder.decode(new byte[]{}, 219));
            Map<String, StringPair> paramsMap = new HashMap<String, StringPair>();
            List<String> keys = new ArrayList<String>();
            // Null pairs and pairs with empty keys are dropped. For a repeated key the last pair's
            // value wins, but the key is listed once; for example, [b=1, a=2, b=3] yields keys a
            // and b, with b taking 3.
            for (StringPair pair : params) {
                if (pair == null) {
                    continue;
                }
                if (TextUtils.isEmpty(pair.getKey())) {
                    continue;
                }
                String key = pair.getKey();
                if (!paramsMap.containsKey(key)) {
                    keys.add(key);
                }
                paramsMap.put(key, pair);
            }
            // Keys are sorted with String.compareTo, which is case-sensitive, so uppercase ASCII
            // keys come before lowercase ones.
            Collections.sort(keys);
            for (String key : keys) {
                // The separator goes only between pairs, never before the first one.
                if (paramsBuilder.length() > 0) {
                    paramsBuilder.append(AltStringDecoder.decode(new byte[]{}, 183));
                }
                // The one-argument URLEncoder.encode uses the platform default charset and turns
                // spaces into plus signs.
                paramsBuilder.append(URLEncoder.encode(key));
                paramsBuilder.append(StringDecoder.decode(new byte[]{}, 119));
                paramsBuilder.append(URLEncoder.encode(paramsMap.get(key).getValue()));
            }
        }
        orderedParams.append(paramsBuilder);
        orderedParams.append(AltStringDecoder.decode(new byte[]{}, 35));
        orderedParams.append(timestamp);
        return HashUtils.hashString(orderedParams.toString());
    }
}

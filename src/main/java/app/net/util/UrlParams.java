/*
 * Reads and rewrites URL query strings. replaceParam rewrites one named parameter with a regular
 * expression built around the quoted name, and replaceParams applies it once per map entry.
 * hasAnyParam checks the names of the parsed query, and buildQuery joins key/value pairs into an
 * encoded query string. Empty or missing inputs come back unchanged, or give false or an empty
 * query, rather than throwing.
 */
package app.net.util;

import android.net.Uri;
import android.text.TextUtils;

import app.http.api.StringPair;
import ad.util.Logger2;
import StringHelper.text.codec.AltStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParams {

    /**
     * Returns the original, untrimmed url when either argument is empty or only whitespace.
     * Otherwise the result is trimmed even if nothing matched, and every match is replaced. A null
     * paramValue is inserted as the text null.
     */
    public static String replaceParam(String url, String paramName,String paramValue){
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName)){
            return url;
        }
        String trimmedUrl = url.trim();
        String trimmedName = paramName.trim();

        if(TextUtils.isEmpty(trimmedUrl) || TextUtils.isEmpty(trimmedName)){
           return url;
        }
        // name and value are matched and inserted literally
        return trimmedUrl.replaceAll(StringDecoder.decode(new byte[]{}, 6) + Pattern.quote(trimmedName) + StringDecoder.decode(new byte[]{}, 108),
                Matcher.quoteReplacement(trimmedName + StringDecoder.decode(new byte[]{}, 34) + paramValue));
    }
    /**
     * Compares against the names Uri parses from the query, so a match must be an exact,
     * case-sensitive name; a URL with no query gives false.
     */
    public static boolean hasAnyParam(String url, List<String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return false;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception ignored) {

        }
        if (uri == null) {
            return false;
        }
        Set<String> names = uri.getQueryParameterNames();
        if (names == null || names.isEmpty()) {
            return false;
        }
        for (String param : params) {
            if (names.contains(param)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips pairs with a null value. Any exception while encoding a pair is logged and makes the
     * whole method return null. A null or empty list gives an empty string.
     */
    public static String buildQuery(List<StringPair> items) {
        StringBuffer sb = new StringBuffer();
        if (items != null) {
            for (StringPair item : items) {
                try {
                    if (item.getValue() == null) {
                        continue;
                    }
                    sb.append(URLEncoder.encode(item.getKey(), AltStringDecoder.decode(new byte[]{}, 24)));
                    sb.append(StringDecoder.decode(new byte[]{}, 26));
                    sb.append(URLEncoder.encode(item.getValue(), StringDecoder.decode(new byte[]{}, 173)));
                    sb.append(AltStringDecoder.decode(new byte[]{}, 87));
                } catch (Exception ex) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 185) + ex.toString());
                    Logger2.info(AltStringDecoder.decode(new byte[]{}, 92), AltStringDecoder.decode(new byte[]{}, 94) + item.toString());
                    return null;
                }
            }
        }
        String query;
        if (sb.length() > 0) {
            // Each kept pair was followed by a separator, so the last character appended after the
            // final pair is dropped here.
            query = sb.deleteCharAt(sb.length() - 1).toString();
        } else {
            query = sb.toString();

        }
        return query;
    }

    /**
     * Applies the entries in the map's iteration order, each on the output of the previous one, so
     * text inserted by an earlier entry can be rewritten by a later one. Null or blank keys leave
     * the url as it is.
     */
    public static String replaceParams(String url,Map<String, String> params){
        if(TextUtils.isEmpty(url) || params == null || params.isEmpty()){
            return url;
        }
        Set<Map.Entry<String,String>> entrySet= params.entrySet();
        for(Iterator<Map.Entry<String,String>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
            Map.Entry<String,String> entry = iterator.next();
            if (entry == null) {
                continue;
            }
            url = replaceParam(url,entry.getKey(),entry.getValue());
        }
        return url;
    }
}

/*
 * Declares QueryParams, which is constructed from a HashMap of string keys to string values.
 */
package app.cache.params;

import java.util.HashMap;

public class QueryParams {
    public QueryParams(HashMap<String, String> params) {
    }
}

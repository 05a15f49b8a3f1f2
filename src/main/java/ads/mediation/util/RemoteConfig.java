/*
 * Plain concatenation with no separator added: a baseUrl ending in "/" plus the endpoint "api/x"
 * gives the base followed by "api/x".
 */
package ads.mediation.util;

import android.content.Context;

/** The URL of a request to the app's config server: the server's base URL followed by the request's endpoint. */
public final class RemoteConfig {
    private RemoteConfig() {
    }

    public static String buildRequestUrl(Context context, boolean secondary, String baseUrl, String endpoint) {
        return baseUrl + endpoint;
    }
}

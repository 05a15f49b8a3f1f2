/*
 * Holds the gateway response that a renderer works from and builds the JSON carried by
 * render-error reports.
 */
package ads.loader;

import org.json.JSONObject;

import ads.sdk.core.internal.data.AdResponse;
import ads.sdk.core.internal.request.AdRequest;
import ads.sdk.core.internal.util.JsonUtils;

/** Base of a self-rendered express ad: the gateway answer it renders, its links and its render-error report. */
public class AdViewBase {
    public AdResponse promoData;

    public AdViewBase(AdResponse response) {
        this.promoData = response;
    }

    /** The link as it is opened: no link is opened as an empty one. */
    public String processUrl(String url) {
        // Turning null into "" lets callers pass the result on without checking for null.
        return url == null ? "" : url;
    }

    /** The request's placement, id and ad type, as the render-error events carry them. */
    public String getReportInfo(AdRequest request) {
        JSONObject info = new JSONObject();
        JsonUtils.put(info, "pid", request.getPosId());
        JsonUtils.put(info, "rid", request.getRequestId());
        // A missing ad type is sent as -1, otherwise as its enum ordinal, so reordering AdTypeEnum
        // changes the reported numbers.
        JsonUtils.put(info, "adt", request.getAdType() == null ? -1 : request.getAdType().ordinal());
        return info.toString();
    }
}

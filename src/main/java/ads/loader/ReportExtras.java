/*
 * Builds one JSON string for each event.
 */
package ads.loader;

import org.json.JSONObject;

import ads.sdk.core.internal.types.AdTypes.AdTypeEnum;
import ads.sdk.core.internal.util.JsonUtils;

/** The extras of a load or failure event: the ad type, a text and two numbers, as JSON. */
public final class ReportExtras {

    public static String build(AdTypeEnum adTypeEnum, String text, int first, int second) {
        JSONObject extras = new JSONObject();
        // The ad type goes out as its ordinal, so the enum's order is part of the report format; a
        // null adTypeEnum throws NullPointerException here.
        JsonUtils.put(extras, "adt", adTypeEnum.ordinal());
        JsonUtils.put(extras, "text", text);
        JsonUtils.put(extras, "first", first);
        JsonUtils.put(extras, "second", second);
        return extras.toString();
    }
}

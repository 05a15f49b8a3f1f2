package ad.sdk.core.impl.common;

import java.util.HashMap;
import java.util.Map;

import ad.sdk.core.impl.params.AdParams;

/** Stand-in for the express ad SDK's placement registry (outside code that can't be had): the last params of each placement. */
public final class AdSdkHelper {
    public static final Map<String, AdParams> placements = new HashMap<>();

    public static void updateParams(AdParams params) {
        placements.put(params.getPlacementId(), params);
    }

    public static AdParams getPlacementConfig(String placementId) {
        return placements.get(placementId);
    }
}

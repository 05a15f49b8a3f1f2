package com.miui.zeus.mimo.sdk.server.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the ad SDK's ad model (outside code that can't be had): one ad of the ad server's
 * answer, filled from its JSON by Gson.
 */
public class BaseAdInfo {
    /** The SDK's shared map of the shown ad's facts, which the host's stats report is filled into. */
    public static HashMap<String, String> adInfoMap = new HashMap<String, String>();

    public long id;
    public List<String> assetUrls = new ArrayList<String>();

    public long refreshInterval;
    public int circulationMaxTime;
    public String templateType;

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public long getId() {
        return id;
    }

    public String getFirstAssetUrl() {
        return assetUrls.isEmpty() ? "" : assetUrls.get(0);
    }

    public String getTemplateType() {
        return templateType;
    }
}

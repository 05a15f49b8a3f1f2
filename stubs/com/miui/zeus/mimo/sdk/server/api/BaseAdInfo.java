package com.miui.zeus.mimo.sdk.server.api;

/**
 * Stand-in for the ad SDK's ad model (outside code that can't be had): one ad of the ad server's
 * answer, filled from its JSON by Gson.
 */
public class BaseAdInfo {

    public long refreshInterval;
    public int circulationMaxTime;
    public String templateType;

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public String getTemplateType() {
        return templateType;
    }
}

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

    // the ad's app and the "open the installed app" popup that follows its install
    public String packageName;
    public String brand;
    public String iconUrl;
    public String deeplink;
    public String validationInfo;
    public String upId;
    public String downloadStartActivityClassName;
    public long downloadStartTime;
    public boolean popupActivate;
    public Parameters parameters;

    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getBrand() {
        return brand;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getUpId() {
        return upId;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public Parameters getParameters() {
        return parameters;
    }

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

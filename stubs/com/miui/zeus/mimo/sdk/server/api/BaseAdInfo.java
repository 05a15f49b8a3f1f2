package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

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
    // the click: where it leads, what it downloads, the areas that take none, and the monitor urls of each step
    public String landingPageUrl;
    public String actionUrl;
    public String floatCardData;
    public String jumpTargetType;
    public boolean appDownloadAd;
    public boolean aa;
    public String adPassBack;
    public List<String> disabledClickAreas = new ArrayList<String>();
    public List<String> viewMonitorUrls = new ArrayList<String>();
    public List<String> clickMonitorUrls = new ArrayList<String>();
    public List<String> playMonitorUrls = new ArrayList<String>();
    public List<String> stopMonitorUrls = new ArrayList<String>();
    public List<String> finishMonitorUrls = new ArrayList<String>();
    public transient ClickEventType clickEventType;

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public String getJumpTargetType() {
        return jumpTargetType;
    }

    public boolean isAppDownloadAd() {
        return appDownloadAd;
    }

    public boolean isAA() {
        return aa;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public void setClickEventType(ClickEventType clickEventType) {
        this.clickEventType = clickEventType;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    /** A copy of this ad through its JSON. */
    public BaseAdInfo cloneByJson() {
        return GsonHolder.b().fromJson(GsonHolder.b().toJson(this), getClass());
    }

    // the banner: its creative (kept in the local cache), texts, the app's facts, its refresh and the DSP's weights
    public boolean useMsaDiskLruCache;
    public String imgLocalPath;
    public transient android.app.Activity launchActivity;
    public String summary;
    public String adMark;
    public String bannerText;
    public boolean useAppElements;
    public String appName;
    public String appDeveloper;
    public String appVersion;
    public String appPrivacy;
    public String appPermission;
    public com.google.gson.JsonArray dspWeight;

    public String getAssetImageUrl() {
        return getFirstAssetUrl();
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public void setLaunchActivity(android.app.Activity launchActivity) {
        this.launchActivity = launchActivity;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public int getCirculationMaxTime() {
        return circulationMaxTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getAdMark() {
        return adMark;
    }

    public CharSequence getAdMarkSpannable() {
        return adMark;
    }

    public String getBannerText() {
        return bannerText;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public org.json.JSONArray getDspWeight() {
        try {
            return dspWeight == null ? null : new org.json.JSONArray(dspWeight.toString());
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    // what the template ads read besides: the HTML template, the button's text, the local copy of the icon, and how
    // a video ad may be skipped and ends
    public String h5Template;
    public String buttonName;
    public Integer skipMode;
    public long skipTime;
    public boolean autoSkip;
    public transient String iconLocalPath;

    public String getH5Template() {
        return h5Template;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    /** The ad's skip mode (0: an end page follows the video), or the given default when the ad names none. */
    public static int getSkipMode(BaseAdInfo adInfo, int defaultMode) {
        return adInfo == null || adInfo.skipMode == null ? defaultMode : adInfo.skipMode;
    }

    /** Whether the video may be skipped: after the ad's skip time, or, when it names none, as the caller judges the default. */
    public boolean isShowSkipButton(long position, long duration, long defaultSeconds, boolean pastDefault) {
        return skipTime > 0 ? position >= skipTime * 1000 : pastDefault;
    }

    /** Whether the ad closes itself when its video has ended. */
    public boolean rewardAutoSkip() {
        return autoSkip;
    }

    // the reward, feed and native ads (and the splash and the interstitial): the video and local copies of the assets, the native ad's texts and kind,
    // its images, and the app's screenshots (with their local copies) that the app-store reward pages show
    public String videoUrl;
    public String templateAppName;
    public String title;
    public int targetType;
    public int adStyle;
    public List<String> imgUrls = new ArrayList<String>();
    public List<String> appScreenshotUrls = new ArrayList<String>();
    public transient String videoLocalPath;
    public transient java.util.Map<String, String> appScreenshotsLocalPath;

    public String getTemplateAppName() {
        return templateAppName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoAd() {
        return videoUrl != null && !videoUrl.isEmpty();
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public void setIconLocalPath(String iconLocalPath) {
        this.iconLocalPath = iconLocalPath;
    }

    public String getTitle() {
        return title;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public List<String> getImageList() {
        return imgUrls;
    }

    public List<String> getAppScreenshotUrls() {
        return appScreenshotUrls;
    }

    public void setAppScreenshotsLocalPath(java.util.Map<String, String> appScreenshotsLocalPath) {
        this.appScreenshotsLocalPath = appScreenshotsLocalPath;
    }
}

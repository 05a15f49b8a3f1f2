/*
 * Holds one ad's settings as sent by the ad backend, built by from() out of an ad info record and
 * its parameters block. Popup timing and scene values are kept as raw strings and only parsed when
 * read. The time getters turn seconds into milliseconds and fall back to fixed defaults when the
 * string is empty, unparsable or not positive, and getPopScene clamps to 0 or 1. Parse failures
 * are logged, never thrown, so these getters always return a usable number. Fields are public and
 * setters are plain assignments, so values can also be changed directly.
 */
package app.ad.model;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.util.Logger2;
import ad.util.TimeUtils;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;

/**
 * 从广告后台下发的配置
 **/
public class AdConfig {
    // 广告id
    public long adId;
    // 应用包名
    public String packageName;
    public String upId;
    // 品牌
    public String brand;
    // 应用图标
    public String iconUrl;
    // deeplink
    public String deeplink;
    // 校验信息
    public String validationInfo;
    // 广告下发时间
    public long timestamp;
    // 展示样式
    public String popStyle;
    // 弹框展示时间，单位s，大于0有效，默认5s
    public String popExposedTime;
    // 弹框展示间隔，单位s，大于0有效，默认15s
    public String popExposedIntervalTime;
    // 安装缓存时间，单位s，大于0有效，转换为ms
    public String installCacheTime;
    // 弹框场景，0或1，其他按0处理
    public String popScene;
    // 下载启动Activity类名
    public String downloadStartActivityClassName;

    /**
     * Returns null when the ad info or its parameters block is null. Otherwise it copies the ad's
     * identity, display and launch fields, then the popup settings from the parameters. The
     * timestamp is the caller's loadTime, not a value read from the ad info.
     */
    public static AdConfig from(BaseAdInfo adInfo, long loadTime) {
        if (adInfo == null) {
            return null;
        }
        BaseAdInfo.Parameters ps = adInfo.getParameters();
        if (ps == null) {
            return null;
        }
        AdConfig config = new AdConfig();
        config.setAdId(adInfo.getId());
        config.setPackageName(adInfo.getPackageName());
        config.setTimestamp(loadTime);
        config.setBrand(adInfo.getBrand());
        config.setIconUrl(adInfo.getIconUrl());
        config.setDeeplink(adInfo.getDeeplink());
        config.setValidationInfo(adInfo.getValidationInfo());
        config.setUpId(adInfo.getUpId());
        config.setDownloadStartActivityClassName(adInfo.getDownloadStartActivityClassName());
        config.setPopStyle(ps.popStyle);
        config.setPopExposedTime(ps.popExposedTime);
        config.setPopExposedIntervalTime(ps.popExposedIntervalTime);
        config.setInstallCacheTime(ps.installCacheTime);
        config.setPopScene(ps.popScene);
        return config;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public long getAdId() {
        return adId;
    }

    public String getUpId() {
        return upId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Parses the seconds string and scales it by MILLIS_PER_SECOND. Empty, unparsable, zero or
     * negative input all end at or below 0 and fall back to 5 seconds. Example: "3" gives 3 ×
     * MILLIS_PER_SECOND, while "0", "-2" or "abc" give 5 × MILLIS_PER_SECOND.
     */
    public long getPopExposedTime() {
        long showTime = -1;
        if (!TextUtils.isEmpty(popExposedTime)) {
            try {
                showTime = Long.parseLong(popExposedTime);
                showTime = showTime * TimeUtils.MILLIS_PER_SECOND;
            } catch (Exception e) {
                // Only the exception message is logged, and the method carries on with showTime
                // still at -1.
                String message = e.getMessage();
                Logger2.error(TextDecoder.decode(new byte[] {}, 182), message);
            }
        }
        // Because showTime starts at -1, this single check covers the empty-string path, the
        // parse-failure path and non-positive values.
        if (showTime <= 0) {
            showTime = 5 * TimeUtils.MILLIS_PER_SECOND;
        }
        return showTime;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    /**
     * Uses the same parse-and-scale rule as getPopExposedTime, but falls back to MILLIS_PER_DAY
     * instead of a multiple of seconds. Example: "60" gives 60 × MILLIS_PER_SECOND, while "" or
     * "-1" give MILLIS_PER_DAY.
     */
    public long getInstallCacheTime() {
        long cacheTime = -1;
        if (!TextUtils.isEmpty(installCacheTime)) {
            try {
                cacheTime = Long.parseLong(installCacheTime);
                cacheTime = cacheTime * TimeUtils.MILLIS_PER_SECOND;
            } catch (Exception e) {
                String message = e.getMessage();
                Logger2.error(StringDecoder.decode(new byte[] {}, 19), message);
            }
        }
        if (cacheTime <= 0) {
            cacheTime = TimeUtils.MILLIS_PER_DAY;
        }
        return cacheTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    /**
     * Uses the same rule again with a 15-second fallback, so an interval of "0" yields 15 ×
     * MILLIS_PER_SECOND rather than zero.
     */
    public long getPopExposedIntervalTime() {
        long intervalTime = -1;
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            try {
                intervalTime = Long.parseLong(popExposedIntervalTime);
                intervalTime = intervalTime * TimeUtils.MILLIS_PER_SECOND;
            } catch (Exception e) {
                String message = e.getMessage();
                Logger2.error(TextDecoder.decode(new byte[] {}, 34), message);
            }
        }
        if (intervalTime <= 0) {
            intervalTime = 15 * TimeUtils.MILLIS_PER_SECOND;
        }
        return intervalTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getBrand() {
        return brand;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns an int although the field is a string. Empty or null returns 0 at once. An
     * unparsable value keeps -1, which, like any value outside 0..1, is mapped to 0. Example: "1"
     * gives 1, while "2" or "x" give 0.
     */
    public int getPopScene() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }
        int scene = -1;
        try {
            scene = Integer.parseInt(popScene);
        } catch (Exception e) {
            String message = e.getMessage();
            Logger2.error(StringDecoder.decode(new byte[] {}, 173), message);
        }
        if (scene < 0 || scene > 1) {
            scene = 0;
        }
        return scene;
    }


}

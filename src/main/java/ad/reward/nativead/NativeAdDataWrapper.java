/*
 * Exposes a BaseAdInfo through the NativeAdData interface, reading every field from the current
 * adInfo on each call. While no info is set, each getter returns null, or 0 for the two int
 * getters. The app name, developer, privacy, permission and version getters also return null
 * unless isUseAppElements is true. Some fields are renamed on the way: description comes from
 * getSummary, button text from getButtonName and ad type from getTargetType.
 */
package ad.reward.nativead;

import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public class NativeAdDataWrapper implements NativeAdData {
    /**
     * Set through setAdInfo and replaceable at any time; nothing is cached, so getters always
     * reflect the latest assignment.
     */
    public BaseAdInfo adInfo;


    @Override
    public String getAppName() {
        if (adInfo == null) return null;
        // App-specific details are hidden when the ad info says not to use app elements, even if
        // the values exist.
        if (!adInfo.isUseAppElements()) return null;
        return adInfo.getAppName();
    }

    @Override
    public String getTitle() {
        if (adInfo == null) return null;
        return adInfo.getTitle();
    }

    @Override
    public String getDesc() {
        if (adInfo == null) return null;
        return adInfo.getSummary();
    }

    @Override
    public String getIconUrl() {
        if (adInfo == null) return null;
        return adInfo.getIconUrl();
    }

    @Override
    public String getButtonText() {
        if (adInfo == null) return null;
        return adInfo.getButtonName();
    }

    @Override
    public int getAdType() {
        // A missing adInfo gives 0, which callers cannot tell apart from a real type of 0.
        if (adInfo == null) return 0;
        return adInfo.getTargetType();
    }

    @Override
    public int getAdStyle() {
        if (adInfo == null) return 0;
        return adInfo.getAdStyle();
    }

    @Override
    public String getAppDeveloper() {
        if (adInfo == null) return null;
        if (!adInfo.isUseAppElements()) return null;
        return adInfo.getAppDeveloper();
    }

    @Override
    public String getAppPrivacy() {
        if (adInfo == null) return null;
        if (!adInfo.isUseAppElements()) return null;
        return adInfo.getAppPrivacy();
    }

    @Override
    public String getAppPermission() {
        if (adInfo == null) return null;
        if (!adInfo.isUseAppElements()) return null;
        return adInfo.getAppPermission();
    }

    @Override
    public String getAppVersion() {
        if (adInfo == null) return null;
        if (!adInfo.isUseAppElements()) return null;
        return adInfo.getAppVersion();
    }

    @Override
    public String getVideoUrl() {
        if (adInfo == null) return null;
        return adInfo.getVideoUrl();
    }

    @Override
    public List<String> getImageList() {
        if (adInfo == null) return null;
        // The list is handed out as returned by adInfo, with no copy made here.
        return adInfo.getImageList();
    }

    @Override
    public String getAdMark() {
        if (adInfo == null) return null;
        return adInfo.getAdMark();
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }
}

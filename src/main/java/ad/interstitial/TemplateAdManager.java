/*
 * Loads, binds and shows template ads from the mediation SDK, keyed by each AdInfo id.
 * scheduleTemplateLoad posts loadTemplateAd to the main thread, which inflates a container from
 * the top activity and passes it to requestTemplateAds. On success the first returned ad is
 * wrapped in an AdView, stored in adWrappers and handed back through adInfo.onAdViewReady. When
 * the host later calls onAdBound, the wrapper's view is placed and bound, and the onBind callback
 * from attachRenderListener records the container in containerViews and calls showTemplateAd,
 * which drops the wrapper and starts the ad with a TemplateAdInteractionHandler. releaseContainer,
 * discardAd and the destroy listener clear the maps afterwards.
 */
package ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ads.mediation.model.AdData;
import ad.container.AdHost;
import ad.container.AdInfo;
import ad.container.AdManager2;
import ads.mediation.model.AdView;
import ads.mediation.model.ViewBinder;
import app.cache.config.SdkBridge;
import ads.mediation.util.AppLog;
import ads.mediation.util.MainThread;
import ads.mediation.view.ViewRemover;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.List;

public class TemplateAdManager {
    /**
     * Loaded wrappers waiting to be shown, keyed by AdInfo id; an entry lives from load success
     * until showTemplateAd or discardAd removes it.
     */
    public SparseArray<AdView> adWrappers = new SparseArray();
    /**
     * Top activity captured by the latest loadTemplateAd; each load overwrites it.
     */
    public Activity activity;
    /**
     * Containers of bound ads, keyed by AdInfo id; filled only in onBind and cleared by
     * releaseContainer, discardAd or the destroy listener.
     */
    public SparseArray<ViewGroup> containerViews = new SparseArray();
    /**
     * Id of the last ad whose onBind went through, so repeated binds of that id are ignored;
     * starting at -2 lets the first bind of any other id proceed.
     */
    public int boundAdId = -2;

    // the show: the template container goes to the host's overlay container and is bound, which shows the ad
    public void onAdBound(AdInfo adInfo, AdHost adHost) {
        AdView adView = this.adWrappers.get(adInfo.getId());
        // No wrapper means the ad was never loaded, was already shown (showTemplateAd removes it)
        // or was discarded, so the show fails at once.
        if (adView == null) {
            adInfo.onShowFailed("", "");
            return;
        }
        adHost.handleViewAction(adView.getAdView(), adInfo.getContainerKey());
        adView.bindView(new ViewBinder.Builder(adView.getAdView()).build(), null, null);
    }

    public void onAdClosed(AdInfo adInfo) {
        releaseContainer(adInfo);
    }

    public final void releaseContainer(AdInfo adInfo) {
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 22));
        if (adInfo != null) {
            // Detaches the children of the bound container before forgetting it; for a null adInfo
            // only the log call happens.
            ViewRemover.removeViews(this.containerViews.get(adInfo.getId()));
            this.containerViews.remove(adInfo.getId());
        }
    }

    public boolean isAllowed(String... strs) {
        return true;
    }

    public void discardAd(AdInfo adInfo) {
        try {
            // A null adInfo throws here and the exception is swallowed, leaving both maps
            // untouched.
            int id = adInfo.getId();
            this.adWrappers.remove(id);
            this.containerViews.remove(id);
        } catch (Exception e) {
        }
    }

    public void scheduleTemplateLoad(final AdInfo adInfo) {
        // Loading is posted to the main thread, where the inflation and the SDK calls below then
        // run.
        MainThread.runOnMainThread(new Runnable() {
            public void run() {
                TemplateAdManager.this.loadTemplateAd(adInfo);
            }
        });
    }

    public final void loadTemplateAd(final AdInfo adInfo) {
        this.activity = SdkBridge.getSharedInstance().getTopActivity();
        // Without a foreground activity nothing can be inflated, so the ad reports a show failure
        // rather than a load failure.
        if (this.activity == null) {
            AppLog.logDebugTagged(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 151));
            adInfo.onShowFailed(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 178), "", "");
            return;
        }
        AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 201) + adInfo.getPlacementId());
        // The inflated layout itself is never attached; only the child found by id is used as the
        // template container.
        ViewGroup container = (ViewGroup) this.activity.getLayoutInflater().inflate(2131492953, null, false).findViewById(2131297189);
        requestTemplateAds(this.activity, adInfo, container);
    }

    public final void requestTemplateAds(Activity activity, final AdInfo adInfo, final ViewGroup container) {
        AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 100));
        MMAdTemplate mMAdTemplate = new MMAdTemplate(activity, adInfo.getPlacementId());
        mMAdTemplate.onCreate();
        MMAdConfig mMAdConfig = new MMAdConfig();
        // Asks for one ad at a 1080 by 1920 image size, with the inflated container handed to the
        // SDK as its template container.
        mMAdConfig.imageHeight = 1920;
        mMAdConfig.imageWidth = 1080;
        mMAdConfig.adCount = 1;
        container.setPadding(1, 1, 1, 1);
        mMAdConfig.setTemplateContainer(container);
        mMAdTemplate.load(mMAdConfig, new MMAdTemplate.TemplateAdListener() {
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // onLoaded is reported before the list is checked, so a null or empty list, or a
                // null first item, yields onLoaded followed by onLoadFailed.
                adInfo.onLoaded();
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 114));
                    adInfo.onLoadFailed(StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 119), "", "");
                    return;
                }
                // Only the first ad is used; adCount is set to 1 in the config.
                MMTemplateAd mMTemplateAd = list.get(0);
                AdView adView = new AdView(SdkBridge.getSharedInstance().getApplication(), adInfo);
                // The main image is a bundled drawable decoded and copied as a mutable RGB_565
                // bitmap, not an image taken from the ad.
                adView.setMainImage(BitmapFactory.decodeResource(SdkBridge.getSharedInstance().getApplication().getResources(), 2131230996).copy(Bitmap.Config.RGB_565, true));
                adView.setPayload(mMTemplateAd);
                adView.setAdTag(StringDecoder.decode(new byte[]{}, 179));
                adView.setView(container);
                // Stored before onAdViewReady so the wrapper is in place once the host learns the
                // ad is ready; onAdBound finds it by this id.
                TemplateAdManager.this.adWrappers.put(adInfo.getId(), adView);
                TemplateAdManager.this.attachDismissCallback(adInfo, mMTemplateAd);
                TemplateAdManager.this.attachRenderListener(adInfo, adView);
                adInfo.onAdViewReady(adView);
                AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 180) + adInfo.getId());
            }

            public void onTemplateAdLoadError(MMAdError error) {
                AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 102) + error.errorCode + StringDecoder2.decode(new byte[]{}, 109) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 50) + error.errorMessage);
                adInfo.onLoadFailed(StringDecoder.decode(new byte[]{}, 200), "", String.valueOf(error.errorCode), StringDecoder.decode(new byte[]{}, 5) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 177) + error.errorMessage);
                TemplateAdManager.this.releaseContainer(adInfo);
            }
        });
    }

    // Drops the cached container and destroys the template ad when the ad info is destroyed.
    public final void attachDismissCallback(final AdInfo adInfo, final MMTemplateAd templateAd) {
        adInfo.setDestroyListener(new AdInfo.DestroyListener() {
            public void onDestroy() {
                if (adInfo != null) {
                    TemplateAdManager.this.containerViews.remove(adInfo.getId());
                }
                MMTemplateAd ad = templateAd;
                if (ad != null) {
                    ad.destroy();
                }
            }
        });
    }

    public final void attachRenderListener(final AdInfo adInfo, AdView adView) {
        adView.setClickListener(new AdData.AdClickListener() {
            public void onBind(ViewBinder viewBinder, List<View> list, FrameLayout.LayoutParams layoutParams) {
                AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 29));
                // Guards against a repeated bind of the same ad; boundAdId is set before
                // showTemplateAd runs, so a re-entrant bind for this id also stops here.
                if (TemplateAdManager.this.boundAdId != adInfo.getId()) {
                    TemplateAdManager.this.fillContainerLayout(adInfo);
                    TemplateAdManager.this.boundAdId = adInfo.getId();
                    // The bound view is recorded so releaseContainer can later remove its
                    // children.
                    ViewGroup container = (ViewGroup) viewBinder.getView();
                    TemplateAdManager.this.containerViews.put(adInfo.getId(), container);
                    TemplateAdManager.this.showTemplateAd(adInfo, container);
                }
            }
        });
    }

    public final void fillContainerLayout(AdInfo adInfo) {
        String containerKey = adInfo.getContainerKey();
        // Unless the key matches one particular container key or the landscape skip applies, the
        // host container is stretched to fill its parent in both directions (-1 is MATCH_PARENT).
        if (!StringDecoder.decode(new byte[]{}, 189).equals(containerKey) && !shouldSkipLandscape(adInfo)) {
            FrameLayout layout = AdManager2.getInstance4().getContainer(containerKey);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.height = -1;
            layoutParams.width = -1;
            layout.setLayoutParams(layoutParams);
        }
    }

    public final boolean shouldSkipLandscape(AdInfo adInfo) {
        String style = adInfo.getStyle();
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so the skip holds only when the
        // style contains the given marker and the top activity is in landscape.
        int orientation = SdkBridge.getSharedInstance().getTopActivity().getResources().getConfiguration().orientation;
        return style.contains(StringDecoder.decode(new byte[]{}, 106)) && orientation == 2;
    }

    public final void showTemplateAd(AdInfo adInfo, ViewGroup viewGroup) {
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 208));
        AdView adView = this.adWrappers.get(adInfo.getId());
        // The wrapper is removed before showing, so a later onAdBound for this id fails its
        // lookup; the SDK ad itself lives on until the destroy listener destroys it.
        this.adWrappers.remove(adInfo.getId());
        ((MMTemplateAd) adView.getPayload()).showAd(new TemplateAdInteractionHandler(this, adInfo));
    }

}

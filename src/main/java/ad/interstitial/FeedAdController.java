/*
 * Keeps two maps of SDK loaders keyed by the record's id: feedAds for feed ads and nativeAds for
 * native ads. loadIfSupported starts a feed load and reports loaded once resources are cached;
 * onAdReady later wraps that loader's view in a new FrameLayout, hands it to the host and shows
 * it, forwarding show, click, close and render failure to the record. requestAd loads a native ad
 * and passes its title, description and data to the record in an AdView whose bind callback wires
 * clicks and show. destroyAd and releaseAd remove and free the loaders.
 */
package ad.interstitial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

import ad.container.AdHost;
import ad.container.AdInfo;
import ad.reward.nativead.NativeAdLoader;
import ads.mediation.model.AdView;
import app.feed.ad.FeedAdLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The feed (native) ads: a feed ad is loaded by the ad SDK's feed loader (app/feed/ad) and shown in the host's
 * container; a feed request (handleAction) loads the SDK's native ad, whose data the ad record hands on and whose
 * view, once bound, reports its clicks and show.
 */
public class FeedAdController {
    /**
     * Keyed by AdInfo.getId, not the placement, so each record keeps its own loader, and a second
     * load for the same id replaces the entry.
     */
    public final Map<Integer, FeedAdLoader> feedAds = new HashMap<>();
    public final Map<Integer, NativeAdLoader> nativeAds = new HashMap<>();

    public void updateAdSize() {
    }

    public void loadIfSupported(final AdInfo adInfo) {
        FeedAdLoader loader = new FeedAdLoader();
        // Stored before loading, so onAdReady can find the loader once the cached callback has
        // fired.
        feedAds.put(adInfo.getId(), loader);
        loader.loadAd(adInfo.getPlacementId(), new FeedAd.FeedLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdResourceCached() {
                // Loaded is reported only when resources are cached; request success alone reports
                // nothing.
                adInfo.onLoaded();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                // Removed on failure, so a later onAdReady finds no loader and reports a show
                // failure.
                feedAds.remove(adInfo.getId());
                adInfo.onLoadFailed(String.valueOf(errorCode), errorMsg);
            }
        });
    }

    public void requestAd(final AdInfo adInfo) {
        final NativeAdLoader loader = new NativeAdLoader();
        nativeAds.put(adInfo.getId(), loader);
        loader.loadAd(adInfo.getPlacementId(), new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(NativeAdData data) {
                AdView adView = new AdView(null, adInfo);
                adView.setTitle(data.getTitle());
                adView.setDescription(data.getDesc());
                adView.setPayload(data);
                // Interaction is wired only once onBind supplies the view group, so clicks and
                // shows are reported for that bound view.
                adView.setContainerListener(new AdView.AdContainerListener() {
                    @Override
                    public void onBind(ViewGroup view, List<View> clickViews, FrameLayout.LayoutParams events) {
                        loader.bindInteraction(view, new NativeAd.NativeAdInteractionListener() {
                            @Override
                            public void onAdClick() {
                                adInfo.onClicked();
                            }

                            @Override
                            public void onAdShow() {
                                adInfo.markShown();
                            }
                        });
                    }
                });
                // Posts the loaded event, then hands the AdView to the record's load callback, if
                // one is set.
                adInfo.onAdViewReady(adView);
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                // Only the native loader is dropped; the feed map is not touched.
                nativeAds.remove(adInfo.getId());
                adInfo.onLoadFailed(String.valueOf(errorCode), errorMsg);
            }
        });
    }

    public void onAdReady(final AdInfo adInfo, AdHost adHost) {
        FeedAdLoader loader = feedAds.get(adInfo.getId());
        // Both a missing loader and a loader without a view end in a show failure, and nothing is
        // handed to the host.
        View adView = loader == null ? null : loader.getAdView();
        if (adView == null) {
            adInfo.onShowFailed("", "");
            return;
        }
        // A new FrameLayout wraps the ad view on each call, and the host receives it with the
        // container key before the SDK shows into it.
        FrameLayout container = new FrameLayout(adHost.getActivity());
        container.addView(adView);
        adHost.handleViewAction(container, adInfo.getContainerKey());
        // Show, click, close and render failure are forwarded to the record; the video callbacks
        // report nothing.
        loader.showAd(adHost.getActivity(), container, new FeedAd.FeedInteractionListener() {
            @Override
            public void onAdShow() {
                adInfo.markShown();
            }

            @Override
            public void onAdClick() {
                adInfo.onClicked();
            }

            @Override
            public void onAdClosed() {
                adInfo.onClosed();
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                adInfo.onShowFailed(String.valueOf(errorCode), errorMsg);
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }
        });
    }

    public void destroyAd(AdInfo adInfo) {
        // Frees the feed loader if present, but posts a close with result 0 even when no ad was
        // loaded.
        FeedAdLoader loader = feedAds.remove(adInfo.getId());
        if (loader != null) {
            loader.destroyAd();
        }
        adInfo.markClosed();
    }

    /**
     * Frees both loaders for the id without posting any event, unlike destroyAd.
     */
    public void releaseAd(AdInfo adInfo) {
        FeedAdLoader loader = feedAds.remove(adInfo.getId());
        if (loader != null) {
            loader.destroyAd();
        }
        NativeAdLoader nativeLoader = nativeAds.remove(adInfo.getId());
        if (nativeLoader != null) {
            nativeLoader.destroy();
        }
    }
}

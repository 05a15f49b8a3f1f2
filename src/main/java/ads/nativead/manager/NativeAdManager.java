/*
 * Tracks native ads by request id in two SparseArrays, one for ad data and one for the view that
 * shows it, plus a single slot for the current splash view. dispatchNativeAd fetches cached ad
 * data for a request, picks a view class from the placement and open type, and schedules show 200
 * ms later. show wires a close listener, registers the view, and renders it against a host or a
 * listener from AdManager2. The close methods find a stored view by id or by source name and call
 * its onShown; the close listener then drops that id's entries from both arrays.
 */
package ads.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.cache.config.SdkBridge;
import ads.mediation.util.AppLog;
import ads.mediation.util.DelayedTaskRunner;
import ads.mediation.model.AdData;
import ads.mediation.model.AdView;
import app.ads.nativead.view.AdEventListener;
import app.ads.nativead.view.CloseListener;
import ui.banner.AdBannerView;
import ui.banner.BannerAdView;
import ui.banner.BannerView;
import ui.banner.BannerView2;
import ui.banner.JsonLayoutView;
import ui.banner.GifBannerView;
import ui.banner.ImageBannerView;
import ui.banner.PromoCardView;
import ui.banner.PromoView;
import ui.banner.SplashAdView;
import ad.container.AdHost;
import ad.container.AdInfo;
import ad.container.AdManager2;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class NativeAdManager {
    public String TAG = StringDecoder2.decode(new byte[]{},219);
    /**
     * Ad data keyed by request id. putNativeData keeps the first entry for an id and ignores ids
     * below zero. Entries leave only through removeNativeData.
     */
    private SparseArray<AdData> nativeDataArray = new SparseArray<>();
    /**
     * Views keyed by request id. Unlike the data array, a later put for the same id overwrites the
     * earlier view.
     */
    private SparseArray<AdEventListener> nativeViewArray = new SparseArray<>();
    /**
     * The one splash view created by showNatSplash. The close listener clears it when the request
     * id is -1.
     */
    private SplashAdView nativeSplashView;

    // Picks the view class from the request's open type and ad style.
    private AdEventListener getMsgViewByOpentype(Context context, AdInfo request, AdView placeholderStub) {
        String openType = request.getOpenType();
        int substyle = AdInfo.toInt(request.getAdStyle(), 0);
        // 65535 means no match. The switch checks the hash first and then confirms with equals,
        // because different strings can share a hash. An open type that matches no case leaves c
        // unchanged, and the method returns null.
        char c = 65535;
        switch (openType.hashCode()) {
            case -1396342996:
                if (openType.equals(StringDecoder.decode(new byte[]{},196))) {
                    c = 2;
                    break;
                }
                break;
            case -985760068:
                if (openType.equals(StringDecoder2.decode(new byte[]{},132))) {
                    c = 3;
                    break;
                }
                break;
            case -895866265:
                if (openType.equals(StringDecoder2.decode(new byte[]{},5))) {
                    c = 4;
                    break;
                }
                break;
            case 108417:
                if (openType.equals(StringDecoder2.decode(new byte[]{},28))) {
                    c = 1;
                    break;
                }
                break;
            case 3226745:
                if (openType.equals(StringDecoder.decode(new byte[]{},143))) {
                    c = 0;
                    break;
                }
                break;
        }
        if (c == 0) {
            return new GifBannerView(context, placeholderStub);
        }
        if (c == 1) {
            return new BannerAdView(context, placeholderStub);
        }
        if (c == 2) {
            // With c == 2, a substyle of 5 gives BannerView2, 6 to 8 give ImageBannerView, and any
            // other value, such as 4 or 9, gives BannerView.
            if (substyle == 5) {
                return new BannerView2(context, placeholderStub);
            }
            if (substyle > 5 && substyle < 9) {
                return new ImageBannerView(context, placeholderStub);
            }
            return new BannerView(context, placeholderStub);
        } else if (c != 3) {
            if (c != 4) {
                return null;
            }
            return new SplashAdView(context, placeholderStub);
        } else if (substyle == 16 ||substyle == 17 ||substyle == 18) {
            return new PromoView(context, placeholderStub);
        } else {
            return new PromoCardView(context, placeholderStub);
        }
    }

    private void show(AdInfo request, AdHost host, AdEventListener nativeAdView) {
        // On close, an id other than -1 drops both the view and the data entry. An id of -1 only
        // clears the splash slot, since putBaseNativeView never stores negative ids.
        nativeAdView.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (request.getId() != -1) {
                    NativeAdManager.this.removeBaseNativeView(request.getId());
                    NativeAdManager.this.removeNativeData(request.getId());
                    return;
                }
                NativeAdManager.this.nativeSplashView = null;
            }
        });
        // The view is registered before rendering, so lookups by id made once rendering starts can
        // find it.
        putBaseNativeView(request.getId(), nativeAdView);
        if (host != null) {
            nativeAdView.onRendered(host);
        } else {
            // With no host supplied, the view renders against a listener that AdManager2 builds
            // from the request.
            nativeAdView.onRendered(AdManager2.getInstance4().createAdListener(request));
        }
    }

    public boolean closeEmbeddedAd(AdInfo request) {
        // Attaches the request as a child of the record with the same id, then calls onShown on
        // the stored view, the same call closeNativeAdById uses. Every path returns false,
        // including when no record is found.
        AdInfo record = AdManager2.getInstance4().findRecordById(request.getId());
        if (record == null) {
            return false;
        }
        record.addChild(request);
        AdEventListener nativeAd = this.nativeViewArray.get(request.getId());
        if (nativeAd != null) {
            nativeAd.onShown();
            return false;
        }
        return false;
    }

    public void closeNativeAD(String placementId) {
        // Scans data entries in index order and acts only on the first one that matches. Any
        // exception during the scan is logged and ends the scan.
        int i = 0;
        while (true) {
            try {
                if (i < this.nativeDataArray.size()) {
                    AdInfo request = this.nativeDataArray.valueAt(i).getRequest();
                    AppLog.logDebug(StringDecoder.decode(new byte[]{},35), StringDecoder.decode(new byte[]{},30) + request.getSourceName());
                    // TextUtils.equals treats two nulls as equal. An entry matches only if a view
                    // is also registered under its id.
                    if (TextUtils.equals(request.getSourceName(), placementId) && this.nativeViewArray.get(request.getId()) != null) {
                        AppLog.logDebugTagged(StringDecoder2.decode(new byte[]{},39), StringDecoder.decode(new byte[]{},217) + request.getId());
                        closeNativeAdById(request.getId());
                        return;
                    }
                    i++;
                } else {
                    return;
                }
            } catch (Exception e) {
                AppLog.logDebugThrowable(StringDecoder.decode(new byte[]{},94), StringDecoder2.decode(new byte[]{},190), e);
                return;
            }
        }
    }

    public void closeNativeAdById(int id) {
        // Negative ids return null from the lookup, so nothing happens for them.
        AdEventListener nativeAd = getBaseNativeViewById(id);
        if (nativeAd != null) {
            nativeAd.onShown();
        }
    }

    public boolean dispatchNativeAd(final AdInfo request, final AdHost host) {
        AdEventListener splashAdView;
        AppLog.logDebugMessage(TAG, StringDecoder2.decode(new byte[]{},176) + request.getId());
        String placement = request.getPlacement();
        AdData adSPResponseData = AdManager2.getInstance4().getCachedAd(request);
        Application application = SdkBridge.getSharedInstance().getApplication();
        // The cast runs before the null check. Casting null is allowed, so a missing cache entry
        // still reaches the false return below.
        AdView placeholderStub = (AdView) adSPResponseData;
        String adSPId = String.valueOf(request.getAdId());
        if (adSPResponseData == null) {
            AppLog.logDebugMessage(TAG, StringDecoder2.decode(new byte[]{},28));
            return false;
        }
        // Resolves the placement to one of three branches. Branch 0 uses the open-type lookup only
        // for one specific open type and otherwise uses AdBannerView. Branch 1 always uses
        // SplashAdView. Branch 2 always uses the open-type lookup. Any other placement reports an
        // error, drops the data entry and returns false.
        char c = 65535;
        int hashCode = placement.hashCode();
        if (hashCode != -1643404568) {
            if (hashCode != 108417) {
                if (hashCode == 115328330 && placement.equals(StringDecoder.decode(new byte[]{},65))) {
                    c = 0;
                }
            } else if (placement.equals(StringDecoder.decode(new byte[]{},182))) {
                c = 2;
            }
        } else if (placement.equals(StringDecoder2.decode(new byte[]{},101))) {
            c = 1;
        }
        if (c == 0) {
            if (request.getOpenType().equals(StringDecoder2.decode(new byte[]{},225))) {
                splashAdView = getMsgViewByOpentype(application, request, placeholderStub);
            } else {
                splashAdView = new AdBannerView(application, placeholderStub);
                // Before the banner renders, copies one extra onto a second key and sets a fixed
                // value on a third.
                request.putExtra(StringDecoder2.decode(new byte[]{},43), request.getExtra(StringDecoder.decode(new byte[]{},155)));
                request.putExtra(StringDecoder2.decode(new byte[]{},173), StringDecoder2.decode(new byte[]{},58));
            }
        } else if (c != 1) {
            if (c != 2) {
                request.reportError(StringDecoder.decode(new byte[]{},241), StringDecoder.decode(new byte[]{},223) + adSPId);
                AppLog.logDebugMessage(TAG, StringDecoder2.decode(new byte[]{},141) + adSPId);
                removeNativeData(request.getId());
                return false;
            }
            splashAdView = getMsgViewByOpentype(application, request, placeholderStub);
        } else {
            splashAdView = new SplashAdView(application, placeholderStub);
        }
        // A null view means getMsgViewByOpentype matched no open type. Cleanup then mirrors the
        // unknown-placement case.
        if (splashAdView == null) {
            request.reportError(StringDecoder2.decode(new byte[]{},59), StringDecoder.decode(new byte[]{},1));
            AppLog.logDebugMessage(TAG, StringDecoder.decode(new byte[]{},31));
            removeNativeData(request.getId());
            return false;
        }
        final AdEventListener nativeAdView = splashAdView;
        // The view is shown after a short delay.
        DelayedTaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                NativeAdManager.this.show(request, host, nativeAdView);
            }
        }, 200L);
        // true means the view has been scheduled, not yet shown. It is not registered by id until
        // show runs 200 ms later.
        return true;
    }

    public void eventCallBack(int id, int event, Object rewardMessage) {
        AdEventListener nativeAd = this.nativeViewArray.get(id);
        // Only event 1 is handled, as a click. Every other event code, and rewardMessage, is
        // ignored.
        if (event == 1) {
            nativeAd.onClick();
        }
    }

    public AdEventListener getBaseNativeViewById(int id) {
        // The same non-negative guard appears in putBaseNativeView and removeBaseNativeView, so
        // negative ids are never stored or looked up.
        if (id >= 0) {
            return this.nativeViewArray.get(id);
        }
        return null;
    }

    public Object getNativeDataById(int id) {
        if (id >= 0) {
            return this.nativeDataArray.get(id);
        }
        return null;
    }

    public boolean openEmbeddedAd(AdData responseData, AdHost host) {
        // Shows the data through a JsonLayoutView bound to its own request. Any Throwable,
        // including a failed cast to AdView, is printed and turned into false.
        try {
            show(responseData.getRequest(), host, new JsonLayoutView(SdkBridge.getSharedInstance().getApplication(), (AdView) responseData));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public void putBaseNativeView(int id, AdEventListener nativeAdView) {
        if (id >= 0) {
            this.nativeViewArray.put(id, nativeAdView);
        }
    }

    public void putNativeData(int id, Object adData) {
        // First write wins. A later put for a stored id is ignored until removeNativeData clears
        // it.
        if (id >= 0 && this.nativeDataArray.get(id) == null) {
            this.nativeDataArray.put(id, (AdData) adData);
        }
    }

    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            this.nativeViewArray.remove(id);
        }
    }

    public void removeNativeData(int id) {
        AppLog.logDebug(this.TAG, StringDecoder2.decode(new byte[]{},217));
        // Removes only an existing entry and logs the array size before and after. A missing id is
        // just logged, and no negative-id guard is needed because such ids are never stored.
        if (this.nativeDataArray.get(id) != null) {
            AppLog.logDebug(this.TAG, StringDecoder.decode(new byte[]{},144) + id + StringDecoder2.decode(new byte[]{},61) + this.nativeDataArray.size());
            this.nativeDataArray.remove(id);
            AppLog.logDebug(this.TAG, StringDecoder.decode(new byte[]{},156) + this.nativeDataArray.size());
            return;
        }
        AppLog.logDebug(this.TAG, StringDecoder.decode(new byte[]{},194) + id);
    }

    public void showNatSplash(AdData responseData) {
        // A previous splash view gets onShown, the same call the close paths use, before its slot
        // is overwritten. This keeps at most one splash view in the slot.
        SplashAdView nativeAdView = this.nativeSplashView;
        if (nativeAdView != null) {
            nativeAdView.onShown();
        }
        AdInfo request = responseData.getRequest();
        SplashAdView splashAdView = new SplashAdView(SdkBridge.getSharedInstance().getApplication(), (AdView) responseData);
        this.nativeSplashView = splashAdView;
        // Splash views always render against a listener from AdManager2, never a caller-supplied
        // host.
        show(request, AdManager2.getInstance4().createAdListener(request), this.nativeSplashView);
    }
}

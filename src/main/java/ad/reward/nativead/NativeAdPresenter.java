/*
 * Attaches a native ad to a caller-supplied view, turning clicks and exposure into reported events
 * and listener callbacks. The constructor builds a MonitorTracker from the app context, wraps it
 * in an AdEventTracker, and makes a handler on the main looper. setAdInfo should come before
 * bindView, because clicks and shows read adInfo when they happen. bindView installs the click
 * listener, then queues an ExposureChecker whose show callback records the launch activity and
 * reports a view. release releases the click tracker and removes any pending exposure callback
 * from the handler.
 */
package ad.reward.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import app.common.ActivityHolder;
import adsdk.internal.core.common.base.click.AdEventTracker;
import ad.exposure.ExposureChecker;
import app.monitor.MonitorTracker;
import ad.util.Logger2;
import ad.util.SdkContext;
import StringHelper.text.codec.SecondaryStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class NativeAdPresenter {
    public BaseAdInfo adInfo;

    public MonitorTracker<BaseAdInfo> monitorTracker;
    public AdEventTracker<BaseAdInfo> adEventTracker;

    public View view;

    public ExposureChecker exposureChecker;

    public Handler handler;

    public NativeAd.NativeAdInteractionListener listener;


    public NativeAdPresenter() {
        Context context = SdkContext.getAppContext();
        monitorTracker = new MonitorTracker<>(context, StringDecoder.decode(new byte[]{}, 233));
        adEventTracker = new AdEventTracker<>(context, monitorTracker);
        // Being on the main looper, every posted exposure check runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public void release() {
        if (adEventTracker != null) {
            adEventTracker.release();
        }
        if (exposureChecker != null) {
            // Removing the checker stops a queued exposure check from running after release.
            handler.removeCallbacks(exposureChecker);
        }
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void bindView(View view, NativeAd.NativeAdInteractionListener listener) {
        this.view = view;
        this.listener = listener;
        bindClick();
        // A new checker is created on every bind; when it reports the ad shown, the activity held
        // by ActivityHolder at that moment is stored on adInfo before the view event goes out.
        exposureChecker = new ExposureChecker(handler, view, new ExposureChecker.OnAdShowListener() {
            @Override
            public void onAdShow() {
                if (adInfo != null) {
                    adInfo.setLaunchActivity(ActivityHolder.getInstance().getActivity());
                }
                notifyShown();
            }
        });
        handler.removeCallbacks(exposureChecker);
        // Posting queues the checker on the main thread instead of running it inside bindView.
        handler.post(exposureChecker);
    }


    public final void bindClick() {
        // Without a bound view no click listener is set, so clicks are neither reported nor
        // forwarded.
        if (view == null) return;
        view.requestFocus();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click is reported to the monitor first, then passed to the click tracker,
                // then to the caller's listener if one was given.
                reportEvent(AdEvent.CLICK);
                adEventTracker.onAdClick(adInfo, null);
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    public final void notifyShown() {
        reportEvent(AdEvent.VIEW);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Logs the event's name and value, then reports the event together with the current adInfo,
     * which may be null if setAdInfo was never called.
     */
    public final void reportEvent(AdEvent event) {
        Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 88), new Object[]{SecondaryStringDecoder.decode(new byte[]{}, 202), event.name(),
                SecondaryStringDecoder.decode(new byte[]{}, 204), event.value()});
        monitorTracker.report(event, adInfo);
    }


}

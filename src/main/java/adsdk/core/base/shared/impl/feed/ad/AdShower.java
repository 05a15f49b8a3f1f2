/*
 * Builds the view for one feed ad from a BaseAdInfo, shows it in a host container, reports its
 * view, show, click and close events, and forwards video and click callbacks to a
 * FeedInteractionListener. renderAd stores the ad and inflates the layout; it sets
 * eventRecordLayout and videoView, which the click path and muting rely on. showAd stores the
 * activity, container and listener. For video ads it ties the shower to the activity's lifecycle,
 * then posts an ExposureChecker on the main-thread handler, and the checker's callback calls
 * reportShow. close and release undo this: they drop the click tracker, cancel the pending
 * exposure task, unregister the lifecycle callbacks and clear the activity.
 */
package adsdk.core.base.shared.impl.feed.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.common.ActivityHolder;
import adsdk.internal.core.common.base.click.AdEventTracker;
import ad.exposure.ExposureChecker;
import app.monitor.MonitorTracker;
import ad.util.Logger2;
import ad.util.ResourceUtils;
import ad.util.SdkContext;
import ad.util.ViewUtils;
import analytics.tracking.AnalyticsReporter;

public class AdShower {
    /**
     * Exposure task created by showAd. It is kept so that release can take it off the handler
     * queue.
     */
    public ExposureChecker adTask;
    public View adView;
    public FeedVideoView videoView;
    public EventRecordFrameLayout eventRecordLayout;
    /**
     * One tracker instance, which the constructor also hands to clickReporter, so click and
     * non-click events go through the same tracker.
     */
    public MonitorTracker<BaseAdInfo> eventReporter;
    public AdEventTracker<BaseAdInfo> clickReporter;
    
    public Handler handler;
    public Activity activity;
    public BaseAdInfo adInfo;
    public FeedAd.FeedInteractionListener interactionListener;
    /**
     * Starts true. inflateAdViews applies it to the video view, so a value set before rendering
     * still takes effect.
     */
    public boolean muted = true;
    public ViewGroup container;
    /**
     * Only registerLifecycleCallbacks sets this, and only to true, so registration is attempted at
     * most once per instance, even after unregisterLifecycleCallbacks.
     */
    public boolean lifecycleRegistered = false;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    
    public AdShower() {
        Context context = SdkContext.getAppContext();
        this.eventReporter = new MonitorTracker<>(context, StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 235));
        this.clickReporter = new AdEventTracker<>(context, this.eventReporter);
        // Bound to the main looper, so the exposure task runs on the UI thread whichever thread
        // built this object.
        this.handler = new Handler(Looper.getMainLooper());
    }
    
    public void setMuted(boolean muted) {
        // Applies the setting at once if the video view already exists; the stored field covers a
        // later inflateAdViews.
        FeedVideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.setVideoMute(muted);
        }
        
        this.muted = muted;
    }
    
    public void unregisterLifecycleCallbacks() {
        Application application = SdkContext.getApplication();
        if (application == null) {
            Logger2.error(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 132), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 175));
            return;
        }
        
        // Clearing the field makes a second call a no-op. lifecycleRegistered stays true, so these
        // callbacks are not registered again.
        if (this.lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            this.lifecycleCallbacks = null;
        }
    }
    
    public final void registerLifecycleCallbacks() {
        if (!this.lifecycleRegistered) {
            // Non-video ads return before the flag is set. A null adInfo fails the first test and
            // falls through to registration.
            if (this.adInfo != null && !this.adInfo.isVideoAd()) {
                return;
            }
            // The flag is set before the application lookup, so a null application below ends the
            // attempt for good.
            this.lifecycleRegistered = true;
            Application application = SdkContext.getApplication();
            if (application == null) {
                Logger2.error(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 103), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 51));
                return;
            }
            
            // Callbacks compare by canonical class name, so any activity of the same class
            // triggers them, not only the instance passed to showAd. This needs showAd to have set
            // a non-null activity first.
            final String activityClassName = this.activity.getClass().getCanonicalName();
            if (this.lifecycleCallbacks == null) {
                // Follows the host activity: pauses and resumes the video with it and releases the ad when it is destroyed
                this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }
                    
                    public void onActivityStarted(Activity activity) {
                    }
                    
                    public void onActivityResumed(Activity activity) {
                        if (AdShower.this.videoView != null && AdShower.this.adInfo.isVideoAd() && TextUtils.equals(activityClassName, activity.getClass().getCanonicalName())) {
                            AdShower.this.videoView.l();
                        }
                        
                    }
                    
                    public void onActivityPaused(Activity activity) {
                        if (AdShower.this.videoView != null && AdShower.this.adInfo.isVideoAd() && TextUtils.equals(activityClassName, activity.getClass().getCanonicalName())) {
                            AdShower.this.videoView.i();
                        }
                        
                    }
                    
                    public void onActivityStopped(Activity activity) {
                    }
                    
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                    
                    public void onActivityDestroyed(Activity activity) {
                        // A destroyed activity of the matching class releases the ad, and release
                        // also unregisters these callbacks.
                        if (TextUtils.equals(activityClassName, activity.getClass().getCanonicalName())) {
                            AdShower.this.release();
                        }
                        
                    }
                };
            }
            
            application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }
    
    /**
     * Returns null for null input after notifying render failure. If an exception is thrown, it
     * also notifies, but it returns whatever adView holds at that point, possibly a view whose
     * setup stopped partway.
     */
    public View renderAd(BaseAdInfo adInfo) {
        if (adInfo == null) {
            Logger2.error(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 119), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 11));
            this.notifyRenderFail();
            return null;
        }
        
        try {
            // Stored before inflating, because inflateAdViews binds this ad to the video view.
            this.adInfo = adInfo;
            this.adInfo.setLaunchActivity(ActivityHolder.getInstance().getActivity());
            this.inflateAdViews();
            // VIEW is reported only after inflation succeeds; an exception in inflateAdViews skips
            // it.
            this.reportEvent(AdEvent.VIEW);
        } catch (Exception ex) {
            Logger2.errorThrowable(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 155), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 18), ex);
            this.notifyRenderFail();
        }
        
        return this.adView;
    }
    
    /**
     * Called from the exposure callback. It tells the listener first, then sends an analytics
     * event with the ad's up id, the current time in milliseconds and an empty final argument. It
     * needs adInfo to be non-null.
     */
    public final void reportShow() {
        Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 199), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 182));
        if (this.interactionListener != null) {
            this.interactionListener.onAdShow();
        }
        
        AnalyticsReporter.reportAdEvent(this.adInfo.getUpId(), this.adInfo, StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 157), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 248), System.currentTimeMillis(), "");
    }
    
    public void showAd(final Activity activity, final ViewGroup container, BaseAdInfo adInfo, FeedAd.FeedInteractionListener interactionListener) {
        Logger2.debugArgs(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 66), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 136), adInfo == null ? "" : adInfo.getUpId());
        this.adInfo = adInfo;
        this.activity = activity;
        this.container = container;
        this.interactionListener = interactionListener;
        // Runs after the fields above are set, since registration reads adInfo and activity.
        this.registerLifecycleCallbacks();
        // Runs on the main handler and reports the show once the container is exposed
        this.adTask = new ExposureChecker(this.handler, container, new ExposureChecker.OnAdShowListener() {
            public void onAdShow() {
                AdShower.this.reportShow();
            }
        });
        this.handler.removeCallbacks(this.adTask);
        // Only enqueues the exposure check; the show is reported later on the main thread, not
        // during showAd.
        this.handler.post(this.adTask);
    }
    
    /**
     * Reached from the video view's no-argument a() callback. The listener hears onAdClosed before
     * the views are removed, then CLOSE is reported and resources are released.
     */
    public final void close() {
        Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 150), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 61));
        if (this.interactionListener != null) {
            this.interactionListener.onAdClosed();
        }
        
        if (this.container != null) {
            this.container.removeAllViews();
        }
        
        this.reportEvent(AdEvent.CLOSE);
        this.release();
    }
    
    public final void notifyRenderFail() {
        Logger2.error(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 167), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 173));
        if (this.interactionListener != null) {
            // Always reports error 3001, whatever the cause: a null ad or an exception during
            // inflation.
            this.interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
        
    }
    
    /**
     * CLICK is sent asynchronously with the view event info from eventRecordLayout, so it needs
     * inflateAdViews to have run. Every other event is reported synchronously with only the ad.
     */
    public final void reportEvent(AdEvent event) {
        Object[] args = new Object[0];
        Logger2.debugArgs(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 62), args);
        if (event == AdEvent.CLICK) {
            this.eventReporter.reportAsync(event, this.adInfo, this.eventRecordLayout.getViewEventInfo());
        } else {
            this.eventReporter.report(event, this.adInfo);
        }
        
    }
    
    /**
     * Called by close and by the destroy callback. It leaves container, listener and adInfo set,
     * which is why close notifies the listener and reports CLOSE before calling it.
     */
    public void release() {
        if (this.clickReporter != null) {
            this.clickReporter.release();
        }
        
        if (this.adTask != null) {
            this.handler.removeCallbacks(this.adTask);
        }
        
        this.unregisterLifecycleCallbacks();
        this.activity = null;
    }
    
    /**
     * Inflates the ad layout without a parent, then looks up the event-record layout and the video
     * view by resource id. The casts throw if the ids resolve to other view types, and renderAd's
     * catch turns that into a render failure.
     */
    public final void inflateAdViews() {
        this.adView = ViewUtils.inflateViewNoGroup(SdkContext.getAppContext(), ResourceUtils.getResourceIdByTypeA(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 55)));
        this.eventRecordLayout = (EventRecordFrameLayout) ViewUtils.findView(this.adView, ResourceUtils.getResourceIdByTypeG(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 218)));
        this.videoView = (FeedVideoView) ViewUtils.findView(this.adView, ResourceUtils.getResourceIdByTypeG(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 220)));
        // Mute is applied before the ad is bound, so the stored preference is in place from the
        // start.
        this.videoView.setVideoMute(this.muted);
        this.videoView.a(this.adInfo);
        // The no-argument a() closes the ad; a(View) handles clicks; the three video callbacks are
        // forwarded to the listener only when one is set.
        this.videoView.setInteractionListener(new FeedVideoView.f() {
            public void a() {
                AdShower.this.close();
            }
            
            public void a(View view) {
                ClickAreaType clickArea = ViewUtils.getClickAreaType(view);
                // The click tracker decides whether this click in this area counts. A refused
                // click produces no report and no onAdClick.
                if (!AdShower.this.clickReporter.isClickAllowed(AdShower.this.adInfo, clickArea)) {
                    return;
                }
                
                Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 70), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 0));
                // Order: the tracker records the click, then the CLICK event is sent with the
                // recorded view info, then the host listener is told.
                AdShower.this.clickReporter.onAdClick(AdShower.this.adInfo, clickArea);
                AdShower.this.reportEvent(AdEvent.CLICK);
                if (AdShower.this.interactionListener != null) {
                    AdShower.this.interactionListener.onAdClick();
                }
                
            }
            
            public void onVideoStart() {
                if (AdShower.this.interactionListener != null) {
                    AdShower.this.interactionListener.onVideoStart();
                }
                
            }
            
            public void onVideoPause() {
                if (AdShower.this.interactionListener != null) {
                    AdShower.this.interactionListener.onVideoPause();
                }
                
            }
            
            public void onVideoResume() {
                if (AdShower.this.interactionListener != null) {
                    AdShower.this.interactionListener.onVideoResume();
                }
                
            }
        });
    }
}

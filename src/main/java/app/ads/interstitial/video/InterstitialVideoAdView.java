/*
 * Drives the controls of an interstitial video ad. It inflates a layout chosen by the ad's
 * template type, finds the countdown, mute, close, text and icon views, and wires them to the
 * video view and to an outside listener. The video view reports playback through the VideoListener
 * callbacks, and progress updates store the position and duration that the skip check and
 * countdown text read. Skips, video end and finish all pass through handleSkipOrEnd or
 * onVideoCompleted. Call inflateView before bindAdInfo, setMuted or any progress update, since
 * those use the found views without null checks.
 */
package app.ads.interstitial.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ad.video.VideoTemplateBase;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import app.net.util.BitmapUtils;
import app.monitor.MonitorTracker;

import ad.util.LayoutValues;
import ad.util.ResourceUtils;
import ad.util.TemplateChecker;
import ad.util.ViewUtils;

public class InterstitialVideoAdView
        implements VideoTemplateBase.VideoListener {
    public Context context;
    public InterstitialVideoView videoView;
    public BaseAdInfo adInfo;
    /**
     * Only the skip tap on the countdown reports through this tracker.
     */
    public MonitorTracker<BaseAdInfo> eventReporter;
    /**
     * May stay null, and every use checks for that, so callbacks with no listener set do nothing
     * beyond their local view changes.
     */
    public InterstitialVideoView.d_2 videoListener;
    public View templateView;
    public ViewGroup templateRoot;
    public TextView countdownText;
    public ImageView muteButton;
    public TextView brandText;
    public TextView summaryText;
    public TextView adMarkText;
    public TextView buttonText;
    public ImageView iconImage;
    public ImageView closeButton;
    /**
     * Set from onVideoProgress and reset to zero on start. The countdown divides by 1000, so both
     * values are treated as milliseconds.
     */
    public long currentPosition;
    public long duration;

    public InterstitialVideoAdView(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        this.eventReporter = new MonitorTracker<>(context, StringDecoder2.decode(new byte[]{}, 187));
    }

    /**
     * Each call builds a new listener that reads videoListener when the click happens, so a
     * listener set after inflation still gets the clicked view through a(View).
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.a(v);
                }
            }
        };
    }

    public void setVideoListener(InterstitialVideoView.d_2 listener) {
        this.videoListener = listener;
    }

    public final void releaseVideo() {
        // Only templates that TemplateChecker rejects are released here. Supported templates keep
        // their video view untouched.
        if (videoView != null && !TemplateChecker.isSupportedTemplate(adInfo)) {
            videoView.k();
            videoView.p();
        }
    }

    /**
     * Needs inflateView first, because the text and icon fields are used without null checks. A
     * null or empty icon path skips the icon, leaving whatever image the layout had. Otherwise the
     * file is decoded and processed by BitmapUtil.a with a 30 dp size and HalfType.ALL.
     */
    public void bindAdInfo(BaseAdInfo info) {
        brandText.setText(info.getBrand());
        summaryText.setText(info.getSummary());
        buttonText.setText(info.getButtonName());
        adMarkText.setText(info.getAdMark());
        ViewUtils.ellipsizeOnLayout(buttonText);

        String iconPath = info.getIconLocalPath();
        if (!TextUtils.isEmpty(iconPath)) {
            Bitmap decodedBitmap = BitmapFactory.decodeFile(iconPath, BitmapUtils.getDecodeOptions());
            int size = BitmapUtils.dpToPx(context, 30);
            Bitmap processedBitmap = BitmapUtil.a(decodedBitmap, size, BitmapUtil.HalfType.ALL);
            iconImage.setImageBitmap(processedBitmap);
        }
    }

    public void inflateView(ViewGroup parent) {
        // The templateView check makes repeat calls keep the first inflation, so views are not
        // looked up again and listeners are not stacked.
        if (templateView == null) {
            View inflatedView = ViewUtils.inflateViewWithGroup(
                    context,
                    LayoutValues.getLabelValue(adInfo.getTemplateType()),
                    parent
            );
            this.templateView = inflatedView;
            this.templateRoot = (ViewGroup) ViewUtils.findViewWithType(
                    inflatedView,
                    ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{}, 60)),
                    ClickAreaType.TYPE_OTHER
            );
            this.countdownText = (TextView) ViewUtils.findViewWithType(
                    inflatedView,
                    ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(new byte[]{}, 56)),
                    ClickAreaType.TYPE_COUNTDOWN
            );
            this.muteButton = (ImageView) ViewUtils.findView(
                    inflatedView,
                    ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(new byte[]{}, 65))
            );
            this.brandText = (TextView) ViewUtils.findViewWithType(
                    inflatedView,
                    ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{}, 78)),
                    ClickAreaType.TYPE_BRAND
            );
            this.summaryText = (TextView) ViewUtils.findViewWithType(
                    inflatedView,
                    ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{}, 99)),
                    ClickAreaType.TYPE_SUMMARY
            );
            this.adMarkText = (TextView) ViewUtils.findViewWithType(
                    inflatedView,
                    ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(new byte[]{}, 150)),
                    ClickAreaType.TYPE_ADMARK
            );
            this.buttonText = (TextView) ViewUtils.findViewWithType(
                    inflatedView,
                    ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{}, 144)),
                    ClickAreaType.TYPE_BUTTON
            );
            this.iconImage = (ImageView) ViewUtils.findViewWithType(
                    inflatedView,
                    ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(new byte[]{}, 112)),
                    ClickAreaType.TYPE_ICON
            );
            this.closeButton = (ImageView) ViewUtils.findView(
                    inflatedView,
                    ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{}, 156))
            );

            this.muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new mute state is the negation of the video view's f field. setMuted
                    // then flips the button's selected state to match.
                    setMuted(!videoView.f);
                }
            });

            // The countdown doubles as the skip button once skipping is allowed
            this.countdownText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until skipping is allowed, a tap on the countdown counts as an ad click and
                    // goes to the listener, like the other clickable views.
                    if (shouldShowSkip()) {
                        handleSkipOrEnd();
                        eventReporter.report(AdEvent.SKIP, adInfo);
                    } else {
                        if (videoListener != null) {
                            videoListener.a(v);
                        }
                    }
                }
            });

            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing calls k on the video view, hides it, then calls the listener's a()
                    // with no arguments, the same signal the end-page path in handleSkipOrEnd
                    // sends.
                    videoView.k();
                    videoView.setVisibility(View.GONE);
                    if (videoListener != null) {
                        videoListener.a();
                    }
                }
            });

            // Registers this object for playback callbacks, so progress, mute and end events reach
            // the methods below.
            this.videoView.setOnVideoAdListener(this);
            // bindClickListener skips null views, so a layout that lacks one of these views still
            // inflates without error.
            bindClickListener(templateRoot, createClickListener());
            bindClickListener(brandText, createClickListener());
            bindClickListener(summaryText, createClickListener());
            bindClickListener(adMarkText, createClickListener());
            bindClickListener(buttonText, createClickListener());
            bindClickListener(iconImage, createClickListener());
        }
    }

    public final void bindClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public final boolean shouldShowSkip() {
        if (TemplateChecker.isSupportedTemplate(adInfo)) {
            return false;
        }
        // The last argument is true only after more than 5000 ms of play. For example,
        // currentPosition 6000 passes true and 4000 passes false. Unsupported templates return
        // false before this, and a null adInfo also gives false.
        return adInfo != null && adInfo.isShowSkipButton(currentPosition, duration, 5L, currentPosition > 5000L);
    }

    @Override
    public void onVideoLoaded() {

    }

    @Override
    public void onVideoStart() {
        // Resetting the position keeps a restarted video from allowing a skip based on the earlier
        // run's position.
        currentPosition = 0L;
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    public void setMuted(boolean muted) {
        videoView.setMute(muted);
        // The button's selected state is the inverse of muted, so selected means sound is on.
        muteButton.setSelected(!muted);
    }

    @Override
    public void onMuteHidden() {
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMuteChanged(boolean muted) {
        setMuted(muted);
    }

    @Override
    public void onVideoProgress(int progress, int max) {
        // Supported templates leave position, duration and countdown alone, which also keeps
        // shouldShowSkip false for them.
        if (TemplateChecker.isSupportedTemplate(adInfo)) {
            return;
        }
        currentPosition = progress;
        duration = max;
        // Remaining seconds, with a suffix appended once skipping is allowed
        long remaining = Math.max(max - progress, 0);
        // Worked example: max 15000 and progress 3400 leave 11600 ms, and 11.6 rounds to 12. The
        // outer round on an already whole value changes nothing.
        String countdownStr = String.valueOf(Math.round((double) Math.round(remaining / 1000.0)));
        if (shouldShowSkip()) {
            // The suffix is added on each progress tick while skipping is allowed, on top of the
            // fresh number, so it never builds up.
            countdownStr = countdownStr + StringDecoder.decode(new byte[]{}, 40);
        }
        countdownText.setText(countdownStr);
    }

    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoEnd() {
        handleSkipOrEnd();
    }

    public final void handleSkipOrEnd() {
        // The skip mode comes from getSkipMode with 5 as its second argument. Zero, for an
        // unsupported template, hides the video and sends the listener's a() signal. Any other
        // mode, or a supported template, goes to onVideoCompleted.
        boolean hasEndPage = BaseAdInfo.getSkipMode(adInfo, 5) == 0;
        if (hasEndPage && !TemplateChecker.isSupportedTemplate(adInfo)) {
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (videoListener != null) {
                videoListener.a();
            }
        } else {
            onVideoCompleted();
        }
    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onVideoFinished() {
        // A finished video always takes the completion path, unlike onVideoEnd, which may take the
        // end-page path first.
        onVideoCompleted();
    }

    public final void onVideoCompleted() {
        if (videoListener != null) {
            // The listener hears of the end before the video is released.
            videoListener.onVideoEnd();
        }
        releaseVideo();
        // adInfo is dereferenced here without a null check. When rewardAutoSkip is true, the
        // listener's a(View) is called with null, the same entry point that ad clicks use.
        if (adInfo.rewardAutoSkip() && videoListener != null) {
            videoListener.a(null);
        }
    }
}

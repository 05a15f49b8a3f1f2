/*
 * Shows a remaining-time label and a mute toggle over a video ad template, and tracks playback
 * from the template's callbacks. inflate must run first: it builds the layout once, looks up both
 * views and registers this object as the template's listener. After that, onVideoProgress records
 * position and duration and rewrites the label. canSkip and shouldShowSkipButton then read those
 * values, together with the videoEnded flag that start and end events set.
 */
package ad.countdown;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ad.video.VideoTemplateBase;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import ad.util.ResourceUtils;
import ad.util.ViewUtils;

public class VideoCountdownView implements View.OnClickListener, VideoTemplateBase.VideoListener {
    public Context context;
    public View rootView;
    public ImageView muteButton;
    public TextView countdownText;
    public VideoTemplateBase videoAd;
    public long position;
    public long duration;
    public boolean videoEnded;

    public VideoCountdownView(Context context, VideoTemplateBase videoAd) {
        this.context = context;
        this.videoAd = videoAd;
    }

    @Override
    public void onVideoLoaded() {

    }

    @Override
    public void onVideoFinished() {

    }

    /**
     * True once playback has ended or the last reported position reaches 30000, in the same unit
     * onVideoProgress receives.
     */
    public boolean canSkip() {
        return videoEnded || position >= 30000;
    }

    public void setCountdownClickListener(View.OnClickListener listener) {
        if (countdownText != null) {
            countdownText.setOnClickListener(listener);
        }
    }

    /**
     * Returns false when there is no template or no ad info. Otherwise it passes the latest
     * position and duration, plus 30 and false, to the ad info's own rule.
     */
    public boolean shouldShowSkipButton() {
        if (null == videoAd) {
            return false;
        }
        var info = videoAd.getAdInfo();
        if (null == info) {
            return false;
        }
        return info.isShowSkipButton(position, duration, 30L, false);
    }

    @Override
    public void onMuteHidden() {
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoProgress(int cur, int total) {
        position = cur;
        duration = total;
        // Remaining time is clamped at zero and rounded to whole seconds. For example, total 15000
        // and cur 4400 leave 10600, and 10.6 rounds to 11.
        long leavTime = Math.max(total - cur, 0);
        leavTime = Math.round((double) Math.round(leavTime / 1000D));
        String text = Long.toString(leavTime) + StringDecoder2.decode(new byte[]{}, 174);
        if (shouldShowSkipButton()) {
            text += StringDecoder.decode(new byte[]{}, 135);
        }
        // Relies on inflate having already set countdownText.
        countdownText.setText(text);
    }

    @Override
    public void onMuteChanged(boolean muted) {
        setMuted(muted);
    }

    /**
     * The button is selected when sound is on, the inverse of muted. This needs muteButton, which
     * inflate sets.
     */
    public void setMuted(boolean muted) {
        videoAd.setMute(muted);
        muteButton.setSelected(!muted);
    }

    /**
     * Runs only while rootView is null, so later calls keep the first layout even if a different
     * parent is passed.
     */
    public void inflate(ViewGroup viewGroup) {
        if (rootView == null) {
            int layoutId = ResourceUtils.getResourceIdByTypeA(StringDecoder2.decode(new byte[]{}, 254));
            rootView = ViewUtils.inflateViewWithGroup(context, layoutId, viewGroup);
            int countdownId = ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{}, 185));
            countdownText = (TextView) ViewUtils.findViewWithType(rootView, countdownId, ClickAreaType.TYPE_COUNTDOWN);
            int muteId = ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(new byte[]{}, 236));
            muteButton = (ImageView) ViewUtils.findView(rootView, muteId);
            muteButton.setOnClickListener(this);
            videoAd.setOnVideoAdListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int muteToggleId = ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(new byte[]{}, 240));
        int viewId = view.getId();
        // Flips the state using the template's current muted flag, so the button always follows
        // the template.
        if (viewId == muteToggleId) {
            setMuted(!videoAd.muted);
        }
    }

    @Override
    public void onVideoStart() {
        videoEnded = false;
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }

    @Override
    public void onVideoError() {

    }

}

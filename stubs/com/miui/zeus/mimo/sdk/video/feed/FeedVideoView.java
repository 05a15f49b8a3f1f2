package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Stand-in for the ad SDK's feed video player view (outside code that can't be had): it keeps the ad, its mute
 * state and the listener; it plays nothing, so {@link #i()} (pause) and {@link #l()} (resume) change no state.
 */
public class FeedVideoView extends FrameLayout {
    public BaseAdInfo adInfo;
    public boolean muted;
    public f listener;

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMute(boolean muted) {
        this.muted = muted;
    }

    public void a(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    public void i() {
    }

    public void l() {
    }

    /** The player's listener: a() closes, a(View) clicks, and the video's start, pause and resume. */
    public interface f {
        void a();

        void a(View view);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }
}

package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import ad.video.VideoTemplateBase;

/**
 * Stand-in for the ad SDK's interstitial video player (outside code that can't be had): no video plays here; it
 * keeps its mute state ({@code f}), whether it was paused ({@code k}) and released ({@code p}), and the listener
 * that its video's events would go to.
 */
public class InterstitialVideoView extends FrameLayout {
    public boolean f;
    public boolean paused;
    public boolean released;
    public VideoTemplateBase.VideoListener videoListener;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public void setOnVideoAdListener(VideoTemplateBase.VideoListener listener) {
        videoListener = listener;
    }

    public void setMute(boolean mute) {
        f = mute;
    }

    public void k() {
        paused = true;
    }

    public void p() {
        released = true;
    }

    /** What the interstitial's page hears from its video overlay: a click (a(View)), the end page (a()), and the video's course. */
    public interface d_2 {
        void a(View view);

        void a();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}

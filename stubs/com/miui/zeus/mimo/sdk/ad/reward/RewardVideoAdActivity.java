package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.StandInAd;

import ad.reward.cache.RewardVideoCache;
import app.common.AdInfoCache;

/**
 * Stand-in for the ad SDK's reward-video screen (an ad service's activity, outside code that can't be had). It shows
 * the ad that its intent names (the ad's one long extra), from the program's ad and reward-video caches: the video's
 * cached frame (or a plain colour) that "plays" for {@link #VIDEO_MILLIS} under a seconds countdown, and a "Close"
 * button (tagged "close"). Watched to the end the video completes and rewards; closed before, it only dismisses.
 */
public class RewardVideoAdActivity extends Activity {
    public static final long VIDEO_MILLIS = 15000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public RewardVideoAd.RewardVideoInteractionListener listener;
    public TextView countdown;
    public long remainingMillis = VIDEO_MILLIS;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            countdown.setText(remainingMillis / 1000 + " s");
            if (remainingMillis > 0) {
                remainingMillis -= 1000;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public final Runnable playedToEnd = new Runnable() {
        @Override
        public void run() {
            listener.onVideoComplete();
            listener.onReward();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long adId = -1;
        Bundle extras = getIntent().getExtras();
        for (String key : extras == null ? new java.util.HashSet<String>() : extras.keySet()) {
            if (extras.get(key) instanceof Long) {
                adId = extras.getLong(key);
            }
        }
        listener = RewardVideoCache.getInstance().getListener(adId);
        if (listener == null) {
            finish();
            return;
        }
        if (AdInfoCache.getAdInfo(adId) == null) {
            listener.onAdFailed("no ad " + adId);
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        ImageView video = new ImageView(this);
        Bitmap frame = RewardVideoCache.getInstance().getBitmap(adId);
        if (frame != null) {
            video.setImageBitmap(frame);
        }
        video.setBackgroundColor(Color.rgb(40, 90, 160));
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        root.addView(video, new FrameLayout.LayoutParams(-1, -1));
        countdown = new TextView(this);
        countdown.setTextColor(Color.WHITE);
        root.addView(countdown, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        root.addView(StandInAd.closeButton(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(tick);
                handler.removeCallbacks(playedToEnd);
                listener.onAdDismissed();
                finish();
            }
        }), new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        listener.onAdPresent();
        handler.post(tick);
        handler.postDelayed(playedToEnd, VIDEO_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        handler.removeCallbacks(playedToEnd);
        super.onDestroy();
    }
}

package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the ad SDK's interstitial screen (outside code that can't be had): {@code a} puts the plain ad view over
 * the activity with the ad's downloaded image (a tap: click; "Close": closed); {@code e} takes it away.
 */
public class InterstitialUIController {
    public View adView;

    public void a(Activity activity, BaseAdInfo adInfo, final InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity == null || adInfo == null) {
            listener.onRenderFail(-1, "no activity or ad");
            return;
        }
        adView = StandInAd.show(StandInAd.contentOf(activity), new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
        if (adInfo.getImgLocalPath() != null) {
            ImageView image = new ImageView(activity);
            image.setImageBitmap(BitmapFactory.decodeFile(adInfo.getImgLocalPath()));
            ((ViewGroup) adView).addView(image, 0);
        }
        listener.onAdShow();
    }

    public void e() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}

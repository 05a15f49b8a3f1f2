package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * Stand-in for what the mediation ad SDK's ads share (an ad service, outside code that can't be had): answers on the
 * main thread, a load refused until the SDK has started, and a plain ad view (a tap on it is a click, its "Close"
 * button, tagged "close", closes it) where the SDK renders its ad.
 */
public final class StandInAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    /** The error a load answers with, or null when the SDK may load. */
    public static MMAdError loadError(Activity activity) {
        if (!MiMoNewSdk.initialized) {
            return new MMAdError(MMAdError.ERROR_NOT_INITIALIZED, "sdk not initialized");
        }
        return activity == null ? new MMAdError(MMAdError.ERROR_NO_ACTIVITY, "no activity") : null;
    }

    public static ViewGroup contentOf(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public static View show(ViewGroup parent, final Runnable onClick, final Runnable onClose) {
        final FrameLayout ad = new FrameLayout(parent.getContext());
        ad.setBackgroundColor(Color.rgb(40, 90, 160));
        TextView label = new TextView(parent.getContext());
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        ad.addView(label, new FrameLayout.LayoutParams(-1, -1));
        ad.addView(closeButton(parent.getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad.getParent() != null) {
                    ((ViewGroup) ad.getParent()).removeView(ad);
                    onClose.run();
                }
            }
        }), new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        parent.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        return ad;
    }

    /** The stand-in ads' "Close" button, tagged "close". */
    public static TextView closeButton(Context context, View.OnClickListener onClick) {
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTag("close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.WHITE);
        close.setOnClickListener(onClick);
        return close;
    }
}

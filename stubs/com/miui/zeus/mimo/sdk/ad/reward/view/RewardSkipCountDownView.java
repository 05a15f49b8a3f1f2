package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the ad SDK's skip countdown of a reward video (outside code that can't be had): a plain TextView of its layouts. */
public class RewardSkipCountDownView extends TextView {
    public RewardSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the ad SDK's hand-guide button of a reward page (outside code that can't be had): a plain TextView of its layouts. */
public class HandGuideBtn extends TextView {
    public HandGuideBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

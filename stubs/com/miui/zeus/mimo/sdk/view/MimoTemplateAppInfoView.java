package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the ad SDK's app-info line of a template ad (outside code that can't be had): a plain TextView of its layouts. */
public class MimoTemplateAppInfoView extends TextView {
    public MimoTemplateAppInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.monitor.TouchInfo;

/** Stand-in for the ad SDK's ad frame (outside code that can't be had): the touch it reports with a click. */
public class EventRecordFrameLayout extends FrameLayout {
    public final TouchInfo touchInfo = new TouchInfo();

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInfo getViewEventInfo() {
        return touchInfo;
    }
}

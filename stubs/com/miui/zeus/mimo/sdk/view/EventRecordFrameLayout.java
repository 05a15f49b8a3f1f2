package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.monitor.TouchInfo;

/** Stand-in for the ad SDK's frame ad container (outside code that can't be had): keeps where the last touch went down and up. */
public class EventRecordFrameLayout extends FrameLayout {
    public TouchInfo touchInfo = new TouchInfo();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchInfo = EventRecordRelativeLayout.record(touchInfo, ev, this);
        return super.onInterceptTouchEvent(ev);
    }

    public TouchInfo getViewEventInfo() {
        return touchInfo;
    }
}

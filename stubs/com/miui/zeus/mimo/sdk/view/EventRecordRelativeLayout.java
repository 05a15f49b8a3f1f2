package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.monitor.TouchInfo;

/** Stand-in for the ad SDK's ad container (outside code that can't be had): keeps where the last touch went down and up. */
public class EventRecordRelativeLayout extends RelativeLayout {
    public TouchInfo touchInfo = new TouchInfo();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchInfo = record(touchInfo, ev, this);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The touch as the ad containers keep it: a new one where it goes down, its end and the view's size where it goes
     * up, in app.monitor.TouchInfo's fields as the monitor urls read them (and ad/banner/view/BannerAdView2 writes them).
     */
    static TouchInfo record(TouchInfo touchInfo, MotionEvent ev, View view) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchInfo = new TouchInfo();
            touchInfo.width = (int) ev.getX();
            touchInfo.x = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.downY = (int) ev.getX();
            touchInfo.height = (int) ev.getY();
            touchInfo.downX = view.getWidth();
            touchInfo.upY = view.getHeight();
        }
        return touchInfo;
    }

    public TouchInfo getViewEventInfo() {
        return touchInfo;
    }
}

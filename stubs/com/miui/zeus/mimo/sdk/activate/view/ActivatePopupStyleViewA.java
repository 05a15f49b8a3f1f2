/*
 * A white vertical panel stacks a dark-grey title, then Open, then Cancel; the setters only set
 * title text and click listeners.
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the ad SDK's dialog-style popup view (outside code that can't be had): a title, cancel and open. */
public class ActivatePopupStyleViewA extends LinearLayout {
    protected final TextView title;
    protected final Button cancel;
    protected final Button open;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setTextColor(Color.DKGRAY);
        cancel = new Button(context);
        cancel.setText("Cancel");
        open = new Button(context);
        open.setText("Open");
        addView(title);
        addView(open);
        addView(cancel);
    }

    public static ActivatePopupStyleViewA a(Context context) {
        return new ActivatePopupStyleViewA(context);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        open.setOnClickListener(listener);
    }
}

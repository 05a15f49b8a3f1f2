package com.actionbutton;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The ad's rounded call-to-action button: a label on a colour that changes while pressed. */
public class ActionButton extends FrameLayout {
    private final TextView textView;
    private int normalColor;
    private int pressedColor;

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTextView() {
        return textView;
    }

    public void setButtonColor(int color) {
        setNormalColor(color);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        pressedColor = pressedColor == 0 ? color : pressedColor;
        updateBackground();
    }

    public void setPressedColor(int color) {
        pressedColor = color;
        updateBackground();
    }

    public void setLabelColor(int color) {
        textView.setTextColor(color);
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        states.addState(new int[]{}, new ColorDrawable(normalColor));
        setBackground(states);
    }
}

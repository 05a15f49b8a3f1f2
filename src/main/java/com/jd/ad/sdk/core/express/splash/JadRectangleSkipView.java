/*
 * A skip button for a splash screen that shows a countdown and reports to a listener when it runs
 * out or is tapped. jad_an (or setTotalCount, which uses 5) must be called first to store the
 * start count and listener, and jad_bo then starts the ticks. The tick runnable reschedules itself
 * each second, and jad_er, which follows window focus, decides whether a tick lowers the count.
 */
package com.jd.ad.sdk.core.express.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.ad.sdk.R;

import java.util.Locale;

public class JadRectangleSkipView extends FrameLayout {

    /**
     * The count label inside the inflated layout, found by id, and set on each tick.
     */
    public TextView jad_dq;

    public int jad_bo;
    public iIii1Ii1_2 jad_cp;

    /**
     * Starts true so the countdown advances even before any focus event arrives.
     */
    public boolean jad_er = true;

    public JadRectangleSkipView(Context context) {
        super(context);
        inflateContent(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContent(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateContent(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        // Inflated without a parent, so the layout's root params are dropped and addView gives it
        // default FrameLayout params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.splash_skip_view, null);
        jad_dq = contentView.findViewById(R.id.splash_count_text);
        addView(contentView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        jad_er = hasWindowFocus;
    }

    public void setTotalCount(iIii1Ii1_2 listener) {
        jad_an(5, listener);
    }

    public void jad_an(int totalCount, iIii1Ii1_2 listener) {
        this.jad_bo = totalCount;
        this.jad_cp = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jad_cp != null) {
                    jad_cp.onClick(v);
                }
            }
        });
    }

    public void jad_bo() {
        // Counts outside 1..30, including 0 and negatives, fall back to 5.
        if (jad_bo < 1 || jad_bo > 30) {
            jad_bo = 5;
        }
        // The first tick is posted to run soon rather than after a delay.
        post(jad_fs);
    }

    public Runnable jad_fs = new Runnable() {
        @Override
        public void run() {
            if (jad_dq == null) {
                return;
            }
            jad_dq.setText(String.format(Locale.getDefault(),
                    "", jad_bo));
            // The countdown only advances while the window has focus.
            if (jad_er) {
                jad_bo--;
            }
            // For a start count of 3 with focus held, ticks at about 0, 1, 2 and 3 seconds take
            // the count to 2, 1, 0 and -1, and the last one fires i1Iii11i. Without focus the
            // count stays put and ticking goes on.
            if (jad_bo < 0) {
                if (jad_cp != null) {
                    jad_cp.i1Iii11i(JadRectangleSkipView.this);
                }
            } else {
                postDelayed(jad_fs, 1000L);
            }
        }
    };

    public boolean jad_an() {
        return jad_er;
    }

    /**
     * Callback for this view: i1Iii11i fires once the countdown passes zero, and onClick fires on
     * each tap.
     */
    public interface iIii1Ii1_2 {
        void i1Iii11i(View view);

        void onClick(View view);
    }

}

package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's "five elements" line of an app ad (outside code that can't be had): a row (the reward
 * template sizes its panel as a LinearLayout) with the app's name, developer and version as text; a tap on it opens
 * the privacy page, a long tap the permissions page.
 */
public class MimoTemplateFiveElementsView extends LinearLayout {
    public final TextView text;
    public String privacyUrl;
    public String permissionUrl;

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        addView(text);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void a(String appName, String developer, String version, String privacy, String permission, boolean show,
                  boolean shadow) {
        text.setText(appName + " " + developer + " " + version);
        privacyUrl = privacy;
        permissionUrl = permission;
        if (shadow) {
            text.setShadowLayer(1, 0, 1, 0x66000000);
        }
    }

    public void setOnItemClickListener(final g listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.a(v, privacyUrl);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.b(v, permissionUrl);
                return true;
            }
        });
    }

    public interface g {
        void a(View v, String url);

        void b(View v, String url);
    }
}

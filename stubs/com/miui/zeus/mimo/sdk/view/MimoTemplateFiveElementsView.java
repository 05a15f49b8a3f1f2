package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's "five elements" line of an app ad (outside code that can't be had): developer and
 * version as text; a tap opens the privacy page through the item listener.
 */
public class MimoTemplateFiveElementsView extends TextView {
    public g itemClickListener;
    public String privacyUrl;

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.a(v, privacyUrl);
                }
            }
        });
    }

    public void a(String appName, String developer, String version, String privacy, String permission, boolean showPrivacy, boolean showPermission) {
        privacyUrl = privacy;
        setText(developer + " " + version);
    }

    public void setOnItemClickListener(g listener) {
        itemClickListener = listener;
    }

    public interface g {
        void a(View view, String url);

        void b(View view, String url);
    }
}

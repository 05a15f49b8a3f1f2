package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game engine's player (a host that can't be had): a plain view in place of the engine's
 * surface. UnitySendMessage keeps and logs each message the game would receive.
 */
public class UnityPlayer extends FrameLayout {
    public static final List<String[]> messages = new ArrayList<>();

    public boolean destroyed;

    public UnityPlayer(Activity activity) {
        super(activity);
        setBackgroundColor(Color.rgb(20, 60, 40));
        TextView label = new TextView(activity);
        label.setText("Game engine");
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Nothing reaches a game object here, unlike Unity, which calls the named method on the named
     * GameObject with the message.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[]{gameObject, method, message});
        Log.i("UnityPlayer", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }

    public void destroy() {
        destroyed = true;
        Activity activity = (Activity) getContext();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}

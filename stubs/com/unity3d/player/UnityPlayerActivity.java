package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the game engine's activity (a host that can't be had): it shows the player's view. */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    /**
     * Only onCreate is overridden, so pause, resume and destroy never reach the player, unlike
     * Unity's activity, which passes them on to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

}

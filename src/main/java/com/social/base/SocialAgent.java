/*
 * Defines the contract each social sign-in plug-in implements: setup, login, user info, invite,
 * share and permission calls, most of which answer through a ResponseCallback instead of a return
 * value. The activity lifecycle hooks at the end do nothing by default, so a plug-in overrides
 * only the ones its SDK needs.
 */
package com.social.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import lifecycle.ApiResponse;
import lifecycle.ResponseCallback;

/**
 * A social / sign-in plug-in that AgentManager loads by the class name given in asset config. Each plug-in
 * sits on one social SDK and answers through ResponseCallback; it follows the game screen's lifecycle.
 */
public abstract class SocialAgent {

    /** Sets the plug-in up; it calls onReady once it can be used. */
    public abstract void init(Context context, Runnable onReady);

    /** The agent type the game asks for (1, 2, 3, 4 ...). */
    public abstract int getType();

    /**
     * Asynchronous: the outcome reaches the caller only through the callback.
     */
    public abstract void login(ResponseCallback callback);

    public abstract void loginWithType(int loginType, ResponseCallback callback);

    public abstract void logout();

    public abstract void updateUserInfo(ResponseCallback callback);

    public abstract void updateUserInfoWithMode(ResponseCallback callback, int mode);

    /**
     * Returned directly rather than through a callback, so it reflects what the plug-in holds at
     * the moment of the call.
     */
    public abstract ApiResponse getUserInfo();

    public abstract void setUserInfo(HashMap<String, String> userInfo);

    public abstract ApiResponse getLoginResult();

    public abstract void openApplication();

    public abstract void invite(HashMap<String, String> params, ResponseCallback callback);

    public abstract boolean isInviteEnabled();

    public abstract void share(HashMap<String, String> params, ResponseCallback callback);

    public abstract void launchMiniProgram(String username, String path);

    public abstract void openWxCustomer(String corpId, String url, ResponseCallback callback);

    public abstract boolean isInited();

    public abstract boolean isLogined();

    public abstract boolean isSupportSocialAgent();

    public abstract void requestPermissions(int code, String[] permissions, String tip, String title, ResponseCallback callback);

    /**
     * Like every hook below it this is empty by default, and each hook receives the activity whose
     * lifecycle event it mirrors.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Empty by default; a plug-in whose SDK returns results through an activity result overrides
     * it to receive requestCode, resultCode and data.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}

package com.social.standin;

import android.content.Context;

import com.social.base.SocialAgent;

import java.util.HashMap;

import lifecycle.ApiResponse;
import lifecycle.ResponseCallback;

/**
 * Stand-in for the social / sign-in SDK plug-ins (outside sign-in services that can't be had): a SocialAgent
 * of type 1 that is set up at once and answers every call "not logged in", with no user data.
 */
public class SignInAgent extends SocialAgent {
    public static final String NOT_LOGGED_IN = "not logged in";

    private boolean inited;

    @Override
    public void init(Context context, Runnable onReady) {
        inited = true;
        onReady.run();
    }

    @Override
    public int getType() {
        return 1;
    }

    private void notLoggedIn(ResponseCallback callback) {
        if (callback != null) {
            callback.onResponse(new ApiResponse(NOT_LOGGED_IN, new HashMap<String, String>()));
        }
    }

    @Override
    public void login(ResponseCallback callback) {
        notLoggedIn(callback);
    }

    @Override
    public void loginWithType(int loginType, ResponseCallback callback) {
        notLoggedIn(callback);
    }

    @Override
    public void logout() {
    }

    @Override
    public void updateUserInfo(ResponseCallback callback) {
        notLoggedIn(callback);
    }

    @Override
    public void updateUserInfoWithMode(ResponseCallback callback, int mode) {
        notLoggedIn(callback);
    }

    @Override
    public ApiResponse getUserInfo() {
        return null;
    }

    @Override
    public void setUserInfo(HashMap<String, String> userInfo) {
    }

    @Override
    public ApiResponse getLoginResult() {
        return null;
    }

    @Override
    public void openApplication() {
    }

    @Override
    public void invite(HashMap<String, String> params, ResponseCallback callback) {
        notLoggedIn(callback);
    }

    @Override
    public boolean isInviteEnabled() {
        return false;
    }

    @Override
    public void share(HashMap<String, String> params, ResponseCallback callback) {
        notLoggedIn(callback);
    }

    @Override
    public void launchMiniProgram(String username, String path) {
    }

    @Override
    public void openWxCustomer(String corpId, String url, ResponseCallback callback) {
        notLoggedIn(callback);
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public boolean isSupportSocialAgent() {
        return false;
    }

    @Override
    public void requestPermissions(int code, String[] permissions, String tip, String title, ResponseCallback callback) {
        notLoggedIn(callback);
    }
}

/*
 * Asks the agent of the given type to refresh user info and posts the result on the default
 * EventBus as an EventMessage with code 1. The message carries a success flag and the info as a
 * JSON string. Mode 0 calls updateUserInfo, and any other mode calls updateUserInfoWithMode with
 * that mode. Both callbacks build the message the same way, and nothing is posted when the agent
 * is not registered.
 */
package com.platform.agent;

import com.social.base.SocialAgent;

import lifecycle.ApiResponse;
import lifecycle.ResponseCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import sdk.bridge.EventMessage;

public class UpdateUserInfoTask implements Runnable {
    public final int agentId;
    public final int mode;

    public UpdateUserInfoTask(AgentManager manager, int agentId, int mode) {
        this.agentId = agentId;
        this.mode = mode;
    }

    @Override
    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(this.agentId);
        if (agent != null) {
            // Only 0 selects the plain update; every other value, including negatives, is passed
            // on as a mode.
            if (this.mode == 0) {
                agent.updateUserInfo(new Callback(this));
            } else {
                agent.updateUserInfoWithMode(new FailCallback(this), this.mode);
            }
        }
    }

    public static class Callback implements ResponseCallback {
        public final UpdateUserInfoTask outer;

        public Callback(UpdateUserInfoTask outer) {
            this.outer = outer;
        }

        @Override
        public void onResponse(ApiResponse response) {
            HashMap<String, String> result = new HashMap<>();
            response.fillParams(result);
            // Success means fillParams added at least one entry: a response filling {"k":"v"}
            // posts true with {"k":"v"}, while one adding nothing posts false with {}.
            EventBus.getDefault().post(new EventMessage(1, !result.isEmpty(), new JSONObject(result).toString()));
        }
    }

    public static class FailCallback implements ResponseCallback {
        public final UpdateUserInfoTask outer;

        public FailCallback(UpdateUserInfoTask outer) {
            this.outer = outer;
        }

        @Override
        public void onResponse(ApiResponse response) {
            HashMap<String, String> result = new HashMap<>();
            response.fillParams(result);
            // Same message as Callback: false with {} when fillParams adds nothing, true with the
            // JSON of the map otherwise.
            EventBus.getDefault().post(new EventMessage(1, !result.isEmpty(), new JSONObject(result).toString()));
        }
    }
}

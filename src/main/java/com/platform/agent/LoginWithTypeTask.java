/*
 * Like LoginTask, but it passes loginType to the agent's loginWithType. Once the agent calls back,
 * it posts an EventMessage with code 0 and the agent's current isLogined state on the default
 * EventBus. Nothing is posted when no agent of this type is registered.
 */
package com.platform.agent;

import com.social.base.SocialAgent;

import lifecycle.ApiResponse;
import lifecycle.ResponseCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import sdk.bridge.EventMessage;

public class LoginWithTypeTask implements Runnable {
    public final int agentId;
    public final int loginType;

    public LoginWithTypeTask(AgentManager manager, int agentId, int loginType) {
        this.agentId = agentId;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(this.agentId);
        if (agent != null) {
            agent.loginWithType(this.loginType, new Callback(this));
        }
    }

    public static class Callback implements ResponseCallback {
        public final LoginWithTypeTask outer;

        public Callback(LoginWithTypeTask outer) {
            this.outer = outer;
        }

        @Override
        public void onResponse(ApiResponse response) {
            response.fillParams(new HashMap<>());
            // The flag is read from isLogined after the callback, not from the response's fields.
            EventBus.getDefault().post(new EventMessage(0, AgentManager.getInstance().isLogined(outer.agentId)));
        }
    }
}

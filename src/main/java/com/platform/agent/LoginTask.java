/*
 * Runs a login on the agent of the given type on an executor thread. When the agent calls back, it
 * posts an EventMessage with code 0 and that agent's current isLogined state on the default
 * EventBus. Nothing is posted if the agent is not registered.
 */
package com.platform.agent;

import com.social.base.SocialAgent;

import lifecycle.ApiResponse;
import lifecycle.ResponseCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import sdk.bridge.EventMessage;

public class LoginTask implements Runnable {

    public final int agentId;

    public LoginTask(AgentManager manager, int agentId) {
        this.agentId = agentId;
    }

    @Override
    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(this.agentId);
        if (agent != null) {
            agent.login(new Callback(this));
        }
    }

    public static class Callback implements ResponseCallback {
        public final LoginTask outer;

        public Callback(LoginTask outer) {
            this.outer = outer;
        }

        @Override
        public void onResponse(ApiResponse response) {
            response.fillParams(new HashMap<>());
            // The posted flag comes from isLogined on the shared manager, not from the response
            // contents.
            EventBus.getDefault().post(new EventMessage(0, AgentManager.getInstance().isLogined(outer.agentId)));
        }
    }
}

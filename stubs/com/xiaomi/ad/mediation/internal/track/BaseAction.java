package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the mediation ad SDK's tracking record (an ad service, outside code that can't be had): its JSON content. */
public class BaseAction {
    public JSONObject mContent = new JSONObject();

    public static class Builder {
        private final BaseAction action = new BaseAction();

        public Builder(Context context) {
            put("packageName", context.getPackageName());
        }

        private Builder put(String key, String value) {
            try {
                action.mContent.put(key, value);
            } catch (JSONException e) {
                // a string value always goes in
            }
            return this;
        }

        public Builder action(String name) {
            return put("action", name);
        }

        public Builder tagId(String tagId) {
            return put("tagId", tagId);
        }

        public Builder triggerId(String triggerId) {
            return put("triggerId", triggerId);
        }

        public BaseAction build() {
            return action;
        }
    }
}

package app.device.info2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ad.core.holder.InstanceHolder;

/** The user part of an ad request: the slot's digest and the account handed over at login, if any. */
public final class DeviceInfo {

    public static JSONObject collect(Context context, String digest) throws JSONException {
        JSONObject user = new JSONObject().put("digest", digest);
        InstanceHolder holder = InstanceHolder.getInstance();
        if (holder.linkInfo != null) {
            user.put("uid", holder.linkInfo.label);
        }
        return user;
    }
}

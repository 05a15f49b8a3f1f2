package app.campaign.rules;

import java.util.HashMap;

public interface EventCallback {

    void onEvent(int eventType, String status, String eventName, HashMap<String, Object> params);
}

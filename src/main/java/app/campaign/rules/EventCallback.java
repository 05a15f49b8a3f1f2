package app.campaign.rules;

import java.util.HashMap;

public interface EventCallback {

    void onEvent(int itemType, String itemId, String eventName, HashMap<String, Object> params);
}

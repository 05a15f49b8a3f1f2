/*
 * Holds the launch state in one eagerly built instance that SdkFacade reads and writes. Unset
 * values keep their defaults: the deeplink parameters stay null, which getLaunchOption turns into
 * an empty string. The hide-ad flag stays 0 and the consume-order switch stays false.
 */
package sdk.bridge;

import java.util.HashMap;

/** The game screen's launch state: the deeplink parameters it was started with and the hide-ad flag. */
public class EventQueue {
    private static final EventQueue instance = new EventQueue();

    public static EventQueue getInstance() {
        return instance;
    }

    private HashMap<String, String> deeplinkParams;
    private int hideAdFlag;
    private boolean consumeOrderSwitch;

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
    }

    public HashMap<String, String> getDeeplinkParams() {
        return deeplinkParams;
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setConsumeOrderSwitch(boolean value) {
        consumeOrderSwitch = value;
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }
}

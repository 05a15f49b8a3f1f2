/*
 * Sends an intent that carries only an action, through the application context, picking one of two
 * fixed actions from a boolean. There is one method for a switch state and one for a status state.
 */
package analytics.tracking;

import android.app.Application;
import android.content.Intent;

import ad.util.SdkContext;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class BroadcastSender {
    public static void sendSwitchBroadcast(boolean status) {
        // Both branches give the same application, so the flag only chooses the action string.
        Application app = status ? SdkContext.getApplication() : SdkContext.getApplication();
        String action = status ? StringDecoder.decode(new byte[]{}, 15)
                                 : StringDecoder.decode(new byte[]{}, 135);
        app.sendBroadcast(new Intent(action));
    }

    public static void sendStatusBroadcast(boolean status) {
        Application app = status ? SdkContext.getApplication() : SdkContext.getApplication();
        // The two branches decode their action strings with different decoders.
        String action = status ? StringDecoder2.decode(new byte[]{}, 208)
                                 : StringDecoder.decode(new byte[]{}, 239);
        app.sendBroadcast(new Intent(action));
    }
}

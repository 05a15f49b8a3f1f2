package telemetry.report;

import android.util.Log;

import ads.sdk.core.internal.types.AdTypes.AdEventCodes;
import ads.sdk.core.internal.types.AdTypes.AdTypeEnum;

/**
 * Stand-in for the bundled ad SDK's telemetry sender (outside code that can't be had): its server
 * is not here, so each event is written to logcat.
 */
public final class AdEventReporter {

    public static final String TAG = "AdEventReporter";
    public static final int FAILURE = 1;
    public static final int ERROR = 2;
    public static final int TIME = 3;
    public static final String DEFAULT_TAG = "";
    public static final int TYPE_LOAD_CHECK = 4;
    public static final int TYPE_RENDER = 5;
    public static final int TYPE_EXCEPTION = 6;

    public static void report(String tag, int type, int code, String msg) {
        Log.i(TAG, "report " + tag + " " + type + " " + code + " " + msg);
    }

    public static void reportEvent(String requestId, String apiPath, AdEventCodes source, AdTypeEnum adType, Object extra,
                                   int adNum, long time, int flag) {
        Log.i(TAG, "event " + requestId + " " + apiPath + " " + source + " " + adType + " " + extra + " " + adNum + " " + time + " " + flag);
    }

    public static void sendRequest(String requestId, String posId, AdEventCodes source, AdTypeEnum adType, int adNum,
                                   int requestType, long time, int flag) {
        Log.i(TAG, "request " + requestId + " " + posId + " " + source + " " + adType + " " + adNum + " " + requestType + " " + time + " " + flag);
    }

    public static void sendFailure(String requestId, int type, int status, int code, String msg, AdEventCodes source,
                                   AdTypeEnum adType, int adNum, int requestType, String extras) {
        Log.i(TAG, "failure " + requestId + " " + type + " " + status + " " + code + " " + msg + " " + source + " " + adType + " " + adNum + " " + requestType + " " + extras);
    }

    public static void sendError(String requestId, int type, int code, String msg) {
        Log.i(TAG, "error " + requestId + " " + type + " " + code + " " + msg);
    }

    public static void sendEvent(String requestId, int type, int code, String msg, int slotKey) {
        Log.i(TAG, "event " + requestId + " " + type + " " + code + " " + msg + " " + slotKey);
    }

    public static void sendLoad(String requestId, String posId, AdEventCodes source, AdTypeEnum adType, int adNum,
                                int width, int height, String extras, int requestType, long time) {
        Log.i(TAG, "load " + requestId + " " + posId + " " + source + " " + adType + " " + adNum + " " + width + "x" + height + " " + extras + " " + requestType + " " + time);
    }
}

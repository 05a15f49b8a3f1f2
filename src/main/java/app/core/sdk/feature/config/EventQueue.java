package app.core.sdk.feature.config;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import net.jalvovia.client.HttpClient;
import net.jalvovia.client.HttpResponse;
import app.thread.pool.ExecutorHub;
import ads.mediation.util.AppLog;
import ads.mediation.util.AppRunTimer;
import ads.mediation.util.MmkvStore;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import com.galriren.EventReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class EventQueue {
    public static long startTime = 0;

    public static int lastLevel = -1;

    public interface ResultCallback {
        public abstract void onResult(String response);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void onLevelChanged(int level) {
        if (level <= lastLevel) {
            return;
        }

        lastLevel = level;

        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        String eventName = "";

        switch (lastLevel) {
            case 1: {
                eventName = StringDecoder2.decode(new byte[]{},116);
                break;
            }
            case 2: {
                eventName = StringDecoder.decode(new byte[]{},221);
                break;
            }
            case 3: {
                eventName = StringDecoder2.decode(new byte[]{},229);
            }
            default: {
                break;
            }
        }

        if (eventName.length() > 0) {
            ArrayMap<String, String> params;
            params = new ArrayMap<String, String>(1);

            String abi = Build.CPU_ABI;
            String cpuKey = StringDecoder2.decode(new byte[]{},122);
            params.put(cpuKey, abi);

            // Elapsed time since start, rounded down to 100 ms and capped at ten minutes.
            long elapsed = System.currentTimeMillis() - startTime;
            final long TEN_MINUTES_MS = 10 * 60 * 1000;
            long bucket = TEN_MINUTES_MS;

            if (elapsed <= TEN_MINUTES_MS) {
                bucket = elapsed < 0 ? -1 : elapsed / 100 * 100;
            }

            String bucketStr = bucket + "";
            String bucketKey = StringDecoder.decode(new byte[]{},198);
            params.put(bucketKey, bucketStr);

            boolean isMarkedEvent = eventName.equals(StringDecoder.decode(new byte[]{},228));

            if (isMarkedEvent) {
                String extraEvent =  StringDecoder2.decode(new byte[]{},201);
                report(extraEvent, params);
            }

            report(eventName, params);

            boolean isFirstRunEvent = TextUtils.equals(eventName, StringDecoder.decode(new byte[]{},24));

            if (isFirstRunEvent) {
                String firstRunKey = StringDecoder.decode(new byte[]{},234);
                int firstRun = MmkvStore.getInt(firstRunKey, 0);

                if (firstRun == 0) {
                    HashMap<String,String> firstRunParams = new HashMap<>();

                    String sinceInstallValue = AppRunTimer.instance().millisSinceInstall() + "";
                    String sinceInstallKey = StringDecoder.decode(new byte[]{},245);
                    firstRunParams.put(sinceInstallKey, sinceInstallValue);

                    String markKey = StringDecoder.decode(new byte[]{},104);
                    MmkvStore.putInt(markKey, 1);

                    String firstRunEvent = StringDecoder2.decode(new byte[]{},197);
                    report(firstRunEvent, firstRunParams);
                }
            }
        }
    }

    public static void reportPair(String key, String value) {

        ArrayMap<String, String> params = new ArrayMap<String, String>(1);
        params.put(key, value);
        report(key, params);
    }

    public static void reportSingle(String value) {
        reportPair(value, value);
    }

    public static void report(String eventName, Map<String, String> params) {
        sendEvent(eventName, params, false);
    }

    public static void sendEvent(String eventName, Map<String, String> params, boolean heavyTracking) {
        HashMap bundle = new HashMap<>();

        if (params != null) {
            Iterator<String> it = params.keySet().iterator();

            while(true) {
                if (it.hasNext()) {
                    String k = it.next();
                    bundle.put(k, params.get(k));
                    continue;
                }

                break;
            }
        }

        String logPrefix = StringDecoder2.decode(new byte[]{},146);
        String logMessage = logPrefix + eventName;

        String logTag = StringDecoder.decode(new byte[]{},236);
        AppLog.logDebug(logTag, logMessage);

        EventReporter.trackEventObjects(eventName, bundle);
    }



    public static void requestConfig(final String url, final ResultCallback cb) {

        String requestPrefix =  StringDecoder2.decode(new byte[]{},11);
        String requestMessage =  requestPrefix + url;
        String debugTag =  StringDecoder2.decode(new byte[]{},55);
        AppLog.logDebug(debugTag, requestMessage);
        ExecutorHub.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                HttpClient httpClient = new HttpClient();
                HttpResponse result = httpClient.get(url, "");
                if (result.getStatusCode() == 200) {

                    String message = StringDecoder2.decode(new byte[]{},142) + result.getBodyText();
                    AppLog.logDebug(StringDecoder.decode(new byte[]{},79), message);

                    if (cb != null) {
                        cb.onResult(result.getBodyText());
                    }
                } else {
                    if (cb != null) {
                        String emptyResult =  "";
                        cb.onResult(emptyResult);
                    }
                    String errorTag =  StringDecoder.decode(new byte[]{},162);
                    String failureMessage =  StringDecoder.decode(new byte[]{},72);
                    AppLog.logDebug(errorTag, failureMessage);
                }
            }
        });
    }
}

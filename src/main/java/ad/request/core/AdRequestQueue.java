/*
 * Limits ad requests to ten running at once and turns each server reply into a list of BaseAdInfo
 * or an AdErrorInfo failure. enqueue starts a record at once while fewer than ten are active, and
 * otherwise parks it in pendingRequests. startRequest runs the call on ThreadUtils.EXECUTOR and
 * calls onRequestFinished from its finally block, which frees the slot and starts the oldest
 * pending record. Within this class, both deques change only inside the synchronized enqueue and
 * onRequestFinished. Results reach the caller only through the record.document callbacks.
 */
package ad.request.core;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import ad.util.Logger2;
import ad.util.SdkContext;
import ad.util.ThreadUtils;

import app.ad.error.AdErrorInfo;
import app.http.api.ApiResponse;
import app.json.model.CacheRecord;
import app.json.model.JsonDocument;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestQueue {

    /**
     * FIFO of records waiting for a free slot; filled only while activeRequests already holds ten.
     */
    public final Deque<CacheRecord> pendingRequests = new ArrayDeque<>();
    /**
     * Records currently being sent; each stays here until onRequestFinished removes it.
     */
    public final Deque<CacheRecord> activeRequests = new ArrayDeque<>();

    public final void applyRefreshConfig(final JSONObject ext, final BaseAdInfo adInfo) {
        if (ext != null && adInfo != null) {
            try {
                // optLong and optInt return 0 for a missing key, so absent settings become 0
                // instead of throwing.
                long refreshTime = ext.optLong(StringDecoder.decode(new byte[]{}, 68));
                int circulationMaxTime = ext.optInt(StringDecoder2.decode(new byte[]{}, 148));
                adInfo.setRefreshInterval(refreshTime);
                adInfo.setCirculationMaxTime(circulationMaxTime);
            } catch (Exception e) {
                // Failures are logged and swallowed, so parseAds still adds this ad.
                Logger2.errorThrowable(StringDecoder2.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 156), e);
            }

        }
    }

    /**
     * Returns an empty list for a null or invalid document; every parsed item gets the same extras
     * applied.
     */
    public final List<BaseAdInfo> parseAds(JsonDocument document) {
        List<BaseAdInfo> ads = new ArrayList<>();
        if (document != null && document.isValid()) {
            JSONArray items = document.getItems();
            JSONObject ext = document.getExtras();
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject itemJson = items.getJSONObject(i);
                    BaseAdInfo baseAdInfo = GsonHolder.b()
                            .fromJson(itemJson.toString(), BaseAdInfo.class);
                    applyRefreshConfig(ext, baseAdInfo);
                    ads.add(baseAdInfo);
                } catch (JSONException e) {
                    Logger2.errorThrowable(StringDecoder.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 85), e);
                }
            }

        }
        return ads;
    }

    public synchronized void enqueue(CacheRecord record) {
        // For example, with ten records active, the eleventh waits in pendingRequests until one of
        // them finishes.
        final int MAX_QUEUE_SIZE = 10;
        if (activeRequests.size() < MAX_QUEUE_SIZE) {
            activeRequests.add(record);
            startRequest(record);
        } else {
            pendingRequests.add(record);
        }
    }

    /**
     * Removing one record before promoting the head of pendingRequests keeps the active count at
     * ten or fewer.
     */
    public final synchronized void onRequestFinished(CacheRecord record) {
        // 移除当前 active
        activeRequests.remove(record);
        // 若等待队列有请求，继续发送请求
        if (pendingRequests.size() > 0) {
            CacheRecord next = pendingRequests.poll();
            activeRequests.add(next);
            startRequest(next);
        }
    }

    public final String formatEvent(String key, String value) {
        String message;
        // TextUtils.equals treats null as unequal to "0" and "1", so a null value takes the last
        // branch, whose message omits the key.
        if (TextUtils.equals(value, String.valueOf(0))) {
            message = StringDecoder2.decode(new byte[]{}, 178) + key + StringDecoder.decode(new byte[]{}, 231);
        } else if (TextUtils.equals(value, String.valueOf(1))) {
            message = StringDecoder.decode(new byte[]{}, 88) + key + StringDecoder.decode(new byte[]{}, 42);
        } else {
            message = StringDecoder.decode(new byte[]{}, 115);
        }
        return message;
    }

    public final void startRequest(CacheRecord record) {
        ThreadUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new client is made for each request, so test mode is checked again every
                    // time.
                    ActiveFlagHolder client = AdClientFactory.createClient();
                    ApiResponse<JsonDocument> response = client.report(
                            SdkContext.getAppContext(),
                            record
                    );
                    // Success needs a response, data present, and data reporting itself valid;
                    // every other case builds an AdErrorInfo.
                    if (response != null && response.hasData() && response.getData().isValid()) {
                        List<BaseAdInfo> data = parseAds(response.getData());
                        record.document.onAdsLoaded(data);
                    } else {
                        AdErrorInfo error = new AdErrorInfo();
                        // A null response keeps the default code of the new AdErrorInfo.
                        if (response == null) {
                            Logger2.error(StringDecoder2.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 66) + error.getErrorCode());
                        } else if (response.getData() != null && response.getData().code != 0) {
                            int errorCode = response.getData().code;
                            String errorMessage = response.getData().getMessage();
                            // 服务端错误码 300255 转为 2002，并使用本地拼接的提示信息
                            if (errorCode == 300255) {
                                error.setErrorCode(2002);
                                errorMessage = formatEvent(record.key, record.digest);
                            } else {
                                error.setErrorCode(errorCode);
                            }
                            error.setErrorMessage(errorMessage);
                            Logger2.error(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 175) + errorCode);
                        } else {
                            // Reached when data is null, or its code is 0 but it is not valid.
                            error.setErrorCode(response.getError().value());
                            Logger2.error(StringDecoder2.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 54) + error.getErrorCode());
                        }
                        record.document.onRequestFailed(error);
                    }
                } catch (Exception e1) {
                    // Any exception, including one thrown by onAdsLoaded, ends here, so the caller
                    // can receive onRequestFailed after onAdsLoaded; no error code is set.
                    AdErrorInfo error = new AdErrorInfo();
                    error.setErrorMessage(StringDecoder2.decode(new byte[]{}, 153));
                    record.document.onRequestFailed(error);
                    Logger2.errorThrowable(StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 215), e1);
                } finally {
                    // Runs after success and after failure alike; without it, ten failed requests
                    // would fill activeRequests and stop the queue for good.
                    onRequestFinished(record);
                }
            }
        });
    }
}

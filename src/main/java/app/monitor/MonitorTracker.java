/*
 * Extends the analytics tracker with monitor URLs taken from the ad info. reportAsync does its
 * work on the worker pool: it builds the action with the ad's pass-back value as sn,
 * addMonitorUrls attaches the URL list matching the event, and track2 sends it. For clicks,
 * buildMonitorUrls and appendTouchParams rewrite each URL's JSON query parameter, putting the
 * matching touch value, converted from px to dp, in place of each placeholder.
 */
package app.monitor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import ad.util.Logger2;
import ad.util.ThreadPools;
import app.device2.DeviceUtils;
import app.net.util.UrlParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MonitorTracker<T extends BaseAdInfo> extends AnalyticsTracker {

    public MonitorTracker(Context context, String appName) {
        super(context, appName);
    }

    /**
     * No touch data is passed, so for CLICK buildMonitorUrls returns null and no click monitors
     * are attached; other events are unaffected.
     */
    public void report(AdEvent event, T adInfo) {
        reportAsync(event, adInfo, null);
    }

    public void reportAsync(final AdEvent event, final T adInfo, final TouchInfo touchInfo) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // adInfo may be null: sn is then null and addMonitorUrls returns at once, so only
                // the plain action is sent.
                AdAction action = buildAction(actionName, event, touchInfo, adInfo != null ? adInfo.getAdPassBack() : null);
                addMonitorUrls(action, event, touchInfo, adInfo);
                track2(action);
            }
        });
    }

    /**
     * 配置Action，添加监测链接
     *
     * @param action    Action
     * @param event     事件
     * @param touchInfo 触碰信息
     * @param adInfo    广告对象
     */
    public void addMonitorUrls(AdAction action, AdEvent event, TouchInfo touchInfo, T adInfo) {
        if (adInfo == null) {
            return;
        }
        // Events other than the five handled below leave urlList null, so the action goes out with
        // no monitor URLs.
        List<String> urlList = null;
        String eventText = "";
        if (event == AdEvent.CLICK) {
            eventText = StringDecoder2.decode(new byte[]{}, 137);
            // Only click URLs are rewritten with touch data; the other events attach the ad's
            // lists as they are.
            urlList = buildMonitorUrls(touchInfo, adInfo.getClickMonitorUrls());
        } else if (event == AdEvent.VIEW) {
            eventText = StringDecoder.decode(new byte[]{}, 243);
            urlList = adInfo.getViewMonitorUrls();
        } else if (event == AdEvent.VIDEO_START) {
            eventText = StringDecoder.decode(new byte[]{}, 6);
            urlList = adInfo.getPlayMonitorUrls();
        } else if (event == AdEvent.VIDEO_PAUSE) {
            eventText = StringDecoder2.decode(new byte[]{}, 122);
            urlList = adInfo.getStopMonitorUrls();
        } else if (event == AdEvent.VIDEO_FINISH) {
            eventText = StringDecoder.decode(new byte[]{}, 4);
            urlList = adInfo.getFinishMonitorUrls();
        }
        // Empty lists are skipped; the log line joins a fixed prefix, the event label and the list
        // as JSON before the URLs are attached.
        if (urlList != null && urlList.size() > 0) {
            String log = StringDecoder.decode(new byte[]{}, 94) + eventText + StringDecoder.decode(new byte[]{}, 203)
                    + GsonHolder.b().toJson(urlList);
            Logger2.info(StringDecoder2.decode(new byte[]{}, 22), log);
            action.addAdMonitor(urlList);
        }
    }

    /**
     * 为监测链接填充触碰信息，任一参数为空时返回null
     *
     * @param touchInfo  触碰信息
     * @param urlList    监测链接
     * @return 处理后的监测链接
     */
    public final List<String> buildMonitorUrls(TouchInfo touchInfo, List<String> urlList) {
        // Either argument null gives null, which addMonitorUrls treats as nothing to attach.
        // Example: three URLs with one empty give a two-element list, and an empty input list
        // gives an empty list.
        if (touchInfo == null || urlList == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            if (!android.text.TextUtils.isEmpty(url)) {
                result.add(appendTouchParams(url, touchInfo));
            }
        }
        return result;
    }

    /**
     * 替换监测链接参数
     *
     * @param url 链接
     * @param touchInfo 触碰信息
     * @return 填充触碰信息后的链接
     */
    public final String appendTouchParams(String url, TouchInfo touchInfo) {
        // Parse errors are swallowed and leave queryValue null, so a malformed URL is returned
        // unchanged.
        String queryValue = null;
        try {
            Uri uri = Uri.parse(url);
            queryValue = uri.getQueryParameter(StringDecoder2.decode(new byte[]{}, 108));
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(queryValue)) {
            return url;
        }
        Map<String, String> dstMap = null;
        try {
            // The query value must be a JSON object of string keys and values; if Gson throws or
            // yields null the URL is returned as is. LinkedHashMap keeps the JSON's key order.
            dstMap = new Gson().fromJson(queryValue,
                    new TypeToken<LinkedHashMap<String, String>>(){}.getType());
        } catch (Exception e) {
        }
        if (dstMap == null) {
            return url;
        }
        // newMap keeps that key order; null entries and entries with an empty key or value are
        // dropped from the rewritten parameter.
        Map<String, String> newMap = new LinkedHashMap<>();
        Set<Map.Entry<String, String>> dstEntrySet = dstMap.entrySet();
        for (Map.Entry<String, String> dstEntry : dstEntrySet) {
            if (dstEntry == null) {
                continue;
            }
            String dstKey = dstEntry.getKey();
            String dstValue = dstEntry.getValue();
            if (!android.text.TextUtils.isEmpty(dstKey) && !android.text.TextUtils.isEmpty(dstValue)) {
                // 未匹配时取 -999
                int value = -999;
                // Checks run in this order and the first placeholder found in the value wins, so a
                // value holding two placeholders takes the earlier one.
                if (dstValue.contains(StringDecoder2.decode(new byte[]{}, 19))) {
                    // Touch values are held in px and converted to dp against the application
                    // context before being written out.
                    value = DeviceUtils.pxToDp(context, touchInfo.downX);
                } else if (dstValue.contains(StringDecoder.decode(new byte[]{}, 158))) {
                    value = DeviceUtils.pxToDp(context, touchInfo.upY);
                } else if (dstValue.contains(StringDecoder2.decode(new byte[]{}, 200))) {
                    value = DeviceUtils.pxToDp(context, touchInfo.upX);
                } else if (dstValue.contains(StringDecoder2.decode(new byte[]{}, 88))) {
                    value = DeviceUtils.pxToDp(context, touchInfo.y);
                } else if (dstValue.contains(StringDecoder2.decode(new byte[]{}, 170))) {
                    value = DeviceUtils.pxToDp(context, touchInfo.width);
                } else if (dstValue.contains(StringDecoder.decode(new byte[]{}, 23))) {
                    value = DeviceUtils.pxToDp(context, touchInfo.x);
                } else if (dstValue.contains(StringDecoder2.decode(new byte[]{}, 53))) {
                    value = DeviceUtils.pxToDp(context, touchInfo.downY);
                } else if (dstValue.contains(StringDecoder.decode(new byte[]{}, 85))) {
                    value = DeviceUtils.pxToDp(context, touchInfo.height);
                }
                newMap.put(dstKey, String.valueOf(value));
            }
        }

        // If encoding fails, encodeParam stays an empty string and is still passed to
        // replaceParam.
        String encodeParam = "";
        try {
            // The JSON is URL-encoded with the charset from the decode call because it goes back
            // into a query string.
            encodeParam = URLEncoder.encode(GsonHolder.b().toJson(newMap), StringDecoder2.decode(new byte[]{}, 228));
        } catch (Exception e) {
        }
        return UrlParams.replaceParam(url, StringDecoder2.decode(new byte[]{}, 116), encodeParam);
    }
}

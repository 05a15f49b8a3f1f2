/*
 * Holds one ad request as two string maps: params, filled from the game's JSON or from another
 * map, and extras, added later; reports merge both, with extras winning on equal keys. Getters
 * read params through the KEY_ constants and convert with toInt, so missing or non-numeric values
 * fall back instead of throwing. Lifecycle methods set state and status, then call post, which
 * stores the result code and schedules the record's JSON on AdEventDispatcher together with the
 * record itself. Many method names are aliases forwarding to one of these few paths. The static
 * reportEvent, reportError and sendEvent build a throwaway record holding only the placement.
 */
package ad.container;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import ads.mediation.model.AdData;
import ads.mediation.model.AdView;
import core.ads.mediation.manager.AdEventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad the game asked for: its parameters, parsed from the game's JSON under the game's (hidden) keys,
 * its state, and the events that go back to the game.
 */
public class AdInfo {

    public static final int SCOPE_GLOBAL = 1;

    // state: the ad is wanted (loading), or its request is over
    public static final int STATE_LOADING = 1;
    public static final int STATE_CLOSED = 2;
    public static final int STATE_FAILED = 3;

    // status, as the game reads it (getAdStatus); -1 once the record is destroyed
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_SHOWN = 3;
    public static final int STATUS_CLOSED = 4;
    public static final int STATUS_FAILED = 5;
    public static final int STATUS_DESTROYED = -1;

    // keys of the game's JSON, as its readers name them (AdManager2, ActionDispatcher)
    static final String KEY_ID = StringDecoder2.decode(new byte[]{}, 93);
    static final String KEY_SOURCE = StringDecoder2.decode(new byte[]{}, 135);
    static final String KEY_PLACEMENT = StringDecoder.decode(new byte[]{}, 126);
    static final String KEY_APP_ID = StringDecoder2.decode(new byte[]{}, 181);
    static final String KEY_TYPE = StringDecoder.decode(new byte[]{}, 105);
    static final String KEY_STYLE = StringDecoder.decode(new byte[]{}, 0);

    /**
     * Receives the outcome of a native load: onLoaded comes from onAdViewReady with the ready
     * view, and onError from onLoadFailed with the raw code string.
     */
    public interface LoadCallback {
        void onError(String errCode, String errMsg);

        void onLoaded(AdData adData);
    }

    /**
     * Each listener is called at most once: destroy clears the field before invoking it.
     */
    public interface DestroyListener {
        void onDestroy();
    }

    /**
     * Only ERROR changes behaviour: the static reportEvent posts EVENT_FAILED for it and
     * EVENT_REPORT for every other value.
     */
    public enum Source { LOAD, ERROR, CLICK, SHOW, SHOW_FALLBACK }

    public enum ErrorType { MISSING_SOURCE, INVALID_STATE }

    public enum EventType { SPLASH }

    // the events that go back to the game (AdEventDispatcher): 0 clicked and 3 closed with a result, as the game reads them
    public static final int EVENT_CLICK = 0;
    public static final int EVENT_LOADED = 1;
    public static final int EVENT_SHOWN = 2;
    public static final int EVENT_CLOSED = 3;
    public static final int EVENT_FAILED = 4;
    public static final int EVENT_SHOW_FAILED = 5;
    public static final int EVENT_REPORT = 6;

    /**
     * Getters read only this map, so extras never change getId, the placement or the style.
     */
    public HashMap<String, String> params = new HashMap<>();
    /**
     * getReportParams and toJson lay these over params, so an extra overrides a param with the
     * same key in every posted event.
     */
    public HashMap<String, String> extras = new HashMap<>();
    /**
     * Starts at 0, which matches no STATE_ constant, until markLoading, a failure, a block or a
     * close sets it.
     */
    public int state;
    public int status = STATUS_NONE;
    /**
     * Stays 0 until markReported sets it to -1; nothing else in this class changes it.
     */
    public int reportState;
    /**
     * Parsed from the code string of the last failure; a missing or non-integer code gives -1.
     */
    public int errorCode;
    // the last event's result: 0 done, else an error code
    public int resultCode;
    /**
     * Cleared by destroy and clearCallbacks, after which load results reach only the game's
     * events.
     */
    public LoadCallback loadCallback;
    public DestroyListener destroyListener;
    public List<AdInfo> children = new ArrayList<>();

    public AdInfo() {
    }

    /**
     * Copies the given entries into the new params map; a null map leaves it empty.
     */
    public AdInfo(HashMap<String, String> params) {
        updateParams(params);
    }

    /**
     * Copies every top-level key into params as its string form, keeping earlier entries unless
     * overwritten, and succeeds only if the id then parses to a non-negative int. For example, an
     * id holding the number 7 gives "7" and true, while a missing id gives -1 and false. Malformed
     * or null input returns false, and keys copied before the failure stay in params.
     */
    public boolean parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.getString(key));
            }
            return getId() >= 0;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Adds or overwrites entries; keys that newParams lacks keep their old values.
     */
    public void updateParams(HashMap<String, String> newParams) {
        if (newParams != null) {
            params.putAll(newParams);
        }
    }

    /**
     * Skips null and itself; the other record's values overwrite this one's on shared keys, in
     * both maps.
     */
    public void mergeFrom(AdInfo other) {
        if (other != null && other != this) {
            params.putAll(other.params);
            extras.putAll(other.extras);
        }
    }

    public void updateFrom(AdInfo other) {
        mergeFrom(other);
    }

    /**
     * Builds a new map on every call, params first and extras laid over them, so callers can
     * change it without touching the record.
     */
    public HashMap<String, String> getReportParams() {
        HashMap<String, String> report = new HashMap<>(params);
        report.putAll(extras);
        return report;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    /**
     * Returns the live map, so a caller's changes show up in later reports.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * A missing key gives "" rather than null, so callers can compare or concatenate without a
     * null check.
     */
    public String getConfigString(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public String getConfigValue(String key) {
        return getConfigString(key);
    }

    public String getValue(String key) {
        return getConfigString(key);
    }

    public int getCount(String key) {
        return getConfigInt(key);
    }

    public void putValue(String key, String value) {
        params.put(key, value);
    }

    public void setConfigValue(String key, String value) {
        params.put(key, value);
    }

    public int getConfigInt(String key) {
        return toInt(params.get(key), 0);
    }

    /**
     * Trims spaces before parsing, so " 12 " gives 12. Null makes trim throw a
     * NullPointerException, and non-numbers or values beyond int range throw a
     * NumberFormatException; both are RuntimeExceptions, so both return fallback.
     */
    public static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * All values are strings, so a numeric id comes out quoted in the JSON.
     */
    public String toJson() {
        return new JSONObject(getReportParams()).toString();
    }

    // ids: the game's record id, and the ad's id at its source

    public int getId() {
        // A missing or non-integer id gives -1, which parse treats as invalid.
        return toInt(params.get(KEY_ID), -1);
    }

    /**
     * The placement read as an int, 0 if it is not numeric; getKey and getSlotId return the same
     * value, and ExpressAdSource keys its map by it.
     */
    public int getAdId() {
        return getConfigInt(KEY_PLACEMENT);
    }

    public int getKey() {
        return getAdId();
    }

    public int getSlotId() {
        return getAdId();
    }

    public String getAdKey() {
        return getConfigString(KEY_PLACEMENT);
    }

    public String getPlacementId() {
        return getConfigString(KEY_PLACEMENT);
    }

    public String getPlacement() {
        return getPlacementId();
    }

    public String getAppId() {
        return getConfigString(KEY_APP_ID);
    }

    /**
     * The decimal text of getId, so a record without a valid id gives "-1"; getCode and
     * getSessionId give the same text.
     */
    public String getEventId() {
        return String.valueOf(getId());
    }

    public String getCode() {
        return String.valueOf(getId());
    }

    /**
     * For example, source name X and id 4 give "X:4 ", and the trailing space separates the
     * message that follows.
     */
    public String getLogPrefix() {
        return getDescription() + ":" + getId() + " ";
    }

    // what the ad is: its type, style and source (the adapter's name)

    public String getAdTypeName() {
        return getAdType();
    }

    /**
     * Reads the platform's device model, which is the same for every record.
     */
    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public String getAdType() {
        return getConfigString(KEY_TYPE);
    }

    public String getType() {
        return getAdType();
    }

    public String getOpenType() {
        return getAdType();
    }

    public String getAdStyle() {
        return getConfigString(KEY_STYLE);
    }

    public String getStyle() {
        return getAdStyle();
    }

    /**
     * The style read as an int, 0 if it is not numeric; getLayoutType, getScreenType and
     * getGravityCode read the same value.
     */
    public int getDisplayType() {
        return getConfigInt(KEY_STYLE);
    }

    public int getLayoutType() {
        return getConfigInt(KEY_STYLE);
    }

    public int getScreenType() {
        return getConfigInt(KEY_STYLE);
    }

    public String getAdPosition() {
        return getContainerKey();
    }

    /**
     * The style string; FeedAdController passes it to the host as the key for the feed container.
     */
    public String getContainerKey() {
        return getAdStyle();
    }

    public String getDescription() {
        return getConfigString(KEY_SOURCE);
    }

    public String getSource() {
        return getDescription();
    }

    public String getSourceName() {
        return getDescription();
    }

    public String getAdName() {
        return getDescription();
    }

    public String getDetail() {
        return toJson();
    }

    public int getGravityCode() {
        return getConfigInt(KEY_STYLE);
    }

    public boolean isWhitelisted() {
        return false;
    }

    public boolean isTemplate() {
        return false;
    }

    public int getErrorCode() {
        return errorCode;
    }

    // state

    public int getState() {
        return state;
    }

    public int getStatusCode() {
        return getStatus();
    }

    public String getSessionId() {
        return getEventId();
    }

    public int getStatus() {
        return status;
    }

    public int getReportState() {
        return reportState;
    }

    public void markReported() {
        reportState = -1;
    }

    public void setLoadCallback(LoadCallback callback) {
        this.loadCallback = callback;
    }

    public void setDestroyListener(DestroyListener listener) {
        this.destroyListener = listener;
    }

    public void addChild(AdInfo child) {
        children.add(child);
    }

    /**
     * Sets both fields without posting, so the game sees loading only through getStatus; prepare
     * and reload do the same.
     */
    public void markLoading() {
        state = STATE_LOADING;
        status = STATUS_LOADING;
    }

    /**
     * Status returns to STATUS_NONE rather than STATUS_CLOSED, and no event is posted; onRelease
     * uses this.
     */
    public void markCleared() {
        state = STATE_CLOSED;
        status = STATUS_NONE;
    }

    public void prepare() {
        markLoading();
    }

    public void reload() {
        markLoading();
    }

    /**
     * Takes the listener out before calling it, so a destroy re-entered from onDestroy finds null
     * and does not call it again; no event is posted and state is left as it was.
     */
    public void destroy() {
        status = STATUS_DESTROYED;
        loadCallback = null;
        DestroyListener listener = destroyListener;
        destroyListener = null;
        if (listener != null) {
            listener.onDestroy();
        }
    }

    public void release() {
        destroy();
    }

    public void onRelease() {
        markCleared();
    }

    public void clearCallbacks() {
        loadCallback = null;
    }

    // events back to the game

    public final void post(int eventType, int resultCode) {
        // Stored before scheduling, so the value is already set when the record reaches the
        // dispatcher; the JSON is built now, so later param changes do not alter this event.
        this.resultCode = resultCode;
        AdEventDispatcher.getInstance().scheduleAdUpdate(eventType, toJson(), this);
    }

    /**
     * Posts EVENT_LOADED with result 0; onLoaded and notifyLoaded are aliases.
     */
    public void markLoaded() {
        status = STATUS_LOADED;
        post(EVENT_LOADED, 0);
    }

    public void onLoaded() {
        markLoaded();
    }

    public void notifyLoaded() {
        markLoaded();
    }

    public void notifyLoadFinished() {
    }

    /**
     * Posts the loaded event before handing the view to the callback, so the game hears of the
     * load even when no callback is set.
     */
    public void onAdViewReady(AdView adView) {
        markLoaded();
        if (loadCallback != null) {
            loadCallback.onLoaded(adView);
        }
    }

    /**
     * The callback gets the raw code string, while the posted event carries the parsed errorCode;
     * for example, code "40" posts 40 and code "x" posts -1.
     */
    public void onLoadFailed(String code, String message) {
        state = STATE_FAILED;
        status = STATUS_FAILED;
        errorCode = toInt(code, -1);
        if (loadCallback != null) {
            loadCallback.onError(code, message);
        }
        post(EVENT_FAILED, errorCode);
    }

    /**
     * Event, result and message are joined without separators into the message, which reaches only
     * the load callback.
     */
    public void onLoadFailed(String event, String result, String code, String message) {
        onLoadFailed(code, event + result + message);
    }

    public void notifyLoadError(String event, String result, String code, String message) {
        onLoadFailed(event, result, code, message);
    }

    public void reportLoadError(String event, String result, String code, String message) {
        onLoadFailed(event, result, code, message);
    }

    /**
     * Marks the show as pending through status alone; no event is posted.
     */
    public void onShowRequested() {
        status = STATUS_LOADING;
    }

    /**
     * Posts EVENT_SHOWN without changing status, unlike markShown.
     */
    public void onShowStart() {
        post(EVENT_SHOWN, 0);
    }

    public void markShown() {
        status = STATUS_SHOWN;
        post(EVENT_SHOWN, 0);
    }

    public void markExposed() {
        markShown();
    }

    public void notifyShown() {
        markShown();
    }

    /**
     * Marks the ad shown without posting an event, unlike markShown; onViewAttached and
     * showPlaceholder do the same.
     */
    public void completeShow() {
        status = STATUS_SHOWN;
    }

    public void onViewAttached() {
        status = STATUS_SHOWN;
    }

    public void showPlaceholder() {
        status = STATUS_SHOWN;
    }

    /**
     * Puts status back to loaded without posting an event.
     */
    public void finish() {
        status = STATUS_LOADED;
    }

    /**
     * Same bookkeeping as onLoadFailed, but it posts EVENT_SHOW_FAILED and does not call the load
     * callback.
     */
    public void onShowFailed(String code, String message) {
        state = STATE_FAILED;
        status = STATUS_FAILED;
        errorCode = toInt(code, -1);
        post(EVENT_SHOW_FAILED, errorCode);
    }

    public void onShowFailed(String event, String result, String code, String message) {
        onShowFailed(code, event + result + message);
    }

    /**
     * Only state changes; status stays as it was and no event is posted.
     */
    public void onBlocked() {
        state = STATE_CLOSED;
    }

    public void markClicked() {
        post(EVENT_CLICK, 0);
    }

    public void onClicked() {
        markClicked();
    }

    public void onClick() {
        markClicked();
    }

    public void notifyClicked() {
        markClicked();
    }

    /** The ad is closed: the game gets its result (0: done, else the error code). */
    public void closeWith(int resultCode) {
        state = STATE_CLOSED;
        status = STATUS_CLOSED;
        post(EVENT_CLOSED, resultCode);
    }

    public void markClosed() {
        closeWith(0);
    }

    public void onClosed() {
        closeWith(0);
    }

    public void close() {
        closeWith(0);
    }

    public void dismiss() {
        closeWith(0);
    }

    public void skip() {
        closeWith(0);
    }

    public void refreshState() {
        closeWith(0);
    }

    public void onRewardSuccess() {
        closeWith(0);
    }

    public void notifyRewarded() {
        closeWith(0);
    }

    /**
     * Maps code 0 to -1, so a failure never reaches the game as the success result 0.
     */
    public void onRewardError(int code) {
        closeWith(code != 0 ? code : -1);
    }

    /**
     * Unlike reportError, this also closes the ad; for example, "12" closes with 12, while "0" and
     * "abc" both close with -1.
     */
    public void notifyError(String event, String result, String code, String message) {
        errorCode = toInt(code, -1);
        closeWith(errorCode != 0 ? errorCode : -1);
    }

    /**
     * Records and posts the failure, but leaves state and status as they were.
     */
    public void reportError(String code, String message) {
        errorCode = toInt(code, -1);
        post(EVENT_FAILED, errorCode);
    }

    public void reportError(String event, String result, String code, String message) {
        reportError(code, event + result + message);
    }

    public void reportFailure(String event, String result, String code, String message) {
        reportError(event, result, code, message);
    }

    public void reportEvent(String event, String result) {
        post(EVENT_REPORT, 0);
    }

    /**
     * The code becomes the event's result, 0 if it is missing or not numeric.
     */
    public void reportEvent(String event, String result, String code, String message) {
        post(EVENT_REPORT, toInt(code, 0));
    }

    public void logEvent(String event, String result, String code, String message) {
        reportEvent(event, result, code, message);
    }

    public void sendEvent(String event, String result, String code, String message) {
        reportEvent(event, result, code, message);
    }

    public void trackEvent(String event, String result, String code, String message) {
        reportEvent(event, result, code, message);
    }

    // events of an ad that has no record (yet)

    public static void reportEvent(String event, Source source, String placementId) {
        postStatic(source == Source.ERROR ? EVENT_FAILED : EVENT_REPORT, placementId);
    }

    public static void reportError(String event, ErrorType type, String adName) {
        postStatic(EVENT_FAILED, adName);
    }

    public static void sendEvent(String event, EventType type, String sessionId) {
        postStatic(EVENT_REPORT, sessionId);
    }

    /**
     * The record holds only the placement, so its id reads as -1 and the posted JSON carries that
     * single field.
     */
    private static void postStatic(int eventType, String placementId) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put(KEY_PLACEMENT, placementId);
        new AdInfo(fields).post(eventType, 0);
    }
}

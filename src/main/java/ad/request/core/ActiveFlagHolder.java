/*
 * Sends a POST request whose JSON body combines hardware, device and app info, a one-entry slot
 * array and a small extra object, and reports the outcome to AnalyticsReporter. Callers go through
 * report, which first stores the context and cache record in fields and stamps the start time,
 * then triggers the inherited request. buildRequest, buildSlotArray, parseResponse and
 * onResponseReceived all read those fields, so they rely on report having set them first.
 * parseResponse can also turn analytics reporting on or off from a flag in the response extras.
 */
package ad.request.core;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.util.Logger2;
import ad.util.SdkContext;
import app.ad.service.DeviceInfoJson;
import app.device.info2.DeviceInfo;
import analytics.tracking.AnalyticsReporter;
import app.http.api.ApiResponse;
import app.http.api.BaseApiRequest;
import app.http.api.HttpResponse;
import app.json.model.CacheRecord;
import app.json.model.JsonDocument;
import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveFlagHolder extends BaseApiRequest<JsonDocument> {

  /**
   * Set by report and read by the body builders; stays null until report runs.
   */
  public Context context;
  /**
   * Supplies the key, version and digest used in the body, and the key tagged on every analytics
   * event.
   */
  public CacheRecord cacheRecord;
  /**
   * Wall-clock milliseconds taken when report starts, passed as the event time for the report and
   * parse-failure events.
   */
  public long startTime;

  public ActiveFlagHolder(String param) {
    super(param);
  }

  @Override
  public String logName() {
    return ByteStringDecoder.decode(new byte[]{}, 13);
  }

  /**
   * Starts from the hardware JSON built by DeviceInfoJson and adds one constant key/value pair to
   * it.
   */
  public final JSONObject buildBaseParams() throws JSONException {
    JSONObject object = DeviceInfoJson.buildHardwareInfo(context);
    object.put(ByteStringDecoder.decode(new byte[]{}, 56),
        ByteStringDecoder.decode(new byte[]{}, 51));
    return object;
  }

  @Override
  public HttpRequest buildRequest() {
    HttpRequest request = HttpRequest.a(
        name);
    request.a(HttpRequest.Method.POST);

    // Any exception while assembling the body or headers is logged, and the request is still
    // returned, possibly incomplete.
    try {
      JSONObject json = new JSONObject();
      json
          .put(StringDecoder.decode(new byte[]{}, 8), buildBaseParams());
      json.put(ByteStringDecoder.decode(new byte[]{}, 39), DeviceInfoJson.buildDeviceInfo(context));
      json.put(StringDecoder.decode(new byte[]{}, 70), DeviceInfoJson.getAppInfo(context));
      json.put(StringDecoder.decode(new byte[]{}, 176), buildSlotArray());
      json.put(ByteStringDecoder.decode(new byte[]{}, 241), buildExtra());
      json.put(ByteStringDecoder.decode(new byte[]{}, 23), DeviceInfo.collect(context, cacheRecord.digest));
      request.b(ByteStringDecoder.decode(new byte[]{}, 185),
          json.toString());
      request.b(
          ByteStringDecoder.decode(new byte[]{}, 80),
          cacheRecord.key);
      request.b(
          StringDecoder.decode(new byte[]{}, 122),
          String.valueOf(2.1));
      request.a(ByteStringDecoder.decode(new byte[]{}, 31),
          StringDecoder.decode(new byte[]{}, 227));

      // Request details are only logged in debug mode
      if (SdkContext.isDebugMode()) {
        Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 159),
            ByteStringDecoder.decode(new byte[]{}, 144),
            json.toString());
        Logger2.debugArgs(
            StringDecoder.decode(new byte[]{}, 197),
            StringDecoder.decode(new byte[]{}, 230),
            request.toString());
      }
    } catch (Exception e) {
      Logger2.errorThrowable(StringDecoder.decode(new byte[]{}, 38),
          ByteStringDecoder.decode(new byte[]{}, 80), e);
    }

    return request;
  }

  /**
   * Holds a single constant pair; if put fails, the error is dropped and an empty object is
   * returned.
   */
  public final JSONObject buildExtra() {
    JSONObject extra = new JSONObject();
    try {
      extra.put(
          StringDecoder.decode(new byte[]{}, 139), ByteStringDecoder.decode(new byte[]{}, 207));
    } catch (Exception e) {
    }

    return extra;
  }

  /**
   * Describes the cached record by its key and version as the only element; on failure it logs and
   * returns the array empty.
   */
  public final JSONArray buildSlotArray() {
    JSONArray slots = new JSONArray();

    try {
      JSONObject slot = new JSONObject();
      slot.put(ByteStringDecoder.decode(new byte[]{}, 147), cacheRecord.key);
      slot.put(ByteStringDecoder.decode(new byte[]{}, 46), cacheRecord.version);
      slots.put(slot);
    } catch (Exception e) {
      Logger2.errorThrowable(StringDecoder.decode(new byte[]{}, 221),
          StringDecoder.decode(new byte[]{}, 210), e);
    }

    return slots;
  }

  /**
   * Delegates to the inherited request with the stored context and two constant arguments, and
   * returns its result unchanged, which may be null.
   */
  public ApiResponse<JsonDocument> getCachedResult() {
    return request(context, StringDecoder.decode(new byte[]{}, 77),
        StringDecoder.decode(new byte[]{}, 234));
  }

  public ApiResponse<JsonDocument> report(Context context,
      CacheRecord cacheRecord) {
    // The fields must be set before the request runs, because the body builders read them.
    this.context = context;
    this.cacheRecord = cacheRecord;
    this.startTime = System.currentTimeMillis();
    ApiResponse cachedResult = getCachedResult();
    // A null result sends no event.
    if (cachedResult != null) {
      // Three outcomes are reported: data present, then no data or a zero count with the error
      // name, and otherwise the count as text. For example, a result without hasData whose
      // document count is 3 reports "3".
      if (cachedResult.hasData()) {
        AnalyticsReporter
            .reportEvent(this.cacheRecord.key, StringDecoder.decode(new byte[]{}, 124),
                StringDecoder.decode(new byte[]{}, 49), this.startTime, "");
      } else if (cachedResult.getData() == null ||
          ((JsonDocument) cachedResult.getData()).getCount() == 0) {
        AnalyticsReporter
            .reportEvent(this.cacheRecord.key, ByteStringDecoder.decode(new byte[]{}, 231),
                StringDecoder.decode(new byte[]{}, 45), this.startTime,
                cachedResult.getError().name());
      } else {
        AnalyticsReporter
            .reportEvent(this.cacheRecord.key, ByteStringDecoder.decode(new byte[]{}, 83),
                StringDecoder.decode(new byte[]{}, 193), this.startTime,
                "" + ((JsonDocument) cachedResult.getData()).getCount());
      }
    }
    return cachedResult;
  }

  /**
   * Returns null when parsing throws, after logging and reporting the exception message.
   */
  @Override
  public JsonDocument parseResponse(String response) {
    try {
      JsonDocument document = JsonDocument.parse(response);
      // The flag defaults to true, so a response without it leaves analytics enabled.
      if (document.isValid() && document.getExtras() != null) {
        AnalyticsReporter
            .setEnabled(document.getExtras().optBoolean(ByteStringDecoder.decode(new byte[]{}, 19),
                true));
      }
      return document;
    } catch (Exception e) {
      Logger2.errorThrowable(StringDecoder.decode(new byte[]{}, 102),
          StringDecoder.decode(new byte[]{}, 172), e);
      AnalyticsReporter
          .reportEvent(this.cacheRecord.key, StringDecoder.decode(new byte[]{}, 114),
              ByteStringDecoder.decode(new byte[]{}, 140), this.startTime,
              e.getMessage());
      return null;
    }
  }

  /**
   * Runs the base handling first, then logs and reports only a non-null unsuccessful response. Its
   * status message is appended to a constant prefix, and the callback time is used instead of
   * startTime.
   */
  @Override
  public void onResponseReceived(HttpResponse response, long time) {
    super.onResponseReceived(response, time);
    if (response != null && !response.isSuccess()) {
      Logger2.error(StringDecoder.decode(new byte[]{}, 124),
          ByteStringDecoder.decode(new byte[]{}, 188));
      AnalyticsReporter.reportEvent(this.cacheRecord.key,
          StringDecoder.decode(new byte[]{}, 121),
          StringDecoder.decode(new byte[]{}, 17), time,
          ByteStringDecoder.decode(new byte[]{}, 27) + response.getStatusMessage());
    }
  }
}

/*
 * Uploads stored events to a remote endpoint in batches, with a background thread for scheduled
 * work. A singleton, created on first use through InstanceHolder, starts a HandlerThread and wraps
 * its looper in a RetryHandler, and dispatch forwards events and a retry flag to that handler.
 * uploadEvents repeatedly takes a batch from EventStore and sends it through postData, which turns
 * it into JSON, gzips it, AES-encrypts it and posts it. handleResponse then reads the numeric code
 * from the reply. After a successful post the batch's ids are deleted, and the loop continues
 * until the store reports its last batch.
 */
package com.xiaomi.onetrack.retry;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.config2.AesHelper;
import com.xiaomi.onetrack.config2.Base64Util;
import com.xiaomi.onetrack.config2.ConfigManager;
import com.xiaomi.onetrack.config.RemoteConfigManager;
import com.xiaomi.onetrack.network.HttpRequester;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class StateManager {
    public static final String TAG_PRIMARY = null;
    public static final String KEY_CONFIG = null;
    public static final String VERSION = null;
    private static final String PREFIX = null;
    private static final String SEPARATOR = null;
    private static final String SUFFIX = null;

    private RetryHandler handler;

    /**
     * Holder idiom: the instance is built when InstanceHolder is first initialised, so the JVM's
     * class-initialisation locking keeps construction to a single run.
     */
    public static StateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void initHandler() {
        // The thread must be started first, because getLooper only returns a looper for a thread
        // that is alive.
        HandlerThread ht = new HandlerThread(ByteStringDecoder.decode(new byte[]{}, 52));
        ht.start();
        handler = new RetryHandler(ht.getLooper());
    }

    private StateManager() {
        initHandler();
    }

    /**
     * Synchronized so concurrent callers hand messages to the handler one at a time; if the
     * handler is absent the event is only logged and dropped.
     */
    public synchronized void dispatch(int event, boolean retry) {
        if (handler != null) {
            handler.scheduleMessage(event, retry);
        } else {
            Logger2.error(StringDecoder.decode(new byte[]{}, 172), ByteStringDecoder.decode(new byte[]{}, 75));
        }
    }

    /**
     * Success is only code 0, which forwards the whole JSON object to
     * RemoteConfigManager.reportEvent; code -3 asks ConfigManager to fetch config again but still
     * returns false; any other code, or a parse failure caught below, also yields false.
     */
    private boolean handleResponse(String responseString) {
        boolean ret = false;
        try {
            JSONObject jo = new JSONObject(responseString);
            int code = jo.optInt(StringDecoder.decode(new byte[]{}, 74));
            if (code == 0) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 28), ByteStringDecoder.decode(new byte[]{}, 73));
                RemoteConfigManager.reportEvent(jo);
                ret = true;
            } else if (code == -3) {
                Logger2.error(ByteStringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 52));
                ConfigManager.getInstance().fetchConfig();
            } else {
                Logger2.error(ByteStringDecoder.decode(new byte[]{}, 68), ByteStringDecoder.decode(new byte[]{}, 24) + code);
            }
        } catch (Exception e) {
            Logger2.error(ByteStringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 179), e);
        }
        return ret;
    }

    /**
     * Returns false only when a post fails, leaving that batch stored for a later attempt; every
     * other exit returns true.
     */
    public boolean uploadEvents(int limit) {
        Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 35), ByteStringDecoder.decode(new byte[]{}, 149));
        while (true) {
            UploadTask batch = EventStore.getInstance().query2(limit);
            // A null batch means nothing is left to send.
            if (batch == null) {
                Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 82), ByteStringDecoder.decode(new byte[]{}, 191) + limit);
                return true;
            }
            ArrayList<Long> ids = batch.ids;
            boolean posted = postData(batch.events);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 247), ByteStringDecoder.decode(new byte[]{}, 63) + posted);
            if (!posted) {
                return false; // failed to upload current task
            }

            // delete the uploaded items
            int deleted = EventStore.getInstance().deleteByIds(ids);
            // If nothing was deleted, the next query could return the same rows again, so the loop
            // stops here instead of re-posting them.
            if (deleted == 0) {
                Logger2.error(ByteStringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 191), new Throwable());
                return true;
            }

            // isLast ends the loop without another query, so no extra store round trip is made.
            if (batch.isLast) {
                // no more events to upload
                Logger2.debug(StringDecoder.decode(new byte[]{}, 98), ByteStringDecoder.decode(new byte[]{}, 250) + limit);
                return true;
            }
        }
    }

    /**
     * The order is JSON text, then gzip, then encryption. Any exception, including one from the
     * network call, is caught and reported as false.
     */
    private boolean postData(JSONArray dataArray) {
        boolean uploadResult = false;
        try {
            String url = ConfigStore.getInstance().getUrl();
            String data = dataArray.toString();
            Logger2.debug(StringDecoder.decode(new byte[]{}, 243), ByteStringDecoder.decode(new byte[]{}, 99) + data);
            byte[] body = gzipCompress(data);
            // If compression failed, encrypt returns null, and the length logging on the next line
            // throws; that exception is caught below and gives false.
            body = encrypt(body);
            Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 67), ByteStringDecoder.decode(new byte[]{}, 47) + data.length() + StringDecoder.decode(new byte[]{}, 191) + body.length);
            String responseString = HttpRequester.postBytes(url, body);
            Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 157) + responseString);
            // A null or empty reply is treated as failure without being parsed.
            if (!TextUtils.isEmpty(responseString)) {
                uploadResult = handleResponse(responseString);
            }
        } catch (Exception ex) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 140), ByteStringDecoder.decode(new byte[]{}, 158), ex);
        }
        return uploadResult;
    }

    /**
     * Returns the gzip bytes, or null on any failure.
     */
    private static byte[] gzipCompress(String data) {
        ByteArrayOutputStream bao = null;
        GZIPOutputStream gzip = null;
        try {
            // The buffer starts at the size of the uncompressed bytes, which is usually larger
            // than the compressed output, so it rarely has to grow.
            bao = new ByteArrayOutputStream(data.getBytes(StringDecoder.decode(new byte[]{}, 135)).length);
            gzip = new GZIPOutputStream(bao);
            gzip.write(data.getBytes(ByteStringDecoder.decode(new byte[]{}, 222)));
            // finish writes the gzip trailer into bao; without it toByteArray would return an
            // incomplete stream.
            gzip.finish();
            return bao.toByteArray();
        } catch (Exception ex) {
            Logger2.error(ByteStringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 88) + ex.toString());
            return null;
        } finally {
            IoUtils.closeQuietly(bao);
            IoUtils.closeQuietly(gzip);
        }
    }


    /**
     * Null input from a failed compression returns null immediately.
     */
    private byte[] encrypt(byte[] gzRawData) {
        if (gzRawData == null) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 129), ByteStringDecoder.decode(new byte[]{}, 21));
            return null;
        }
        // The key is the first element of ConfigManager's getIds array, and it is Base64-decoded
        // into raw key bytes before it is passed to AesHelper.
        String key = ConfigManager.getInstance().getIds()[0];
        return AesHelper.encrypt(gzRawData, Base64Util.decode(key));
    }

    public static class InstanceHolder {
        private static final StateManager instance = new StateManager();

        private InstanceHolder() {
        }

        public static StateManager getInstance() {
            return InstanceHolder.instance;
        }
    }
}

/*
 * Supplies two identifiers from a config object that is held in memory, saved to preferences under
 * keystore-backed RSA encryption, and fetched again from a server when neither copy can be used.
 * getIds calls getConfig, which tries the field, then loadCachedConfig, then fetchConfig.
 * fetchConfig posts an RSA-wrapped AES key, decrypts the reply with that key, and writes the
 * result to the field and to preferences. All callers share one instance, so they also share
 * cachedConfig and cachedIds.
 */
package com.xiaomi.onetrack.config2;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpRequester;
import com.xiaomi.onetrack.util.ConfigGate;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsStore;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {
    /**
     * Returned when the gate blocks a fetch; it has no keys, so optString in getIds turns it into
     * two empty strings.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    private static final String CONFIG_FILE_KEY = StringDecoder2.decode(new byte[]{}, 203);
    private static final String ENCRYPT_KEY = StringDecoder2.decode(new byte[]{}, 40);
    private static final String SERVER_KEY = StringDecoder.decode(new byte[]{}, 203);
    private static final String CACHE_KEY = StringDecoder2.decode(new byte[]{}, 127);
    private Context context;
    private JSONObject cachedConfig = null;
    /**
     * Every getIds call reuses this array, so callers all get the same array, and the next call
     * overwrites both slots.
     */
    private String[] cachedIds = new String[2];

    /**
     * The holder class creates INSTANCE on first use, so the constructor and its AppContext lookup
     * run once, without explicit locking.
     */
    public static final class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private SingletonHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    private ConfigManager() {
        this.context = AppContext.getContext();
    }


    
    public static ConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private void logCachedIds() {
        if (Logger2.enabled) {
            if (TextUtils.isEmpty(this.cachedIds[0]) || TextUtils.isEmpty(this.cachedIds[1])) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 75));
            } else {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 79));
            }
        }
    }
    
    /**
     * The memory copy comes first, then the decrypted preference copy, and the network is used
     * only when both are missing. fetchConfig can still return null.
     */
    private JSONObject getConfig() {
        JSONObject config = this.cachedConfig;
        if (config == null) {
            config = loadCachedConfig();
            if (config != null) {
                this.cachedConfig = config;
            }
        }
        
        return config == null ? fetchConfig() : config;
    }
    
    private JSONObject loadCachedConfig() {
        JSONObject json = null;
        try {
            String cached = PrefsStore.getConfigString();
            if (!TextUtils.isEmpty(cached)) {
                // Any decryption or JSON failure ends in the catch and yields null, which sends
                // getConfig on to a network fetch.
                String data = KeyStoreHelper.decryptRsa(context, cached);
                json = new JSONObject(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * A null config gives two empty strings instead of throwing.
     */
    public synchronized String[] getIds() {
        JSONObject config = getConfig();
        this.cachedIds[0] = config != null ? config.optString(StringDecoder2.decode(new byte[]{}, 62)) : "";
        this.cachedIds[1] = config != null ? config.optString(StringDecoder.decode(new byte[]{}, 69)) : "";
        logCachedIds();
        
        return this.cachedIds;
    }
    
    // Sends a fresh AES key wrapped with RSA, then decrypts and stores the returned config.
    public JSONObject fetchConfig() {
        try {
            if (ConfigGate.isBlocked(StringDecoder2.decode(new byte[]{}, 241))) {
                return EMPTY_CONFIG;
            }
            // Each request gets a new AES key. The server receives it only wrapped with RSA, and
            // the same local key later decrypts the reply.
            byte[] aesKey = AesHelper.generateKey();
            String keyStr = Base64Util.encode(RsaUtil.encrypt(aesKey));
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put(StringDecoder.decode(new byte[]{}, 124), keyStr);
            String url = ConfigStore.getInstance().getUrl();
            String response = HttpRequester.post(url, requestMap, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                int errCode = json.optInt(StringDecoder2.decode(new byte[]{}, 163));
                JSONObject data = json.optJSONObject(StringDecoder.decode(new byte[]{}, 146));
                // optInt returns 0 when the code is absent, so only an explicit nonzero code or a
                // missing data object keeps the previous cache, which may be null.
                if (errCode != 0 || data == null) {
                    return this.cachedConfig;
                }
                String configStr = data.optString(StringDecoder.decode(new byte[]{}, 243));
                String keyStr2 = data.optString(StringDecoder.decode(new byte[]{}, 235));
                // If either field is empty, nothing is stored and the method returns the old
                // cache.
                if (!TextUtils.isEmpty(configStr) && !TextUtils.isEmpty(keyStr2)) {
                    // The decrypted bytes are Base64-encoded again so the config stays a string
                    // inside the persisted JSON.
                    configStr = Base64Util.encode(AesHelper.decrypt(Base64Util.decode(configStr), aesKey));
                    JSONObject config = new JSONObject();
                    config.put(StringDecoder2.decode(new byte[]{}, 147), configStr);
                    config.put(StringDecoder2.decode(new byte[]{}, 2), keyStr2);
                    this.cachedConfig = config;
                    // The whole JSON is stored encrypted, and loadCachedConfig reverses that. The
                    // timestamp records when this copy was saved.
                    PrefsStore.putConfigString(KeyStoreHelper.encryptRsa(context, config.toString()));
                    PrefsStore.putTimestamp(System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            // Network, JSON or crypto failures are only logged, and the method returns the
            // existing cache.
            Logger2.error(StringDecoder.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 48) + e.toString());
        }
        return this.cachedConfig;
    }
}

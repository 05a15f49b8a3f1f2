/*
 * Serves as the event engine's entry point. createInstance sets up the shared app context, and the
 * constructor then registers receivers and opens the event store. track checks a gate on the
 * caller's thread and does everything else on a shared executor. Static setters change debug
 * logging, network access and the disabled state through shared gates, and accepting the privacy
 * policy starts the config fetch.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.config.RemoteConfigManager;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.core.ReceiverRegistrar;
import com.xiaomi.onetrack.event.TrackEvent;
import com.xiaomi.onetrack.retry.EventStore;
import com.xiaomi.onetrack.util.ConfigGate;
import com.xiaomi.onetrack.util.ConfigInfo;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionManager;

import app.intent.launch.TaskExecutor;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The event engine's entry: created once with a {@link Configuration}; {@link #track} builds the
 * common payload, adds the event's properties and hands the event to the encrypted store, from
 * which the upload engine sends it in batches.
 */
public class OneTrack {
    private final Configuration configuration;

    public enum Mode {
        APP, SDK;

        public String getType() {
            // APP gives "app", and Locale.US keeps the result the same in every locale.
            return name().toLowerCase(Locale.US);
        }
    }

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    private OneTrack(Context context, Configuration configuration) {
        this.configuration = configuration;
        // Runs only after createInstance has initialized AppContext with the configuration.
        ReceiverRegistrar.register(context);
        EventStore.init(context);
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        AppContext.init(context, configuration);
        return new OneTrack(context, configuration);
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        // Initializes the shared context so that the setting works before any instance exists.
        AppContext.init(context);
        ConfigGate.setNetworkAccess(enable);
    }

    public static void setDebugMode(boolean debug) {
        Logger2.setDebugMode(debug);
    }

    public static void setDisable(boolean disable) {
        ConfigGate.setDisabled(disable);
    }

    public static void setTestMode(boolean testMode) {
        // Only logs the flag; nothing else changes.
        Logger2.debug("OneTrack", "test mode " + testMode);
    }

    /** Nothing is collected or sent before the privacy policy is accepted; then the interval config is fetched. */
    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        ConfigGate.setPrivacyAccepted(accepted);
        if (accepted) {
            ConfigManager.start();
        }
    }

    public void track(final String eventName, final Map<String, Object> properties) {
        // Checked on the caller's thread, so blocked events never reach the executor.
        if (ConfigGate.isBlocked(eventName)) {
            return;
        }
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Built on the executor thread, where the properties map is also read, so
                    // changes made to that map after track returns may appear in the event.
                    JSONObject payload = EventPayload.buildPayload(eventName, configuration, null, new ConfigInfo(), false, false);
                    if (properties != null) {
                        for (Map.Entry<String, Object> entry : properties.entrySet()) {
                            // A property with the same name replaces the common field; wrap turns
                            // collections, maps and arrays into JSON values, and a value it cannot
                            // wrap becomes null, which makes put remove the key.
                            payload.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                        }
                    }
                    // The stored event carries the current session id and the plugin id, which may
                    // be null.
                    EventStore.getInstance().add(new TrackEvent(eventName, SessionManager.getInstance().getSessionId(),
                            configuration.getPluginId(), payload.toString()));
                    RemoteConfigManager.fetchConfigAsync(eventName);
                } catch (Exception e) {
                    // Any failure is logged and that event is dropped, with no retry here.
                    Logger2.error("OneTrack", "track " + eventName, e);
                }
            }
        });
    }
}

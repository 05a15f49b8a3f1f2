/*
 * Keeps one shared dispatcher that loads analytics provider classes named in XML asset configs and
 * forwards lifecycle, event, level, payment and profile calls to each of them in load order.
 * Plugin loading happens only inside applicationAttachBaseContext, so every forwarding method does
 * nothing until that has run. Event, level and player-level calls also send a behavior event to
 * TrackingManager through reportBehaviorEvent, which tries to reach that tracker once and
 * remembers the outcome in initState. The map overload of event gives each provider and the
 * tracker its own copy of the parameters. limitedEvent and eventValue pass one map to all
 * providers and skip the tracker.
 */
package com.talmetec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qsbrdd.DeviceInfo;

import analytics.tracker.TrackingManager;
import net.jalvovia.common.SingletonBase;
import ads.mediation.util.AssetLoader;
import ads.mediation.util.AppRunTimer;
import ads.mediation.util.MmkvStore;
import app.analytics.api.AnalyticsProvider;
import sdk.core.common.config.remote.ConfigSource;
import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * SingletonBase.getInstance keys the instance by this class, so all callers share one listener
 * list and one set of flags.
 */
public class AnalyticsDispatcher  extends SingletonBase {
    /**
     * Filled only by loadPluginClass. Until loadPlugins has run, every loop over it is empty and
     * dispatch does nothing.
     */
    private final List<AnalyticsProvider> listeners = new ArrayList<AnalyticsProvider>();

    /**
     * Parses each config string as XML and takes the text of the first element with one fixed tag
     * as a class name. It keeps names in first-seen order without duplicates, then instantiates
     * each one. An IO or parse error stops reading the remaining configs, but the names already
     * collected still load.
     */
    private void loadPlugins(Context applicationContext) {
        List<String> pluginClassList = new ArrayList<String>();
        try {
            List<String> configList =
                    AssetLoader.loadAssetsByMode(
                            applicationContext,
                            ConfigSource.getInstance().getValue(ByteStringDecoder.decode(new byte[]{}, 33)));
            // A null or empty config list returns before the load loop, so no provider is
            // registered.
            if (configList == null || configList.size() == 0) {
                return;
            }

            for (String configString : configList) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // Refuse DOCTYPE declarations so no external entities get resolved
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // The parser does not support this feature
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                // getBytes() uses the platform default charset to turn the config text back into
                // bytes for the parser.
                ByteArrayInputStream input = new ByteArrayInputStream(configString.getBytes());
                Document doc = builder.parse(input);
                Element rootElement = doc.getDocumentElement();
                if (rootElement != null) {
                    // Only item(0) is read, so a config with several matching elements contributes
                    // just its first. An empty NodeList yields null, which is skipped.
                    NodeList nodeList = rootElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 238));
                    {
                        Node classNameNode = nodeList.item(0);
                        if (classNameNode != null) {
                            boolean exists = false;
                            String pClssName = classNameNode.getTextContent();
                            // Linear duplicate check: configs naming A, B, A produce the list [A,
                            // B], so A is instantiated once.
                            for (String s : pluginClassList) {
                                if (s.equals(pClssName)) {
                                    exists = true;
                                    break;
                                }
                            }

                            if (!exists) {
                                pluginClassList.add(pClssName);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Parse failures are printed and swallowed. Execution continues to the load loop with
            // whatever names were gathered.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        for (String className : pluginClassList) {
            loadPluginClass(className, applicationContext);
        }
    }

    /**
     * Loads the named class through this class's own loader and keeps it only if it implements
     * AnalyticsProvider. It builds the instance with the no-argument constructor. Classes that
     * don't implement the interface are dropped without any message.
     */
    private void loadPluginClass(String className, Context applicationContext) {
        if (className == null) {
            return;
        }
        ClassLoader pathClassLoader = getClass().getClassLoader();
        try {
            Class<?> providerType = AnalyticsProvider.class;
            Class<?> pluginClass = pathClassLoader.loadClass(className);
            // The assignability check comes before the cast, so a class of the wrong type is
            // skipped rather than failing the cast.
            if (providerType.isAssignableFrom(pluginClass)) {
                AnalyticsProvider provider = (AnalyticsProvider) pluginClass.newInstance();
                listeners.add(provider);
            }
        } catch (Exception e) {
            // Plugin classes that cannot be loaded or instantiated are skipped
        }
    }

    /**
     * -1 means TrackingManager has not been tried, 1 means it answered, and 0 means the attempt
     * threw. It is set only in reportBehaviorEvent, and a 0 is never retried.
     */
    private int initState = -1;

    public static AnalyticsDispatcher getInstance() {
        return (AnalyticsDispatcher) SingletonBase.getInstance(AnalyticsDispatcher.class);
    }

    /**
     * On the first call, it probes TrackingManager.getInstance() and moves initState from -1 to 0,
     * then to 1 on success. Later calls forward to keyBehaviorEvent only when the state is 1. A
     * null params value is passed through as is.
     */
    public void reportBehaviorEvent(String eventName, HashMap<String, String> params) {
        if (initState == -1) {
            initState = 0;
            try {
                TrackingManager.getInstance();
                initState = 1;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (initState == 1) {
            TrackingManager.getInstance().keyBehaviorEvent(eventName, params);
        }
    }

    /**
     * Like the other plain forwarders, this catches nothing. An exception from one provider
     * propagates and the providers after it are not called.
     */
    public void activityOnActivityResult(
            Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsProvider listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsProvider listener : listeners) {
            listener.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsProvider listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsProvider listener : listeners) {
            listener.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsProvider listener : listeners) {
            listener.onResume(activity);
        }
    }

    /**
     * This is the only place plugins are loaded, so it must run before other dispatch calls.
     * listeners is never cleared, so each call appends the providers found again.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        // load plugins
        loadPlugins(application);

        for (AnalyticsProvider listener : listeners) {
            listener.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsProvider listener : listeners) {
            listener.applicationOnCreate(application);
        }
    }

    /**
     * The bonus, buy, use and pay forwarders reach providers only and send nothing to
     * TrackingManager.
     */
    public void bonus(double coin, int trigger) {
        for (AnalyticsProvider listener : listeners) {
            listener.bonus(coin, trigger);
        }
    }

    public void bonus(String item, int number, double price, int trigger) {
        for (AnalyticsProvider listener : listeners) {
            listener.bonus(item, number, price, trigger);
        }
    }

    public void buy(String itemId, int itemCount, double itemPrice) {
        for (AnalyticsProvider listener : listeners) {
            listener.buy(itemId, itemCount, itemPrice);
        }
    }

    /**
     * Event ids with one fixed prefix are turned into a map of seconds since the app last started
     * and re-sent through the map overload. Other ids go to each provider's single-argument event
     * and to the tracker with null params.
     */
    public void event(Context context, String eventId) {
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(StringDecoder2.decode(new byte[]{}, 26))) {
            HashMap<String, String> params = new HashMap<String, String>();
            int second = AppRunTimer.instance().secondsSinceLastStart();
            // Elapsed time is capped at 40. For 90 seconds, one key gets "40" and an extra flag
            // entry is added. For 25 seconds, a different key gets "25".
            if (second > 40) {
                String minuteString = "" + 40;
                params.put(StringDecoder2.decode(new byte[]{}, 119), minuteString);
                params.put(ByteStringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 168));
            } else {
                String minuteString = "" + second;
                params.put(ByteStringDecoder.decode(new byte[]{}, 20), minuteString);
            }
            // The raw, uncapped seconds are always added as well, so 90 seconds still records "90"
            // here.
            String secString = "" + second;
            params.put(ByteStringDecoder.decode(new byte[]{}, 26), secString);
            event(context, eventId, params);
        } else {
            for (AnalyticsProvider listener : listeners) {
                listener.event(context, eventId);
            }
            reportBehaviorEvent(eventId, null);
        }

    }

    /**
     * A null label falls back to the single-argument overload. Otherwise the tracker receives a
     * one-entry map of eventId to label.
     */
    public void event(Context context, String eventId, String label) {
        if (label == null) {
            event(context, eventId);
        } else {
            for (AnalyticsProvider listener : listeners) {
                listener.event(context, eventId, label);
            }
            HashMap<String, String> properties = new HashMap<String, String>(1);
            properties.put(eventId, label);
            reportBehaviorEvent(eventId, properties);
        }
    }

    /**
     * The caller's map is copied up front, and each provider and the tracker get a fresh copy, so
     * a consumer that mutates its map cannot affect the others. A null map makes the HashMap
     * constructor throw. That exception and any exception from a provider are caught, which skips
     * the remaining providers and the tracker report.
     */
    public void event(Context context, String eventId, HashMap<String, String> map) {
        try {
            HashMap<String, String> newMap = new HashMap<>(map);
            for (AnalyticsProvider listener : listeners) {
                listener.event(context, eventId, new HashMap<>(newMap));
            }
            reportBehaviorEvent(eventId, new HashMap<>(newMap));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The caller's map is handed to every provider uncopied, and no tracker event is sent.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {

        for (AnalyticsProvider listener : listeners) {
            listener.eventValue(context, eventId, map, value);
        }
    }

    /**
     * The tracker event name is a fixed prefix followed by levelId, so level "3" reports that
     * prefix plus "3".
     */
    public void failLevel(String levelId, String failCause) {
        for (AnalyticsProvider listener : listeners) {
            listener.failLevel(levelId, failCause);
        }
        reportBehaviorEvent(ByteStringDecoder.decode(new byte[]{}, 72) + levelId, null);
    }

    public void finishLevel(String levelId, String finishMode) {
        for (AnalyticsProvider listener : listeners) {
            listener.finishLevel(levelId, finishMode);
        }
        reportBehaviorEvent(ByteStringDecoder.decode(new byte[]{}, 76) + levelId, null);
    }

    /**
     * Guards init so that only its first call reaches providers and sends the launch events.
     */
    private boolean initialized = false;

    /**
     * The flag is set before providers run, so a re-entrant init call returns at once. A stored
     * int read as 0 causes 1 to be written under a stored key and one extra event to be sent.
     * Another event is sent on every first init.
     */
    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            for (AnalyticsProvider listener : listeners) {
                listener.init(context);
            }
            if (MmkvStore.getInt(ByteStringDecoder.decode(new byte[]{}, 160), 0) == 0) {
                MmkvStore.putInt(ByteStringDecoder.decode(new byte[]{}, 228), 1);
                event(context, StringDecoder2.decode(new byte[]{}, 192));
            }
            event(context, StringDecoder2.decode(new byte[]{}, 155));
        }
    }

    /**
     * Adds Wi-Fi SSID, music volume, battery status and battery temperature entries to the map. It
     * writes into the caller's own map when one is given. The same map instance goes to every
     * provider, and no tracker event is sent.
     */
    public void limitedEvent(Context context, String label, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        String wifiSsid = DeviceInfo.getWifiSsid();
        map.put(ByteStringDecoder.decode(new byte[]{}, 105), wifiSsid);
        // Numeric readings are turned into strings by concatenation with "", so the map holds only
        // String values.
        String musicVolume = "" + DeviceInfo.getMusicVolume();
        map.put(StringDecoder2.decode(new byte[]{}, 94), musicVolume);
        String batteryStatus = "" + DeviceInfo.getBatteryStatus();
        map.put(ByteStringDecoder.decode(new byte[]{}, 210), batteryStatus);
        String batteryTemperature = "" + DeviceInfo.getBatteryTemperature();
        map.put(StringDecoder2.decode(new byte[]{}, 250), batteryTemperature);
        for (AnalyticsProvider listener : listeners) {
            listener.event(context, label, map);
        }
    }

    public void onPageEnd(String pageName) {
        for (AnalyticsProvider listener : listeners) {
            listener.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsProvider listener : listeners) {
            listener.onPageStart(pageName);
        }
    }

    public void pay(double cashAmount, double virtualAmount, int source) {
        for (AnalyticsProvider listener : listeners) {
            listener.pay(cashAmount, virtualAmount, source);
        }
    }

    public void pay(double cashAmount, String item, int amount, double price, int sourceType) {
        for (AnalyticsProvider listener : listeners) {
            listener.pay(cashAmount, item, amount, price, sourceType);
        }
    }

    public void profileSignIn(String accountId) {
        for (AnalyticsProvider listener : listeners) {
            listener.profileSignIn(accountId);
        }
    }

    public void profileSignIn(String accountType, String accountId) {
        for (AnalyticsProvider listener : listeners) {
            listener.profileSignIn(accountType, accountId);
        }
    }

    public void profileSignOff() {
        for (AnalyticsProvider listener : listeners) {
            listener.profileSignOff();
        }
    }

    public void setAccountId(String id) {
        for (AnalyticsProvider listener : listeners) {
            listener.setAccountId(id);
        }
    }

    public void setFirstLaunchEvent(Context applicationContext, List<String> noticeList) {
        for (AnalyticsProvider listener : listeners) {
            listener.setFirstLaunchEvent(applicationContext, noticeList);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsProvider listener : listeners) {
            listener.setOpenGLContext(gl);
        }
    }

    /**
     * The tracker event name is a fixed prefix followed by the level number, so level 7 reports
     * that prefix plus "7".
     */
    public void setPlayerLevel(int level) {
        for (AnalyticsProvider listener : listeners) {
            listener.setPlayerLevel(level);
        }
        reportBehaviorEvent(ByteStringDecoder.decode(new byte[]{}, 130) + level, null);
    }

    /**
     * Level starts are reported like failLevel and finishLevel, as a fixed prefix followed by
     * levelId.
     */
    public void startLevel(String levelId) {
        for (AnalyticsProvider listener : listeners) {
            listener.startLevel(levelId);
        }
        reportBehaviorEvent(StringDecoder2.decode(new byte[]{}, 12) + levelId, null);
    }

    /**
     * The same commonParams instance is shared by all providers, so changes one provider makes are
     * seen by the later ones.
     */
    public void trackCommonParameter(Map<String, Object> commonParams) {
        for (AnalyticsProvider listener : listeners) {
            listener.trackCommonParameter(commonParams);
        }
    }

    public void trackCustomParameter(String key) {
        for (AnalyticsProvider listener : listeners) {
            listener.trackCustomParameter(key);
        }
    }

    public void use(String itemId, int itemCount, double itemPrice) {
        for (AnalyticsProvider listener : listeners) {
            listener.use(itemId, itemCount, itemPrice);
        }
    }
}

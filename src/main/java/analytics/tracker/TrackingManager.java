/*
 * Keeps a hub that loads analytics adapters by class name and passes app lifecycle, event and
 * payment calls to them. At application creation it fetches a config value from ConfigSource,
 * which AssetLoader turns into XML strings. It collects adapter and plugin class names from them
 * and instantiates the plugin classes at once. init() later instantiates the adapter classes and
 * starts TrackingModule's tracker. Adapters that report a successful init are kept in listeners,
 * which each forwarding method walks in load order. Several forwarders then also call the tracker
 * or EventFacade.
 */
package analytics.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.stub.InitStub;

import net.jalvovia.common.SingletonBase;
import ads.mediation.util.AppLog;
import ads.mediation.util.AssetLoader;
import ads.mediation.util.MmkvStore;
import sdk.core.common.config.remote.ConfigSource;
import app.cache.params.SplashConfig;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Obtained through getInstance, which asks SingletonBase for it by class. The listener list and
 * flags belong to that instance, while the two class-name lists are static.
 */
public class TrackingManager extends SingletonBase {
    /**
     * Adapter class names taken from config. Each readConfig call clears and refills this list,
     * and init() loads every entry.
     */
    private static final List<String> adapterClasses = new ArrayList<String>();
    /**
     * Plugin class names taken from the same config. applicationOnCreate loads these right after
     * reading, before init() runs.
     */
    private static final List<String> pluginClasses = new ArrayList<String>();
    /**
     * Returned by getActiveFlag only when reading the flag throws. It starts at 0 and is changed
     * by setActiveFlag.
     */
    private int activeFlag = 0;
    /**
     * Holds only adapters whose init returned true. Every forwarding method iterates this list in
     * load order.
     */
    private final List<StatsAdapter> listeners = new ArrayList<>();
    /**
     * Guards init() so adapters load and the tracker starts at most once per instance.
     */
    private boolean initialized = false;
    /**
     * Set by either application callback and null until then. While null, readConfig finds nothing
     * and adapters receive null in init and event calls.
     */
    private Application application = null;

    /**
     * Runs loadAdapter for each configured name in list order. Results are ignored, so failed
     * names are skipped without notice.
     */
    private void loadAdapters() {
        for (String name : adapterClasses) {
            loadAdapter(name);
        }
    }

    /**
     * Instantiates the named class through its no-argument constructor. A StatsAdapter is
     * initialised and kept only if init returns true, yet true is returned either way. An
     * AppInitializer is initialised and then dropped. Any other type, a null name, or an exception
     * from lookup, construction or init yields false.
     */
    private boolean loadAdapter(String name) {
        if (name == null) {
            return false;
        }
        String message = StringDecoder.decode(new byte[]{}, 40);
        AppLog.logDebugTagged(message, name);
        try {
            Class<StatsAdapter> clazz = StatsAdapter.class;
            Class<?> instanceClass = Class.forName(name);
            // The StatsAdapter check comes first, so a class that is both kinds is handled only as
            // an adapter.
            if (clazz.isAssignableFrom(instanceClass)) {
                StatsAdapter listener = (StatsAdapter) instanceClass.newInstance();
                boolean isInited = listener.init(this.application);

                if (isInited) {
                    this.listeners.add(listener);
                }
                return true;
            }
            if (AppInitializer.class.isAssignableFrom(instanceClass)) {
                AppInitializer initializer = (AppInitializer) instanceClass.newInstance();
                initializer.init(this.application);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds both static name lists. For each asset document, only the first element of each of
     * the two tags counts, and its text is added unless already listed. So two assets naming the
     * same class yield one entry. An exception stops the loop but keeps the names gathered from
     * earlier assets.
     */
    private void readConfig() {
        // Cleared before the null check, so a call without an application leaves both lists empty
        // rather than holding stale names.
        adapterClasses.clear();
        pluginClasses.clear();
        if (this.application == null) {
            return;
        }
        try {
            ConfigSource source = ConfigSource.getInstance();
            String xml = source.getValue(StringDecoder.decode(new byte[]{}, 125));
            String message = StringDecoder.decode(new byte[]{}, 151);
            AppLog.logDebugMessage(message, StringDecoder.decode(new byte[]{}, 141) + xml);
            List<String> assets = AssetLoader.loadAssetsByMode(this.application, xml);
            String message2 = StringDecoder.decode(new byte[]{}, 202);
            AppLog.logMessage(message2, StringDecoder.decode(new byte[]{}, 103) + assets.size());
            for (int i = 0; i < assets.size(); i++) {
                String content = assets.get(i);

                // A new factory is built for every asset in the list.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Reject DOCTYPE declarations so no external entities are resolved
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                // getBytes uses the platform default charset to turn the asset text into bytes for
                // the parser.
                InputStream stream = new ByteArrayInputStream(content.getBytes());
                Document xmlDocument = builder.parse(stream);
                Element root = xmlDocument.getDocumentElement();

                if (root != null) {
                    NodeList adapterElements = root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 27));
                    // item(0) is null when the tag is absent, which the next check handles. Any
                    // later elements with the same tag are ignored.
                    Element adapterElement = (Element) adapterElements.item(0);
                    if (adapterElement != null) {
                        List<String> adapterList = adapterClasses;
                        if (!adapterList.contains(adapterElement.getTextContent())) {
                            adapterList.add(adapterElement.getTextContent());
                        }
                    }
                    NodeList pluginElements = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 45));
                    Element pluginElement = (Element) pluginElements.item(0);
                    if (pluginElement != null) {
                        List<String> pluginList = pluginClasses;
                        if (!pluginList.contains(pluginElement.getTextContent())) {
                            pluginList.add(pluginElement.getTextContent());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static TrackingManager getInstance() {
        return (TrackingManager) SingletonBase.getInstance(TrackingManager.class);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (StatsAdapter listener : this.listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Adapters hear each of these lifecycle calls before the tracker does. Each of the four
     * methods ends with its own tracker call.
     */
    public void activityOnCreate(Activity activity) {
        for (StatsAdapter listener : this.listeners) {
            listener.onCreate(activity);
        }
        String message = StringDecoder2.decode(new byte[]{}, 38);
        AppLog.logDebugMessage(message, StringDecoder2.decode(new byte[]{}, 39));
        TrackingModule.getTracker().pauseAll();
    }

    public void activityOnDestroy(Activity activity) {
        for (StatsAdapter listener : this.listeners) {
            listener.onDestroy(activity);
        }
        TrackingModule.getTracker().resumeActivity(activity);
    }

    public void activityOnPause(Activity activity) {
        for (StatsAdapter listener : this.listeners) {
            listener.onPause(activity);
        }
        String message = StringDecoder2.decode(new byte[]{}, 190);
        AppLog.logDebugMessage(message, StringDecoder2.decode(new byte[]{}, 241));
        TrackingModule.getTracker().stopAll();
    }

    public void activityOnResume(Activity activity) {
        for (StatsAdapter listener : this.listeners) {
            listener.onResume(activity);
        }
        String message = StringDecoder2.decode(new byte[]{}, 13);
        AppLog.logDebugMessage(message, StringDecoder.decode(new byte[]{}, 141));
        TrackingModule.getTracker().startAll();
    }

    /**
     * Only stores the application and logs. No config is read and no adapters are loaded here.
     */
    public void applicationAttachBaseContext(Application app, Context context) {
        this.application = app;
        String message = StringDecoder2.decode(new byte[]{}, 168);
        AppLog.logDebugMessage(message, StringDecoder2.decode(new byte[]{}, 252));
    }

    /**
     * Must run before init(), because it fills adapterClasses, which init loads, and it loads
     * pluginClasses here at once. It sets the application itself, so it works even if
     * applicationAttachBaseContext was never called.
     */
    public void applicationOnCreate(Application app) {
        this.application = app;
        this.readConfig();
        for (String name : pluginClasses) {
            loadAdapter(name);
        }
        // Logs list sizes, not load results. For example, one plugin name and two adapter names
        // log 1 and 2 even if some fail to load.
        String message2 = StringDecoder2.decode(new byte[]{}, 153) + pluginClasses.size() + StringDecoder2.decode(new byte[]{}, 207) + adapterClasses.size();
        String message1 = StringDecoder2.decode(new byte[]{}, 145);
        AppLog.logDebugMessage(message1, message2);
    }

    /**
     * Passes the key unchanged. The application may be null if no application callback has run.
     * Unlike the map overload, nothing reaches the tracker or EventFacade.
     */
    public void event(String name, String key) {
        for (StatsAdapter listener : this.listeners) {
            listener.event(getApplication(), name, key);
        }
    }

    /**
     * A null map becomes an empty one. Each adapter gets its own copy, so one adapter changing its
     * map cannot affect the next adapter or the later tracker and EventFacade calls.
     */
    public void event(String name, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        String message = StringDecoder2.decode(new byte[]{}, 171) + name + StringDecoder2.decode(new byte[]{}, 225) + params.toString();
        String message2 = StringDecoder.decode(new byte[]{}, 66);
        AppLog.logDebugMessage(message2, message);
        HashMap<String, String> parameters = new HashMap<String, String>();
        // One try wraps the whole loop, so an adapter that throws stops the remaining adapters.
        // The keyBehaviorEvent and EventFacade calls below still run.
        try {
            if (params.size() > 0) {
                parameters.putAll(params);
            }
            for (StatsAdapter listener : this.listeners) {
                listener.event(getApplication(), name, new HashMap<String, String>(parameters));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.keyBehaviorEvent(name, parameters);
        EventFacade.getInstance().dispatchEvent(name, parameters);
    }

    /**
     * Prefers a non-empty SplashConfig value, parsing it and saving it through the tracker;
     * otherwise it reads MmkvStore with a default of 0. The field is returned only when an
     * exception occurs. For example, a value of "abc" makes parseInt throw, and the last
     * setActiveFlag value comes back.
     */
    public int getActiveFlag() {
        try {
            String flag = SplashConfig.getInstance().getValue(StringDecoder.decode(new byte[]{}, 15));
            if (!TextUtils.isEmpty(flag)) {
                int new_activeFlag = Integer.parseInt(flag);
                TrackingModule.getTracker().saveActiveFlag(new_activeFlag);
                return new_activeFlag;
            }
            return MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 221), 0);
        } catch (Throwable th) {
            th.printStackTrace();
            String message = StringDecoder.decode(new byte[]{}, 177) + th;
            String message2 = StringDecoder2.decode(new byte[]{}, 172);
            AppLog.logDebugTagged(message2, message);
        }
        return this.activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The log runs on every call, before the guard. The first call runs InitStub.start, then loads
     * adapterClasses filled by applicationOnCreate, then inits the tracker. Later calls only log.
     */
    public void init() {
        String message = StringDecoder.decode(new byte[]{}, 209);
        AppLog.logDebugMessage(message, StringDecoder2.decode(new byte[]{}, 142));
        if (initialized) {
            return;
        }
        initialized = true;
        InitStub.start();
        loadAdapters();
        TrackingModule.getTracker().init();
    }

    /**
     * Delegates to EventFacade. This class holds no event flags, counts or times itself, and the
     * query methods below work the same way.
     */
    public boolean isQueryEventTrigger(String key) {
        EventFacade eventFacade = EventFacade.getInstance();
        return eventFacade.getFlag(key);
    }

    /**
     * Sends the event only to the tracker, not to the adapters. A null map is replaced by an empty
     * one before logging.
     */
    public void keyBehaviorEvent(String name, HashMap<String, String> values) {
        if (values == null) {
            values = new HashMap<String, String>();
        }
        String message = StringDecoder2.decode(new byte[]{}, 240) + name + StringDecoder.decode(new byte[]{}, 12) + values;
        String message3 = StringDecoder.decode(new byte[]{}, 94);
        AppLog.logDebugMessage(message3, message);

        TrackingModule.getTracker().event(name, values);
    }

    /**
     * Both pay overloads pass their arguments unchanged to every kept adapter.
     */
    public void pay(double r, double total, int currencyType) {
        for (StatsAdapter listener : this.listeners) {
            listener.pay(r, total, currencyType);
        }
    }

    public void pay(double r, String currencyType, int price, double amount, int payType) {
        for (StatsAdapter listener : this.listeners) {
            listener.pay(r, currencyType, price, amount, payType);
        }
    }

    public int queryAdTypeDisPlayCount(String eventName) {
        return EventFacade.getInstance().getTriggerCount(eventName);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String eventName) {
        return EventFacade.getInstance().getEventCount(eventName);
    }

    public long queryEventTriggerNewTime(String eventName) {
        return EventFacade.getInstance().getTimestamp(eventName);
    }

    /**
     * Hands the list to EventFacade, where the monitored keys are kept.
     */
    public void registerMonitorEvent(ArrayList<String> events) {
        EventFacade.getInstance().setKeys(events);
    }

    /**
     * Updates the fallback field and also persists the value through the tracker.
     */
    public void setActiveFlag(int flag) {
        activeFlag = flag;
        TrackingModule.getTracker().saveActiveFlag(activeFlag);
    }

    /**
     * Replaces EventFacade's listener with the given one.
     */
    public void setAppointEventListener(EventFacade.EventListener listener) {
        EventFacade.getInstance().setListener(listener);
    }
}

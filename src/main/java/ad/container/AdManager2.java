/*
 * Routes ad loading, display and closing to adapter classes whose names are read from XML asset
 * configs, and hosts the adapters' views in overlay frames added over each activity's content. The
 * adapters are built at application attach: applicationAttachBaseContext reads the config,
 * instantiates each named adapter and forwards the call, and later activity callbacks reach every
 * adapter. Host requests arrive as JSON strings. They are parsed into maps, matched by numeric id
 * to AdInfo records in adRecords, and the matching adapter's work is then posted to the main
 * thread. Show, close, check and result calls act only on ids that loadAd has stored, so loadAd
 * must come first for each ad. The state field (1 shown, 0 collapsed) and layoutMode decide how
 * the banner container is collapsed or restored.
 */
package ad.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dvyqkx.tzqseq;
import com.qq.e.base.IInApp;

import app.cache.config.SdkBridge;
import app.settings.ReportBuilder;
import app.cache.params.SplashConfig;
import ad.sdk.base.common.bridge.BridgeRegistry;
import ad.sdk.base.common.bridge.handler.PrefsStore;
import net.jalvovia.common.SingletonBase;
import ads.mediation.util.AppLog;
import ads.mediation.util.AssetLoader;
import ads.mediation.util.DelayedTaskRunner;
import ads.mediation.util.MainThread;
import app.ads.view.ConfigManager;
import ads.mediation.model.AdData;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Used as one shared instance through getInstance. Its fields are touched both by caller threads
 * and by runnables posted to the main thread, which is why adRecords and activityContainers are
 * concurrent maps and the record-changing blocks lock on this instance.
 */
public final class AdManager2  extends SingletonBase {
    /**
     * Stays -1 until getContainer first builds an activity's frames. It is then either -1
     * (MATCH_PARENT) or three fifths of the longer screen side. It is used as the width of the
     * bottom frame and as the fallback banner width in showBanner.
     */
    public int containerHeight;
    /**
     * Filled by loadConfig from the asset XML texts with no duplicates, and emptied at the start
     * of each loadConfig. initAdSources turns each entry into an adapter instance.
     */
    public static final List<String> adSourceNames = new ArrayList();
    public boolean enabled;
    /**
     * Holds 1 after showBanner and 0 after shrinkContainers. It starts at 1, so the first shrink
     * acts, and showBanner does nothing until a shrink has happened.
     */
    public int state;
    /**
     * Set to 0 in the constructor and assigned nowhere else in this class. Mode 1 resizes the
     * container, mode 2 resizes it and also changes visibility, and any other value only changes
     * visibility.
     */
    public int layoutMode;
    /**
     * -3 means no width is saved. shrinkContainers saves the container's width here before
     * collapsing it to 1×1, and showBanner restores it and resets this field to -3.
     */
    public int layoutWidth;
    /**
     * Outer key is the decimal text of activity.hashCode(); inner map goes from position key to
     * frame. Several keys can point to the same frame.
     */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> activityContainers;
    public Application application;
    // the activity the lifecycle last reported, when the app's own holder has none
    public Activity topActivity;
    /**
     * Only adapters whose init returned true, in config order. findAdSource returns the first one
     * whose name matches.
     */
    public List<BaseAdAdapter> adSources;
    /**
     * AdInfo records by id. loadAd adds them; removeAd and trimRecords take them out.
     */
    public ConcurrentHashMap<Integer, AdInfo> adRecords;

    /**
     * Each name is loaded on its own, so a name that fails is skipped without stopping the others.
     * Existing adapters are not checked, which is why init only calls this while adSources is
     * empty.
     */
    public final void initAdSources() {
        Iterator iterator = adSourceNames.iterator();

        while(iterator.hasNext()) {
            String adSourceName = (String)iterator.next();
            this.loadAdSourceClass(adSourceName);
        }

    }

    /**
     * application stays null until a lifecycle callback supplies it. loadConfig needs it to read
     * the assets.
     */
    public AdManager2() {
        new Handler(Looper.getMainLooper());
        this.activityContainers = new ConcurrentHashMap();
        this.application = null;
        this.adSources = new ArrayList();
        this.adRecords = new ConcurrentHashMap();
        this.containerHeight = -1;
        this.enabled = true;
        this.state = 1;
        this.layoutMode = 0;
        this.layoutWidth = -3;
    }

    /**
     * These static accessors let the anonymous runnables reach the fields. setLayoutWidth returns
     * the width it stored.
     */
    public static int layoutModeOf(AdManager2 adManager2) {
        return adManager2.layoutMode;
    }

    public static int containerHeightOf(AdManager2 adManager2) {
        return adManager2.containerHeight;
    }

    public static int setLayoutWidth(AdManager2 adManager2, int width) {
        adManager2.layoutWidth = width;
        return width;
    }

    public static int layoutWidthOf(AdManager2 adManager2) {
        return adManager2.layoutWidth;
    }

    /**
     * Casts whatever SingletonBase.getInstance yields for this class. getInstance3 and
     * getInstance4 only delegate here.
     */
    public static AdManager2 getInstance() {
        return (AdManager2) SingletonBase.getInstance(AdManager2.class);
    }

    public static AdManager2 getInstance3() {
        return getInstance();
    }

    public static AdManager2 getInstance4() {
        return getInstance();
    }

    /**
     * getContainer returns null when there is no current activity or the key is restricted, and
     * then nothing is attached. Otherwise the container is emptied first, except for two positions
     * where views stack. The view then gets layout params or a click blocker depending on its
     * position and is added last.
     */
    public void attachView(View view, String position) {
        FrameLayout layout = this.getContainer(position);
        if (layout != null) {
            // For these two positions earlier views stay, so several views can share the
            // container.
            if (!StringDecoder.decode(new byte[]{}, 122).equals(position)
                    && !StringDecoder2.decode(new byte[]{}, 75).equals(position)) {
                layout.removeAllViews();
            }

            // Only these two positions get layout params set here. The else branch below handles
            // them.
            if (!StringDecoder.decode(new byte[]{}, 130).equals(position)
                    && !StringDecoder.decode(new byte[]{}, 173).equals(position)) {
                if (StringDecoder2.decode(new byte[]{}, 15).equals(position)
                        || StringDecoder2.decode(new byte[]{}, 181).equals(position)) {
                    // Consume clicks so they do not reach the views underneath.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                        }
                    });
                }
            } else {
                try {
                    // If the existing params are of another LayoutParams class, the cast throws
                    // ClassCastException. That is logged and the view is still added with its old
                    // params.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
                    if (layoutParams == null) {
                        // Default is full width, wrap-content height, centered (17 is
                        // Gravity.CENTER).
                        layoutParams = new FrameLayout.LayoutParams(-1, -2);
                        layoutParams.gravity = 17;
                    }

                    view.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    String message = e.getMessage();
                    AppLog.d(StringDecoder.decode(new byte[]{}, 79), message);
                }
            }

            // When the view already sits in a wrapper, the wrapper is moved into the container
            // instead of the bare view.
            layout.addView(view.getParent() != null ? (View)view.getParent() : view);
        }
    }

    /**
     * Saved only as the fallback that getCurrentActivity uses when SdkBridge reports no top
     * activity.
     */
    public void activityOnCreate(Activity activity) {
        this.topActivity = activity;
    }

    /**
     * Every adapter is told to destroy, whichever activity is closing. topActivity is cleared only
     * if it is this activity. The activity's container map is dropped, so a recreated activity
     * gets new frames instead of views from the destroyed one.
     */
    public void activityOnDestroy(Activity activity) {
        Iterator iterator = this.adSources.iterator();

        while(iterator.hasNext()) {
            BaseAdAdapter adSource = (BaseAdAdapter)iterator.next();
            if (adSource != null) {
                adSource.onDestroy();
            }
        }

        if (this.topActivity == activity) {
            this.topActivity = null;
        }

        // Same key format that getContainer uses when it caches the frames.
        String hashCodeStr = "" + activity.hashCode();
        if (this.activityContainers.containsKey(hashCodeStr)) {
            this.activityContainers.remove(hashCodeStr);
        }

    }

    /**
     * Forwards the pause to every adapter. Nothing about the activity itself is recorded.
     */
    public void activityOnPause(Activity activity) {
        Iterator iterator = this.adSources.iterator();

        while(iterator.hasNext()) {
            BaseAdAdapter adSource = (BaseAdAdapter)iterator.next();
            if (adSource != null) {
                adSource.onPause();
            }
        }

    }

    /**
     * topActivity is updated before the adapters resume, so anything they show while resuming
     * finds this activity.
     */
    public void activityOnResume(Activity activity) {
        AppLog.i(StringDecoder.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 255));
        this.topActivity = activity;
        Iterator iterator = this.adSources.iterator();

        while(iterator.hasNext()) {
            BaseAdAdapter adSource = (BaseAdAdapter)iterator.next();
            if (adSource != null) {
                adSource.onResume();
            }
        }

    }

    /**
     * The order matters. application must be set before loadConfig reads assets through it, names
     * must exist before initAdSources builds adapters, and the adapters must exist before they can
     * receive this call.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        this.loadConfig();
        this.initAdSources();
        if (this.adSources.size() > 0) {
            for(int i = 0; i < this.adSources.size(); ++i) {
                this.adSources.get(i).applicationAttachBaseContext(application, context);
            }
        }

        // The prefs store is optional; it is loaded only when one is registered.
        PrefsStore store = BridgeRegistry.prefsStore;
        if (store != null) {
            store.load();
        }

        ConfigManager.loadConfig();
    }

    /**
     * Reaches only adapters already built in attachBaseContext. If that never ran, the list is
     * empty, nothing is forwarded, and init can fill it later.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        if (this.adSources.size() > 0) {
            for(int i = 0; i < this.adSources.size(); ++i) {
                this.adSources.get(i).applicationOnCreate(application);
            }
        }

    }

    /**
     * Clears the names, reads a mode value from ads.mediation.util.ConfigStore, and loads the
     * asset XML strings chosen by it. If reading or loading throws, the method returns with no
     * names. The parse try surrounds the whole loop, so one bad XML text also stops the texts
     * after it.
     */
    public void loadConfig() {
        adSourceNames.clear();

        List configs;
        try {
            String key = ads.mediation.util.ConfigStore.getInstance(this.application).getValue(StringDecoder.decode(new byte[]{}, 188));
            configs = AssetLoader.loadAssetsByMode(this.application, key);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String tag = StringDecoder2.decode(new byte[]{}, 254);

        try {
            AppLog.w(tag, StringDecoder.decode(new byte[]{}, 23) + configs.size());

            for(int i = 0; i < configs.size(); ++i) {
                String xmlContent = (String)configs.get(i);
                // A new factory per text, each with DOCTYPE refused before the builder is made.
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Refuse DOCTYPE declarations so that no external entities get resolved.
                try {
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // The platform parser does not support this feature.
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                // The string is encoded with the platform default charset before parsing.
                InputStream is = new ByteArrayInputStream(xmlContent.getBytes());
                Document doc = db.parse(is);
                Element root = doc.getDocumentElement();
                if (root != null) {
                    NodeList nodeList = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 24));
                    // Only the first matching element counts. item(0) on an empty list returns
                    // null, so a config without that tag adds nothing.
                    Element adSourceNode = (Element)nodeList.item(0);
                    // The contains check keeps names unique. For example, two configs naming the
                    // same class give one entry and one adapter.
                    if (adSourceNode != null && !adSourceNames.contains(adSourceNode.getTextContent())) {
                        adSourceNames.add(adSourceNode.getTextContent());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Loads the ad sources when the app was started without attachBaseContext reaching them.
    public void init() {
        if (this.adSources.isEmpty() && this.application != null) {
            this.loadConfig();
            this.initAdSources();
        }
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * findRecordByMap also copies the map into the record when it has more than five entries. The
     * lock covers only the posting; checkAD runs later on the main thread, outside the lock. An
     * unknown adapter name is only logged.
     */
    public void checkAd(String configJson) {
        HashMap<String, String> params = ConfigManager.parseJsonToMap(configJson);
        AdInfo info = this.findRecordByMap(params);
        if (info != null) {
            synchronized(this) {
                MainThread.runOnMainThread(new Runnable() {
                    public void run() {
                        // The record's description is the name that findAdSource matches against
                        // adapter names.
                        String description = info.getDescription();
                        BaseAdAdapter adSource = AdManager2.this.findAdSource(description);
                        if (adSource != null) {
                            adSource.checkAD(info);
                        } else {
                            String noteTag = StringDecoder2.decode(new byte[]{}, 61) + description;
                            AppLog.i(StringDecoder2.decode(new byte[]{}, 99), noteTag);
                        }
                    }
                });
            }
        }

    }

    /**
     * Builds a config from tzqseq.AgQYDh with these arguments and a trailing 0. It returns null
     * unless that config contains the decoded source key. The new AdInfo is never stored in
     * adRecords; it only supplies the id for the cached-data lookup, so the result is also null
     * when nothing is cached under that id.
     */
    public AdData fetchAdInfo(String adType, int rewardCount, int extraParam1, int extraParam2, int extraParam3) {
        HashMap<String, String> confMap = ConfigManager.parseJsonToMap(tzqseq.AgQYDh(adType, rewardCount, extraParam1, extraParam2, extraParam3, 0));
        String adSourceKey = StringDecoder2.decode(new byte[]{}, 135);
        if (confMap.containsKey(adSourceKey)) {
            AdInfo info = new AdInfo(confMap);
            return this.getCachedAd(info);
        } else {
            String warnMessage = StringDecoder.decode(new byte[]{}, 29) + adType;
            AppLog.i(StringDecoder.decode(new byte[]{}, 152), warnMessage);
            return null;
        }
    }

    // Whether the engine's ad config for the ad type names an ad source, loaded or not (the test fetchAdInfo makes)
    public boolean hasAdSource(String adType) {
        HashMap<String, String> confMap = ConfigManager.parseJsonToMap(tzqseq.AgQYDh(adType, 0, 0, 0, 0, 0));
        return confMap.containsKey(StringDecoder2.decode(new byte[]{}, 135));
    }

    /**
     * The record is marked cleared and removed from adRecords synchronously, so later id lookups
     * miss it even before the posted work runs. The native-data removal and the adapter's
     * clearTimeOutAd happen only when an adapter with the record's name exists.
     */
    public void clearAd(String configJson) {
        HashMap<String, String> params = ConfigManager.parseJsonToMap(configJson);
        final AdInfo info = this.findRecordByMap(params);
        if (info == null) {
            return;
        }
        info.markCleared();
        this.removeAd(info);

        String sourceName = info.getDescription();
        final BaseAdAdapter adSource = this.findAdSource(sourceName);
        if (adSource != null) {
            MainThread.runOnMainThread(new Runnable() {
                public void run() {
                    try {
                        String type = info.getAdType();
                        // Only these two types keep data in NativeDispatchProxy, so only their
                        // entries are dropped here.
                        if (type.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 252)) || type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 20))) {
                            NativeDispatchProxy.getInstance().removeNativeData(info.getId());
                        }

                        adSource.clearTimeOutAd(info);
                        // Also sweeps every other closed or failed record while on the main
                        // thread.
                        AdManager2.this.trimRecords();
                    } catch (Throwable e) {
                        // Anything thrown by the adapter is logged, so the main-thread runnable
                        // never propagates an error.
                        AppLog.w(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 94));
                    }

                }
            });
        }

    }

    /**
     * A linear scan with case-insensitive matching that returns the first hit. A null name never
     * matches, because equalsIgnoreCase(null) is false, so the result is null.
     */
    public BaseAdAdapter findAdSource(String adSourceName) {
        Iterator iterator = this.adSources.iterator();

        while(iterator.hasNext()) {
            BaseAdAdapter adSource = (BaseAdAdapter)iterator.next();
            if (adSource != null && adSource.getName().equalsIgnoreCase(adSourceName)) {
                return adSource;
            }
        }

        return null;
    }

    public final void scheduleTimeoutCheck(AdInfo info) {
        // Only two ad styles trigger the delayed probe, 2000 ms later. The probe's return value is
        // discarded.
        if (info != null && (info.getAdStyle().equals(StringDecoder.decode(new byte[]{}, 223)) || info.getAdStyle().equals(StringDecoder2.decode(new byte[]{}, 137)))) {
            DelayedTaskRunner.postDelayed(new Runnable() {
                public void run() {
                    AdManager2.this.probeAdClass();
                }
            }, 2000L);
        }

    }

    // the shows of each ad id, as the mediation source records its closed ads
    public final ConcurrentHashMap<Integer, Integer> impressions = new ConcurrentHashMap<>();

    public void recordAdImpression(int adId) {
        // merge inserts 1 for a new id and adds 1 otherwise, so three calls for id 7 leave 7→3.
        impressions.merge(adId, 1, Integer::sum);
    }

    /**
     * Same as forwardEvent; the event is reduced to the record id parsed from the JSON.
     */
    public void reportEvent(String eventJson) {
        this.forwardEvent(eventJson);
    }

    /**
     * findRecordByMap may already have copied the params. updateParams here applies them even when
     * the map has five or fewer entries. The show then runs on the main thread with a fresh
     * listener from createAdListener.
     */
    public void handleAdResult(String configJson) {
        HashMap<String, String> params = ConfigManager.parseJsonToMap(configJson);
        final AdInfo info = this.findRecordByMap(params);
        if (info != null) {
            info.updateParams(params);
            synchronized(this) {
                MainThread.runOnMainThread(new Runnable() {
                    public void run() {
                        AdManager2.this.showAd(info, AdManager2.this.createAdListener(info));
                    }
                });
            }
        }
    }

    // Loads a class by name and invokes one of its methods reflectively on a new instance.
    public int[] probeAdClass() {
        // Nothing writes to this array, so {0, 0} is returned whatever the reflective call does.
        int[] result = new int[]{0, 0};

        try {
            // The class and method names are decoded at run time. The method is looked up with no
            // parameters and called on an instance made by the no-argument constructor.
            Class cls = Class.forName(StringDecoder2.decode(new byte[]{}, 251));
            String methodName = StringDecoder.decode(new byte[]{}, 191);
            cls.getDeclaredMethod(methodName).invoke(cls.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
            // Errors raised while loading or invoking are ignored.
        }

        return result;
    }

    public int getAdStatus(int id) {
        AdInfo info = this.findRecordById(id);
        // Returns 0 both for a negative id and for an id with no record.
        return info != null ? info.getStatus() : 0;
    }

    public void onAdRemoved(String reason) {
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Acts only while state is not 0, and sets state to 0 before posting, so a second call in the
     * meantime does nothing. On the main thread the container is collapsed according to
     * layoutMode.
     */
    public void shrinkContainers() {
        AppLog.i(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 82));
        if (this.state != 0) {
            AppLog.i(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 60));
            this.state = 0;
            MainThread.runOnMainThread(new Runnable() {
                public void run() {
                    FrameLayout boxContainer = AdManager2.this.getContainer(StringDecoder2.decode(new byte[]{}, 183));
                    if (boxContainer != null) {
                        int layoutMode = AdManager2.layoutModeOf(AdManager2.this);
                        switch(layoutMode) {
                            case 1:
                                ViewGroup.LayoutParams params = boxContainer.getLayoutParams();
                                // Saves the width only while none is saved, so a collapsed width
                                // of 1 can never overwrite the real width that showBanner later
                                // restores.
                                if (AdManager2.layoutWidthOf(AdManager2.this) == -3) {
                                    AdManager2.setLayoutWidth(AdManager2.this, params.width);
                                }

                                params.height = 1;
                                params.width = 1;
                                boxContainer.setLayoutParams(params);
                                break;
                            case 2:
                                ViewGroup.LayoutParams bnrParams = boxContainer.getLayoutParams();
                                if (AdManager2.layoutWidthOf(AdManager2.this) == -3) {
                                    AdManager2.setLayoutWidth(AdManager2.this, bnrParams.width);
                                }

                                bnrParams.height = 1;
                                bnrParams.width = 1;
                                boxContainer.setLayoutParams(bnrParams);
                            // Mode 2 has no break, so after shrinking to 1×1 it also runs the
                            // default branch and sets the container GONE (8).
                            default:
                                boxContainer.setVisibility(8);
                        }
                    }

                }
            });
        }
    }

    public Activity getCurrentActivity() {
        // SdkBridge's top activity wins, and its class name is logged. Otherwise the activity from
        // the lifecycle callbacks is used. The result is null when neither is known, and every
        // container lookup then returns null.
        Activity activity = SdkBridge.getSharedInstance().getTopActivity();
        if (activity != null) {
            String title = StringDecoder.decode(new byte[]{}, 120) + activity.getLocalClassName();
            AppLog.w(StringDecoder.decode(new byte[]{}, 56), title);
        }

        if (activity == null) {
            activity = this.topActivity;
        }

        return activity;
    }

    public void forwardEvent(String rawJson) {
        // A throwaway AdInfo is built from the JSON map only to read its id for the proxy.
        NativeDispatchProxy.getInstance().notifyEvent(new AdInfo(ConfigManager.parseJsonToMap(rawJson)).getId());
    }

    /**
     * Nothing is stored when parse fails. A parsed record is put under its id, replacing any
     * earlier record with that id, before the main-thread work starts, so id lookups find it at
     * once. On the main thread the named adapter loads it; if no adapter is found the record gets
     * onLoadFailed but stays in adRecords.
     */
    public void loadAd(String configJson) {
        final AdInfo info = new AdInfo();
        if (info.parse(configJson)) {
            synchronized(this) {
                this.adRecords.put(info.getId(), info);
                MainThread.runOnMainThread(new Runnable() {
                    public void run() {
                        String source = info.getDescription();
                        final BaseAdAdapter adSource = AdManager2.this.findAdSource(source);
                        if (adSource != null) {
                            // Three exact type matches and one substring match get a callback.
                            // That callback stores loaded data in NativeDispatchProxy under the
                            // record id, which is where getCachedAd and canShowAd look.
                            if (info.getAdType().equals(StringDecoder.decode(new byte[]{}, 166)) || info.getAdType().equals(StringDecoder2.decode(new byte[]{}, 223)) || info.getAdType().contains(StringDecoder.decode(new byte[]{}, 236)) || info.getAdType().equals(StringDecoder2.decode(new byte[]{}, 203))) {
                                info.setLoadCallback(new AdInfo.LoadCallback() {
                                    @Override
                                    public void onError(String errCode, String errMsg) {
                                        String message = StringDecoder2.decode(new byte[]{}, 73) + info.getId();
                                        AppLog.i(StringDecoder2.decode(new byte[]{}, 248), message);
                                    }

                                    @Override
                                    public void onLoaded(AdData adData) {
                                        NativeDispatchProxy.getInstance().putNativeData(info.getId(), adData);
                                        String message = StringDecoder.decode(new byte[]{}, 247) + info.getId();
                                        AppLog.i(StringDecoder.decode(new byte[]{}, 198), message);
                                    }
                                });
                            }

                            // The record is marked loading before the adapter call, so any
                            // callback the adapter fires arrives on a record already in that
                            // state.
                            info.markLoading();
                            adSource.loadAD(info);
                            EventTracker.getInstance().reportEvent(info.getAdType());
                        } else {
                            String msg = StringDecoder.decode(new byte[]{}, 67) + source;
                            info.onLoadFailed("", msg);
                            String infod = StringDecoder.decode(new byte[]{}, 18) + source;
                            AppLog.i(StringDecoder2.decode(new byte[]{}, 34), infod);
                        }

                    }
                });
            }
        }
    }

    public boolean showAd(AdInfo info, AdHost listener) {
        // The policy blocks only when it is registered, enabled, blocking this placement, and the
        // record is not whitelisted. The ad then fails, onBlocked is called, and false is returned
        // without touching adRecords.
        if (BridgeRegistry.adPolicy != null && BridgeRegistry.adPolicy.isEnabled() && BridgeRegistry.adPolicy.isBlocked(info.getPlacementId()) && !info.isWhitelisted()) {
            info.onShowFailed(StringDecoder2.decode(new byte[]{}, 93), "");
            AppLog.w(StringDecoder.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 254));
            info.onBlocked();
            return false;
        } else {
            // Only ids stored by loadAd can be shown; an unknown id logs and returns false.
            AdInfo memInfo = this.findRecordById(info.getId());
            if (memInfo != null) {
                HashMap<String, String> rep = memInfo.getReportParams();
                // The report is built from the stored record's params, skipped for one ad style.
                if (!info.getAdStyle().equals(StringDecoder.decode(new byte[]{}, 119))) {
                    ReportBuilder.buildReport(rep);
                }

                memInfo.mergeFrom(info);
                final String source = memInfo.getDescription();
                // Example: with 31 records this triggers a sweep. trimRecords removes only closed
                // or failed records, so the count can stay above 30.
                if (this.adRecords.size() > 30) {
                    this.trimRecords();
                }

                String message = StringDecoder2.decode(new byte[]{}, 209) + memInfo;
                AppLog.i(StringDecoder.decode(new byte[]{}, 243), message);
                this.scheduleTimeoutCheck(memInfo);
                final BaseAdAdapter adSource = this.findAdSource(source);
                final String type = memInfo.getAdType();
                // The layout is applied before the adapter check, so the container gravity changes
                // even when the show then fails.
                this.applyAdLayout(memInfo);
                if (adSource == null) {
                    memInfo.onShowFailed("", StringDecoder2.decode(new byte[]{}, 210) + source);
                    String sourceMsg = StringDecoder2.decode(new byte[]{}, 165) + source;
                    AppLog.i(StringDecoder.decode(new byte[]{}, 122), sourceMsg);
                    // A missing adapter also drops any cached native data, so canShowAd turns
                    // false for this id.
                    NativeDispatchProxy.getInstance().removeNativeData(memInfo.getId());
                    return false;
                } else {
                    // These two types always go to NativeDispatchProxy. Other types are opened
                    // through the adapter unless cached data exists and the type matches the key
                    // below.
                    if (!type.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 155)) && !type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 17))) {
                        // The lookup uses the incoming info, which has the same id as memInfo. It
                        // also refreshes the cached data's request from the incoming info.
                        AdData ad = this.getCachedAd(info);
                        String chosenAdType;
                        if (ad != null) {
                            chosenAdType = memInfo.getAdType();
                            if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 157), chosenAdType)) {
                                return NativeDispatchProxy.getInstance().dispatchNativeAd(memInfo, listener);
                            }
                        }

                        // Both start hooks fire before the open is queued. true means the open was
                        // queued, not that the adapter has shown anything.
                        memInfo.onShowStart();
                        memInfo.onShowRequested();
                        final AdHost tmpListener = listener;
                        final AdInfo tmpInfo = memInfo;
                        DelayedTaskRunner.post(new Runnable() {
                            public void run() {
                                if (tmpListener != null) {
                                    // A caller-supplied listener is used as given. Otherwise a
                                    // default listener routes views into the containers.
                                    adSource.openAD(tmpInfo, tmpListener);
                                } else {
                                    adSource.openAD(tmpInfo, AdManager2.this.createAdListener(tmpInfo));
                                }

                            }
                        });
                        return true;
                    } else {
                        return NativeDispatchProxy.getInstance().dispatchNativeAd(memInfo, listener);
                    }
                }
            } else {
                AppLog.w(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 225));
                return false;
            }
        }
    }

    /**
     * A null info is logged and gives null. Otherwise the cached entry for the id is cast to
     * AdData; when one exists, its request is updated from info, and the result may be null.
     */
    public AdData getCachedAd(AdInfo info) {
        if (info == null) {
            AppLog.i(StringDecoder2.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 48));
            return null;
        } else {
            String message = StringDecoder.decode(new byte[]{}, 120) + info.getId() + StringDecoder.decode(new byte[]{}, 182) + info.getAdType();
            AppLog.d(StringDecoder2.decode(new byte[]{}, 239), message);
            AdData cachedData = (AdData)NativeDispatchProxy.getInstance().getNativeDataById(info.getId());
            if (cachedData != null) {
                cachedData.getRequest().updateFrom(info);
            }

            return cachedData;
        }
    }

    /**
     * Same as fetchAdInfo with every count set to 0.
     */
    public AdData requestAdInfo(String adType) {
        return this.fetchAdInfo(adType, 0, 0, 0, 0);
    }

    // Returns the overlay container for the given key, creating the per-activity containers on first use.
    public FrameLayout getContainer(String key) {
        Activity activity = this.getCurrentActivity();
        if (activity == null) {
            return null;
        } else {
            // Two keys are served only when the activity implements IInApp. Since && binds tighter
            // than ||, other keys are served for any activity.
            boolean firstRestrictedKey = key.equals(StringDecoder2.decode(new byte[]{}, 44));
            boolean secondRestrictedKey = key.equals(StringDecoder2.decode(new byte[]{}, 189));
            int windowWidth;
            if (!firstRestrictedKey && !secondRestrictedKey || activity instanceof IInApp) {
                String actKey = "" + activity.hashCode();
                // The first request for an activity builds its standard frames. Frames are added
                // with addContentView, so each one is drawn above those added before it.
                HashMap<String, FrameLayout> containerMap = this.activityContainers.get(actKey);
                if (containerMap != null && containerMap.containsKey(key)) {
                    return containerMap.get(key);
                }
                if (containerMap == null) {
                    containerMap = new HashMap();
                    FrameLayout rootFrame = new FrameLayout(activity);
                    rootFrame.setTag(StringDecoder2.decode(new byte[]{}, 101));
                    FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(-1, -1);
                    // The root frame covers the whole content and sits lowest.
                    activity.addContentView(rootFrame, rootParams);
                    containerMap.put(StringDecoder.decode(new byte[]{}, 134), rootFrame);
                    FrameLayout bannerFrame = new FrameLayout(activity);
                    FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(-1, -1);
                    // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL.
                    bannerParams.gravity = 81;
                    bannerFrame.setTag(StringDecoder.decode(new byte[]{}, 74));
                    activity.addContentView(bannerFrame, bannerParams);
                    containerMap.put(StringDecoder.decode(new byte[]{}, 40), bannerFrame);
                    // Two keys share one frame, so attaching to either position empties the frame
                    // for both.
                    containerMap.put(StringDecoder.decode(new byte[]{}, 245), bannerFrame);
                    FrameLayout interFrame = new FrameLayout(activity);
                    interFrame.setTag(StringDecoder2.decode(new byte[]{}, 228));
                    WindowManager wm = (WindowManager)activity.getSystemService(StringDecoder2.decode(new byte[]{}, 154));
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    windowWidth = dm.widthPixels;
                    int windowHeight = dm.heightPixels;
                    // After the swap windowWidth is always the longer side, whatever the
                    // orientation.
                    if (windowWidth < windowHeight) {
                        int tmp = windowWidth;
                        windowWidth = windowHeight;
                        windowHeight = tmp;
                    }

                    // Example: 1080×2400 gives 1080/2400 = 0.45. With a non-zero splash
                    // orientation containerHeight is -1 (MATCH_PARENT); with orientation 0 it is
                    // 2400*3/5 = 1440. A near-square 1800×2000 screen (0.9) always gets 1200.
                    float aspectRatio = (float)windowHeight / (float)windowWidth;
                    if (!(aspectRatio > 0.8) && SplashConfig.getInstance().getOrientation() != 0) {
                        this.containerHeight = -1;
                    } else {
                        this.containerHeight = windowWidth * 3 / 5;
                    }

                    String heightInfo = StringDecoder.decode(new byte[]{}, 207) + this.containerHeight + StringDecoder.decode(new byte[]{}, 219) + dm.heightPixels;
                    AppLog.i(StringDecoder2.decode(new byte[]{}, 231), heightInfo);
                    // containerHeight is passed as the frame's width, with a wrap-content height.
                    FrameLayout.LayoutParams interParams = new FrameLayout.LayoutParams(this.containerHeight, -2);
                    interParams.gravity = 81;
                    activity.addContentView(interFrame, interParams);
                    containerMap.put(StringDecoder.decode(new byte[]{}, 84), interFrame);
                    containerMap.put(StringDecoder.decode(new byte[]{}, 215), interFrame);
                    FrameLayout overlayFrame = new FrameLayout(activity);
                    FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(-1, -1);
                    overlayFrame.setTag(StringDecoder.decode(new byte[]{}, 101));
                    activity.addContentView(overlayFrame, overlayParams);
                    containerMap.put(StringDecoder2.decode(new byte[]{}, 120), overlayFrame);
                    containerMap.put(StringDecoder.decode(new byte[]{}, 155), overlayFrame);
                    FrameLayout offsetFrame = new FrameLayout(activity);
                    FrameLayout.LayoutParams offsetParams = new FrameLayout.LayoutParams(-1, -1);
                    offsetFrame.setTag(StringDecoder.decode(new byte[]{}, 118));
                    activity.addContentView(offsetFrame, offsetParams);
                    containerMap.put(StringDecoder.decode(new byte[]{}, 189), offsetFrame);
                    containerMap.put(StringDecoder2.decode(new byte[]{}, 13), offsetFrame);
                    this.activityContainers.put(actKey, containerMap);
                    // A key among the standard ones returns its frame at once; any other key falls
                    // through to get its own frame.
                    if (containerMap.get(key) != null) {
                        return containerMap.get(key);
                    }
                }

                // Reached for a key that is not among the standard frames, whether the map is new
                // or cached. Such a key gets its own full-screen frame, tagged with the key and
                // cached for next time.
                FrameLayout frame = new FrameLayout(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                frame.setTag(key);
                activity.addContentView(frame, params);
                containerMap.put(key, frame);
                this.activityContainers.put(actKey, containerMap);
                return containerMap.get(key);
            } else {
                return null;
            }
        }
    }

    /**
     * Needs data whose request is set. The request is merged into the stored record with the same
     * id; when no record exists, the merge throws and the catch below makes the result false.
     */
    public boolean tryShowAd(final AdData adData, final AdHost listener) {
        if (adData != null && adData.getRequest() != null) {
            try {
                final AdInfo info = adData.getRequest();
                AdInfo memInfo = this.findRecordById(info.getId());
                HashMap<String, String> rep = info.getReportParams();
                // The report is skipped for one ad style, as in showAd.
                if (!info.getAdStyle().equals(StringDecoder2.decode(new byte[]{}, 90))) {
                    ReportBuilder.buildReport(rep);
                }

                memInfo.mergeFrom(info);
                if (this.adRecords.size() > 30) {
                    this.trimRecords();
                }

                String tag = StringDecoder2.decode(new byte[]{}, 123);
                AppLog.i(tag, StringDecoder.decode(new byte[]{}, 13) + info);
                // The probe check uses the incoming request, not the stored record.
                this.scheduleTimeoutCheck(info);
                return NativeDispatchProxy.getInstance().openEmbeddedAd(adData, listener);
            } catch (Exception ignored) {
                // Any failure means the ad is not shown.
            }
        }

        return false;
    }

    /**
     * A null record is ignored. Otherwise the record leaves adRecords, its native data goes for
     * two types, and destroy is always called last.
     */
    public void removeAd(AdInfo adInfo) {
        if (adInfo != null) {
            int hashKey = adInfo.getId();
            if (this.adRecords.containsKey(hashKey)) {
                this.adRecords.remove(hashKey);
            }

            String type = adInfo.getAdType();
            if (type.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 65)) || type.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 150))) {
                NativeDispatchProxy.getInstance().removeNativeData(hashKey);
            }

            adInfo.destroy();
        }

    }

    /**
     * Unlike shrinkContainers this does not check or change state. Mode 1 shrinks to 1×1 without
     * saving the width; other modes use INVISIBLE (4), which keeps the layout space.
     */
    public void hideContainer() {
        MainThread.runOnMainThread(new Runnable() {
            public void run() {
                FrameLayout container = AdManager2.this.getContainer(StringDecoder.decode(new byte[]{}, 31));
                String layoutMsg = StringDecoder.decode(new byte[]{}, 244) + AdManager2.layoutModeOf(AdManager2.this);
                Log.i(StringDecoder.decode(new byte[]{}, 211), layoutMsg);
                if (container != null) {
                    int layoutMode = AdManager2.layoutModeOf(AdManager2.this);
                    switch(layoutMode) {
                        case 1:
                            ViewGroup.LayoutParams bnrParams = container.getLayoutParams();
                            bnrParams.height = 1;
                            bnrParams.width = 1;
                            container.setLayoutParams(bnrParams);
                            break;
                        default:
                            container.setVisibility(4);
                    }
                }

            }
        });
    }

    /**
     * The listener marks the record's view as attached for two types and one style, then places
     * the view with attachView. info may be null, which skips the marking.
     */
    public AdHost createAdListener(final AdInfo info) {
        return new ExtendedAdHost() {
            @Override
            public void handleViewAction(View view, String attr) {
                if (info != null && (info.getAdType().equals(StringDecoder.decode(new byte[]{}, 121)) || info.getAdType().equals(StringDecoder.decode(new byte[]{}, 172)) || info.getAdStyle().equals(StringDecoder2.decode(new byte[]{}, 174)))) {
                    info.onViewAttached();
                }

                // The view reaches the containers of whatever activity is current when it is
                // attached.
                AdManager2.getInstance().attachView(view, attr);
            }

            @Override
            public Activity getActivity() {
                return AdManager2.this.getCurrentActivity();
            }
        };
    }

    /**
     * A null map or a missing id key gives null. Integer.parseInt throws NumberFormatException for
     * non-numeric text. Params are copied only when asked and the map has more than five entries;
     * for example, an id plus four fields updates nothing.
     */
    public final AdInfo findRecord(HashMap<String, String> params, boolean updateParams) {
        if (params == null) {
            return null;
        } else {
            String temp = params.get(StringDecoder2.decode(new byte[]{}, 93));
            if (temp == null) {
                return null;
            } else {
                AdInfo info = this.adRecords.get(Integer.parseInt(temp));
                if (updateParams && info != null && params.size() > 5) {
                    info.updateParams(params);
                }

                return info;
            }
        }
    }

    public final AdInfo findRecordByMap(HashMap<String, String> params) {
        return this.findRecord(params, true);
    }

    /**
     * adInfo must not be null. The stored record is merged and then closed either by
     * NativeDispatchProxy or by its adapter. The record stays in adRecords; clearAd or trimRecords
     * removes it later.
     */
    public void closeAd(AdInfo adInfo) {
        String message = StringDecoder.decode(new byte[]{}, 14) + adInfo;
        AppLog.i(StringDecoder.decode(new byte[]{}, 237), message);
        AdInfo memInfo = this.findRecordById(adInfo.getId());
        if (memInfo != null) {
            memInfo.mergeFrom(adInfo);
            String source = memInfo.getDescription();
            BaseAdAdapter adSource = this.findAdSource(source);
            String logMsg = StringDecoder2.decode(new byte[]{}, 16) + source + StringDecoder.decode(new byte[]{}, 212) + adInfo.getPlacementId() + StringDecoder.decode(new byte[]{}, 229) + adInfo.getAdType() + StringDecoder.decode(new byte[]{}, 51) + adInfo.getAdStyle();
            AppLog.i(StringDecoder2.decode(new byte[]{}, 32), logMsg);
            // The adapter closes the ad unless the type is one of two native types, or a third
            // type that has cached data. For example, the third type with nothing cached still
            // goes to the adapter.
            if (!memInfo.getAdType().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 201)) && !TextUtils.equals(memInfo.getAdType(), StringDecoder.decode(new byte[]{}, 64)) && (!TextUtils.equals(memInfo.getAdType(), StringDecoder.decode(new byte[]{}, 181)) || this.getCachedAd(adInfo) == null)) {
                if (adSource != null) {
                    adSource.closeAD(memInfo);
                } else {
                    String errMsg = StringDecoder.decode(new byte[]{}, 30) + source;
                    AppLog.i(StringDecoder2.decode(new byte[]{}, 83), errMsg);
                }
            } else {
                NativeDispatchProxy.getInstance().closeNativeAdById(memInfo.getId());
            }
        }

    }

    // The game screen has focus again (ActivityLifecycleDelegate.maybeShowAd): show the ad containers again.
    public void checkShowAdOnResume() {
        showContainers();
    }

    /**
     * Restores the banner container: mode 1 goes back to MATCH_PARENT in both directions, and
     * other modes, mode 2 included, become VISIBLE with a relayout. If the container then holds
     * children while state is 1, it is collapsed again.
     */
    public void showContainers() {
        MainThread.runOnMainThread(new Runnable() {
            public void run() {
                FrameLayout boxContainer = AdManager2.this.getContainer(StringDecoder2.decode(new byte[]{}, 102));
                if (boxContainer != null) {
                    int layoutMode = AdManager2.layoutModeOf(AdManager2.this);
                    switch(layoutMode) {
                        case 1:
                            ViewGroup.LayoutParams bnrParams = boxContainer.getLayoutParams();
                            bnrParams.height = -1;
                            bnrParams.width = -1;
                            boxContainer.setLayoutParams(bnrParams);
                            break;
                        default:
                            boxContainer.setVisibility(0);
                            boxContainer.requestLayout();
                    }

                    if (boxContainer.getChildCount() > 0 && AdManager2.this.getState() == 1) {
                        AdManager2.this.shrinkContainers();
                    }
                }

            }
        });
    }

    /**
     * The close runs on the main thread; the lock covers only the posting.
     */
    public void closeAdByParams(String adDataJson) {
        HashMap<String, String> params = ConfigManager.parseJsonToMap(adDataJson);
        final AdInfo info = this.findRecordByMap(params);
        if (info != null) {
            synchronized(this) {
                MainThread.runOnMainThread(new Runnable() {
                    public void run() {
                        AdManager2.this.closeAd(info);
                    }
                });
            }
        }

    }

    /**
     * ConfigStore here is this package's own type, not the ads.mediation.util one that loadConfig
     * reads. Policy refresh and the load hook run on the caller thread. true means an adapter was
     * found and the load was posted, not that it succeeded.
     */
    public boolean loadAdSource(final ConfigStore configStore) {
        if (BridgeRegistry.adPolicy != null) {
            BridgeRegistry.adPolicy.refresh();
        }

        if (BridgeRegistry.loadHook != null) {
            BridgeRegistry.loadHook.onLoadSource();
        }

        final BaseAdAdapter adSource = this.findAdSource(configStore.getSourceName());
        if (adSource != null) {
            MainThread.runOnMainThread(new Runnable() {
                public void run() {
                    adSource.loadAdSource(configStore);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null name is ignored. Only classes that are BaseAdAdapter subtypes are instantiated,
     * through their no-argument constructor, and an adapter is kept only when init with the
     * current activity (possibly null) returns true. Load or instantiation errors are printed and
     * the name is skipped.
     */
    public final void loadAdSourceClass(String adSourceClassName) {
        if (adSourceClassName != null) {
            ClassLoader loader = AdManager2.class.getClassLoader();

            try {
                assert loader != null;

                Class clazz = BaseAdAdapter.class;
                Class assetClz = loader.loadClass(adSourceClassName);
                if (clazz.isAssignableFrom(assetClz)) {
                    BaseAdAdapter adSource = (BaseAdAdapter)assetClz.newInstance();
                    if (adSource.init(this.getCurrentActivity())) {
                        this.adSources.add(adSource);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final void applyAdLayout(AdInfo info) {
        String adType = info.getAdType();
        String adStyle = info.getAdStyle();
        String message = StringDecoder2.decode(new byte[]{}, 136) + adType + StringDecoder2.decode(new byte[]{}, 23) + adStyle + StringDecoder2.decode(new byte[]{}, 140) + info.getGravityCode();
        AppLog.i(StringDecoder.decode(new byte[]{}, 7), message);
        // Only two ad types and two ad styles move the container; other records leave it as it is.
        if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 63)) || TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 114)) || TextUtils.equals(adStyle, StringDecoder.decode(new byte[]{}, 82)) || TextUtils.equals(adStyle, StringDecoder2.decode(new byte[]{}, 135))) {
            try {
                int gravity = info.getGravityCode();
                FrameLayout container = this.getContainer(StringDecoder2.decode(new byte[]{}, 239));
                // If the container is null because there is no activity, the cast line throws
                // NullPointerException. The catch logs it and the layout stays unchanged.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)container.getLayoutParams();
                // Values from 100 up place the container at the top, the excess is passed on as offset.
                if (gravity < 100) {
                    params.gravity = 81;
                } else {
                    // Example: gravity 130 gives top center (49) and stores 30 as the offset
                    // extra. Gravity 80 gives bottom center (81) and no extra.
                    int topMargin = gravity - 100;
                    info.putExtra(StringDecoder.decode(new byte[]{}, 88), topMargin + "");
                    params.gravity = 49;
                }

                container.setLayoutParams(params);
            } catch (Exception e) {
                AppLog.e(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 183), e);
            }

        }
    }

    public AdInfo findRecordById(int id) {
        // Negative ids are rejected up front, so they never reach the map.
        return id < 0 ? null : this.adRecords.get(id);
    }

    public boolean canShowAd(AdInfo info) {
        // True only when NativeDispatchProxy holds loaded data for the record's id; a null info
        // gives false.
        return info != null && NativeDispatchProxy.getInstance().getNativeDataById(info.getId()) != null;
    }

    /**
     * Acts only while state is not 1, and sets state to 1 before posting. If either of two other
     * containers already holds children, shrinkContainers runs instead and sets state back to 0.
     */
    public void showBanner() {
        if (this.state != 1) {
            AppLog.i(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 71));
            this.state = 1;
            MainThread.runOnMainThread(new Runnable() {
                public void run() {
                    FrameLayout layout = AdManager2.this.getContainer(StringDecoder.decode(new byte[]{}, 155));
                    FrameLayout oLayout = AdManager2.this.getContainer(StringDecoder2.decode(new byte[]{}, 158));
                    if ((layout == null || layout.getChildCount() <= 0) && (oLayout == null || oLayout.getChildCount() <= 0)) {
                        FrameLayout boxContainer = AdManager2.this.getContainer(StringDecoder2.decode(new byte[]{}, 49));
                        if (boxContainer != null) {
                            int layoutMode = AdManager2.layoutModeOf(AdManager2.this);
                            String logMsg;
                            switch(layoutMode) {
                                case 1:
                                    FrameLayout.LayoutParams bnrParams = (FrameLayout.LayoutParams)boxContainer.getLayoutParams();
                                    logMsg = StringDecoder2.decode(new byte[]{}, 208) + AdManager2.containerHeightOf(AdManager2.this) + StringDecoder2.decode(new byte[]{}, 98) + bnrParams.width + StringDecoder2.decode(new byte[]{}, 54) + AdManager2.layoutWidthOf(AdManager2.this);
                                    AppLog.i(StringDecoder2.decode(new byte[]{}, 191), logMsg);
                                    bnrParams.height = -2;
                                    // A saved width is restored; with none saved (-3)
                                    // containerHeight is used. Example: saved 720 gives width 720;
                                    // with nothing saved it is, say, 1440 or -1 (MATCH_PARENT).
                                    bnrParams.width = AdManager2.layoutWidthOf(AdManager2.this) != -3 ? AdManager2.layoutWidthOf(AdManager2.this) : AdManager2.containerHeightOf(AdManager2.this);
                                    AdManager2.setLayoutWidth(AdManager2.this, -3);
                                    boxContainer.setLayoutParams(bnrParams);
                                    break;
                                case 2:
                                    FrameLayout.LayoutParams bnrParams2 = (FrameLayout.LayoutParams)boxContainer.getLayoutParams();
                                    bnrParams2.height = -2;
                                    bnrParams2.width = AdManager2.layoutWidthOf(AdManager2.this) != -3 ? AdManager2.layoutWidthOf(AdManager2.this) : AdManager2.containerHeightOf(AdManager2.this);
                                    AdManager2.setLayoutWidth(AdManager2.this, -3);
                                    boxContainer.setLayoutParams(bnrParams2);
                                // Mode 2 has no break, so after restoring its size it also becomes
                                // VISIBLE (0) through the default branch.
                                default:
                                    boxContainer.setVisibility(0);
                            }
                        }
                    } else {
                        AdManager2.this.shrinkContainers();
                    }

                }
            });
        }
    }

    public AdInfo findRecordByParams(String param) {
        // Null or empty text gives null without parsing.
        if (TextUtils.isEmpty(param)) {
            return null;
        } else {
            HashMap<String, String> params = ConfigManager.parseJsonToMap(param);
            return this.findRecordByMap(params);
        }
    }

    public void updateAd(String param, boolean serverResult, int rewardCoin) {
        HashMap<String, String> params = ConfigManager.parseJsonToMap(param);
        // false keeps the stored params unchanged, whatever the map holds. The server result picks
        // between the reward success and error hooks; rewardCoin goes only to the error hook.
        AdInfo info = this.findRecord(params, false);
        if (info != null) {
            if (serverResult) {
                info.onRewardSuccess();
            } else {
                info.onRewardError(rewardCoin);
            }
        }

    }

    public void onAdEvent(String adId, int eventType) {
    }

    public void trimRecords() {
        // Locks on this instance like the record-storing blocks. Iterating the ConcurrentHashMap
        // key set and removing through the iterator is allowed while other threads add entries.
        // Only closed or failed records are destroyed and removed; loading or shown ones stay.
        synchronized(this) {
            Iterator iter = this.adRecords.keySet().iterator();

            while(iter.hasNext()) {
                Integer adRecord = (Integer)iter.next();
                AdInfo loadedInfo = this.adRecords.get(adRecord);
                if (loadedInfo != null && (loadedInfo.getState() == AdInfo.STATE_CLOSED || loadedInfo.getState() == AdInfo.STATE_FAILED)) {
                    loadedInfo.destroy();
                    iter.remove();
                }
            }

        }
    }

    /**
     * 1 after showBanner or at start, 0 after shrinkContainers; showContainers reads it to decide
     * whether to collapse again.
     */
    public int getState() {
        return this.state;
    }
}

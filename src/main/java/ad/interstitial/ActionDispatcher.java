/*
 * Routes the ad container's load, show, close and timeout requests to seven per-format managers,
 * picking one by comparing the ad's type string in a fixed order, and holds work back until the
 * mediation SDK reports it is initialized. loadAD, enqueue and reportEvent each check
 * MimoSdkInitializer first; if the SDK is not up, they park the request in pending or in
 * current/currentAction and call startSync. startSync starts no second init while syncing is set,
 * and its success callback runs the parked current action, then replays every pending load through
 * loadAD.
 */
package ad.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import ads.mediation.util.AppLog;
import ad.container.AdHost;
import ad.container.AdInfo;
import ad.container.BaseAdAdapter;
import ad.container.ConfigStore;
import ad.interstitial.mimo.AdShower;
import ads.mediation.adapter.agent.AdRequest;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

// The mediation SDK's ad source, as the ad container loads one: loadAD, openAD, closeAD and clearTimeOutAd route by ad type.
public class ActionDispatcher extends BaseAdAdapter {

    /**
     * Shared instance, created on the first getInstance call and returned on every later call.
     */
    public static ActionDispatcher instance;
    public InterstitialAdManager2 olderInterstitialAds;
    public TemplateAdManager templateAds;
    public RewardVideoAdManager rewardVideoAds;
    public AdShower bannerAds;
    public FeedAdController feedAds;
    public InterstitialAdManager interstitialAds;
    public Dispatcher splashAds;

    /**
     * Loads that arrived before the SDK was initialized, keyed by the ad id as a string, so a
     * second load for the same id replaces the first one rather than queuing twice.
     */
    public Map<String, AdInfo> pending = new HashMap<>();
    /**
     * The single action waiting for SDK start; a later enqueue or reportEvent before start
     * overwrites it, so only the last one is run.
     */
    public AdInfo current;
    public String currentAction;
    /**
     * True from the moment an init call is issued until its success callback runs; startSync
     * issues no new init while it is set.
     */
    public boolean syncing;

    public ActionDispatcher() {
        // Each manager is built and then has one setup method called on it before the next is
        // built; all seven exist before baseInitAgent is assigned.
        bannerAds = new AdShower();
        bannerAds.initialize();
        olderInterstitialAds = new InterstitialAdManager2();
        olderInterstitialAds.hasPermissions();
        templateAds = new TemplateAdManager();
        templateAds.isAllowed();
        feedAds = new FeedAdController();
        feedAds.updateAdSize();
        splashAds = new Dispatcher();
        splashAds.isAllowed();
        rewardVideoAds = new RewardVideoAdManager();
        rewardVideoAds.hasPermissions();
        interstitialAds = new InterstitialAdManager();
        interstitialAds.isSupported();
        // The init agent is an inner class, so its startSync call runs on this instance and shares
        // its queue and flags.
        baseInitAgent = new SdkStart();
    }

    // the init agent: the game's start of this ad source starts the mediation SDK with the app id it gives
    public class SdkStart extends AdRequest {
        /**
         * The app id is read through an AdInfo wrapped around the store's params, and no action is
         * passed, so start-up alone parks nothing in current.
         */
        @Override
        public void load(ConfigStore configStore, Callback callback) {
            startSync(new AdInfo(configStore.params).getAppId(), null);
        }
    }

    @Override
    public String getName() {
        // Returns the simple class name, here "ActionDispatcher", whatever the package.
        return ActionDispatcher.class.getSimpleName();
    }

    @Override
    public void checkAD(AdInfo adInfo) {
    }

    /**
     * Creates the instance on first use with the constructor above, which builds every manager at
     * that point.
     */
    public static ActionDispatcher getInstance() {
        if (instance == null) {
            instance = new ActionDispatcher();
        }
        return instance;
    }

    /**
     * If the SDK is not yet up, the ad and action become the single current entry and are run by
     * handleAction from the init callback; otherwise they are handled at once.
     */
    public void enqueue(AdInfo adInfo, String action) {
        if (!MimoSdkInitializer.getInstance().isInitialized()) {
            current = adInfo;
            currentAction = action;
            startSync(adInfo.getAppId(), action);
        } else {
            handleAction(adInfo, action);
        }
    }

    @Override
    public void closeAD(AdInfo adInfo) {
        // The type is matched against each decoded constant in turn and the first match wins; a
        // type matching none of them is logged and nothing else happens.
        String adType = adInfo.getAdType();
        String adKey = StringDecoder2.decode(new byte[]{}, 248) + adType;
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 216), adKey);
        if (adType.equals(StringDecoder.decode(new byte[]{}, 17))) {
            templateAds.onAdClosed(adInfo);
            return;
        }
        // Several different type strings share one handler, such as interstitialAds.releaseAd here
        // and again further down, and feedAds.destroyAd for four types.
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 20))) {
            interstitialAds.releaseAd(adInfo);
            return;
        }
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 1))) {
            splashAds.onFinish(adInfo);
            return;
        }
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 43))) {
            feedAds.destroyAd(adInfo);
            return;
        }
        if (adType.equals(StringDecoder.decode(new byte[]{}, 168))) {
            bannerAds.showSlot(adInfo);
            return;
        }
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 64))) {
            rewardVideoAds.releaseAd(adInfo);
            return;
        }
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 252))) {
            feedAds.destroyAd(adInfo);
            return;
        }
        if (adType.equals(StringDecoder.decode(new byte[]{}, 193))) {
            interstitialAds.releaseAd(adInfo);
            return;
        }
        if (adType.equals(StringDecoder.decode(new byte[]{}, 96))) {
            feedAds.destroyAd(adInfo);
            return;
        }
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 246))) {
            feedAds.destroyAd(adInfo);
        }
    }

    @Override
    public void clearTimeOutAd(AdInfo adInfo) {
        // Every manager is told about the timed-out ad whatever its type, so each must tolerate an
        // ad it never loaded.
        bannerAds.removeSlot(adInfo);
        olderInterstitialAds.destroyAd(adInfo);
        templateAds.discardAd(adInfo);
        feedAds.releaseAd(adInfo);
        splashAds.onReady(adInfo);
        rewardVideoAds.destroyAd(adInfo);
        interstitialAds.removeAd(adInfo);
    }

    public void onResume(Activity activity) {
    }

    public final void handleAction(AdInfo adInfo, String action) {
        // TextUtils.equals also accepts a null action, which never matches the decoded value and
        // so falls to the feed request.
        if (TextUtils.equals(action, StringDecoder.decode(new byte[]{}, 82))) {
            splashAds.preload(adInfo);
        } else {
            feedAds.requestAd(adInfo);
        }
    }

    @Override
    public void loadAD(AdInfo adInfo) {
        // The type is read before the init check, but that check comes first, so an early load is
        // queued without being logged or dispatched.
        String adType = adInfo.getAdType();
        if (!MimoSdkInitializer.getInstance().isInitialized()) {
            // Held back until the SDK has finished initializing
            pending.put(adInfo.getId() + "", adInfo);
            // A null action is passed, so this start parks no current entry; the callback replays
            // this load from pending instead.
            startSync(adInfo.getAppId(), null);
            return;
        }

        String logPrefix = StringDecoder2.decode(new byte[]{}, 246);
        // The debug line joins the type, the id and the current pending count between decoded
        // separators.
        String log = logPrefix + adType + StringDecoder2.decode(new byte[]{}, 1)
                + adInfo.getId() + StringDecoder.decode(new byte[]{}, 102) + pending.size();
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 46), log);

        // From here each branch compares the type with one decoded constant and returns after
        // dispatching, so order decides which handler wins if two constants were equal.
        if (adType.equals(StringDecoder.decode(new byte[]{}, 56))) {
            String adLog = StringDecoder.decode(new byte[]{}, 4)
                    + adType
                    + StringDecoder2.decode(new byte[]{}, 222)
                    + adInfo.getId()
                    + StringDecoder2.decode(new byte[]{}, 44)
                    + adInfo.getCode();
            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 65), adLog);
            interstitialAds.loadAd(adInfo);
            return;
        }

        if (adType.equals(StringDecoder2.decode(new byte[]{}, 102))) {
            String adLog = StringDecoder2.decode(new byte[]{}, 155)
                    + adType
                    + StringDecoder.decode(new byte[]{}, 187)
                    + adInfo.getId()
                    + StringDecoder2.decode(new byte[]{}, 248)
                    + adInfo.getCode();
            AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 194), adLog);
            interstitialAds.loadAd(adInfo);
            return;
        }

        if (adType.equals(StringDecoder2.decode(new byte[]{}, 231))) {
            templateAds.scheduleTemplateLoad(adInfo);
            return;
        }

        if (adType.equals(StringDecoder.decode(new byte[]{}, 253))) {
            feedAds.loadIfSupported(adInfo);
            return;
        }

        if (adType.equals(StringDecoder2.decode(new byte[]{}, 128))) {
            bannerAds.dismissSlot(adInfo);
            return;
        }

        if (adType.equals(StringDecoder.decode(new byte[]{}, 126))) {
            feedAds.loadIfSupported(adInfo);
            return;
        }

        if (adType.equals(StringDecoder2.decode(new byte[]{}, 227))) {
            feedAds.loadIfSupported(adInfo);
            return;
        }

        // Only the branches that reach interstitialAds or rewardVideoAds build and log a detailed
        // line with type, id and code; the others dispatch without logging.
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 248))) {
            String adLog = StringDecoder2.decode(new byte[]{}, 66)
                    + adType
                    + StringDecoder.decode(new byte[]{}, 38)
                    + adInfo.getId()
                    + StringDecoder2.decode(new byte[]{}, 7)
                    + adInfo.getCode();
            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 250), adLog);
            rewardVideoAds.loadAd(adInfo);
            return;
        }

        if (adType.equals(StringDecoder.decode(new byte[]{}, 58))) {
            splashAds.loadAd(adInfo);
            return;
        }

        // A type that matches no branch falls through here and is dropped without a log line.
        if (adType.equals(StringDecoder.decode(new byte[]{}, 73))) {
            feedAds.loadIfSupported(adInfo);
        }
    }

    @Override
    public void openAD(AdInfo adInfo, AdHost adHost) {
        // Unlike loadAD, showing does not check SDK start; the ad is passed straight to the
        // matching manager together with the host.
        String adType = adInfo.getAdType();
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 209))) {
            String adLog = StringDecoder2.decode(new byte[]{}, 12)
                    + adType
                    + StringDecoder.decode(new byte[]{}, 74)
                    + adInfo.getId()
                    + StringDecoder2.decode(new byte[]{}, 190)
                    + adInfo.getCode();
            AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 219), adLog);
            interstitialAds.showInterstitial(adInfo, adHost);
            return;
        }

        if (adType.equals(StringDecoder2.decode(new byte[]{}, 79))) {
            String adLog = StringDecoder2.decode(new byte[]{}, 157)
                    + adType
                    + StringDecoder.decode(new byte[]{}, 170)
                    + adInfo.getId()
                    + StringDecoder.decode(new byte[]{}, 208)
                    + adInfo.getCode();
            AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 201), adLog);
            interstitialAds.showInterstitial(adInfo, adHost);
            return;
        }

        if (adType.equals(StringDecoder2.decode(new byte[]{}, 252))) {
            feedAds.onAdReady(adInfo, adHost);
            return;
        }

        if (adType.equals(StringDecoder2.decode(new byte[]{}, 148))) {
            feedAds.onAdReady(adInfo, adHost);
            return;
        }

        if (adType.equals(StringDecoder.decode(new byte[]{}, 123))) {
            bannerAds.scheduleLoad(adInfo, adHost);
            return;
        }

        if (adType.equals(StringDecoder.decode(new byte[]{}, 137))) {
            feedAds.onAdReady(adInfo, adHost);
            return;
        }

        if (adType.equals(StringDecoder2.decode(new byte[]{}, 196))) {
            feedAds.onAdReady(adInfo, adHost);
            return;
        }

        if (adType.equals(StringDecoder2.decode(new byte[]{}, 24))) {
            String adLog = StringDecoder.decode(new byte[]{}, 171)
                    + adType
                    + StringDecoder2.decode(new byte[]{}, 78)
                    + adInfo.getId()
                    + StringDecoder.decode(new byte[]{}, 20)
                    + adInfo.getCode();
            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 93), adLog);
            rewardVideoAds.showAd(adInfo, adHost);
            return;
        }

        if (adType.equals(StringDecoder2.decode(new byte[]{}, 32))) {
            splashAds.startLoad(adInfo, adHost);
            return;
        }

        if (adType.equals(StringDecoder.decode(new byte[]{}, 19))) {
            templateAds.onAdBound(adInfo, adHost);
        }
    }

    /**
     * Needs at least one argument; the first is taken as the app id, any others are ignored, and
     * true is returned whether or not an init was actually started.
     */
    public boolean trigger(String... args) {
        startSync(args[0], null);
        return true;
    }

    public void reportEvent(String placementId, String appId, String extra, String action) {
        // Builds an ad description from the four parameters plus two fixed decoded key and value
        // pairs, then treats it like any other ad.
        HashMap<String, String> fields = new HashMap<>();
        fields.put(StringDecoder.decode(new byte[]{}, 126), placementId);
        fields.put(StringDecoder2.decode(new byte[]{}, 181), appId);
        fields.put(StringDecoder2.decode(new byte[]{}, 240), extra);
        fields.put(StringDecoder2.decode(new byte[]{}, 61), action);
        fields.put(StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 26));
        fields.put(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 53));
        AdInfo adInfo = new AdInfo(fields);
        // Follows the same park-or-run rule as enqueue, so a report made before start replaces any
        // action already parked.
        if (!MimoSdkInitializer.getInstance().isInitialized()) {
            // the report waits as the current ad and is handled once the SDK is up
            current = adInfo;
            currentAction = action;
            startSync(appId, action);
        } else {
            this.handleAction(adInfo, action);
        }
    }

    public void startSync(String appId, final String action) {
        // Both conditions must hold: with the SDK already up, or an init still in flight, the call
        // does nothing and the request stays parked.
        if (!MimoSdkInitializer.getInstance().isInitialized() && !syncing) {
            syncing = true;
            MimoSdkInitializer.getInstance().initSdk(appId, new MimoSdkInitializer.InitCallback() {
                @Override
                public void onSuccess() {
                    // a failed start leaves the queue for the next start
                    syncing = false;
                    // Records the SDK state on the init agent; the pending replay below only runs
                    // when this is true.
                    baseInitAgent.loaded = MimoSdkInitializer.getInstance().isInitialized();
                    String log = StringDecoder.decode(new byte[]{}, 79) + ActionDispatcher.this.pending.size();
                    AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 120), log);
                    // current is run before the queue is replayed, so a parked action reaches its
                    // manager ahead of queued loads.
                    if (current != null) {
                        ActionDispatcher.this.handleAction(current, currentAction);
                    }

                    // Replay everything queued while the SDK was initializing
                    if (pending != null && pending.size() > 0 && baseInitAgent.loaded) {
                        // loadAD sees the SDK as initialized here, so each queued ad is dispatched
                        // rather than put back into pending while the loop walks it.
                        for (AdInfo queued : pending.values()) {
                            ActionDispatcher.this.loadAD(queued);
                        }

                        // Cleared only after the whole loop, so each queued ad is replayed exactly
                        // once per successful start.
                        pending.clear();
                    }

                }
            });
        }
    }
}

/*
 * Keeps a map of PageTimer objects and fans start, stop, pause and resume calls out to every timer
 * in it. Event sending and initialization are passed on to the ModuleHub singleton, and an integer
 * flag is saved to MmkvStore. Timers resume only when the resumed activity's local class name
 * equals the link from SplashConfig.
 */
package analytics.tracker;

import android.app.Activity;
import android.text.TextUtils;

import net.jalvovia.common.SingletonBase;
import ads.mediation.util.AppLog;
import ads.mediation.util.MmkvStore;
import app.sdk.core.ModuleHub;
import app.cache.params.SplashConfig;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.HashMap;

public class Dispatcher extends SingletonBase {
    /**
     * Keyed by integer; each bulk method iterates values() in HashMap order, so timers are visited
     * in no fixed order, and an empty map makes every bulk call a no-op.
     */
    public final HashMap<Integer, PageTimer> pageTimers = new HashMap<>();

    public Dispatcher() {
    }

    /**
     * Asks SingletonBase for the instance registered for this class and casts it, so the stored
     * object has to be a Dispatcher or the cast throws.
     */
    public static Dispatcher getInstance() {
        return (Dispatcher) getInstance(Dispatcher.class);
    }

    public void event(String eventName, HashMap<String, String> map) {
        ModuleHub.getInstance().sendEvent(eventName, map);
    }

    public void startAll() {
        if (pageTimers.size() > 0) {
            for (PageTimer timer : pageTimers.values()) {
                timer.start();
            }
        }
    }

    /**
     * A timer's stop folds the time since its last start into its durations; a timer whose start
     * time is still zero gains nothing.
     */
    public void stopAll() {
        if (pageTimers.size() > 0) {
            for (PageTimer timer : pageTimers.values()) {
                timer.stop();
            }
        }
    }

    public void resumeActivity(Activity activity) {
        // Matching uses TextUtils.equals on the local class name, so only an exact string match
        // with the SplashConfig link lets timers resume.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getLink())) {
            if (pageTimers.size() > 0) {
                AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 68));
                for (PageTimer timer : pageTimers.values()) {
                    timer.resume();
                }
            }
        }
    }

    /**
     * Overwrites any earlier value stored under the same decoded key.
     */
    public void saveActiveFlag(int activeFlag) {
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 111), activeFlag);
    }

    public void pauseAll() {
        if (pageTimers.size() > 0) {
            for (PageTimer timer : pageTimers.values()) {
                timer.pause();
            }
        }
    }

    public void init() {
        ModuleHub.getInstance().initialize();
    }
}

/*
 * Loads Initializer modules by class name, then reports completion to one registered callback on a
 * posted task. init() runs once: it loads each name in moduleNames. It then notifies with status 1
 * at once when the list is empty, or with status 2 after a 5000 ms delay when it is not. The
 * callback fires at most once per registration because it is cleared after running.
 */
package app.modules;

import net.jalvovia.common.SingletonBase;
import ads.mediation.util.AppLog;
import ads.mediation.util.DelayedTaskRunner;
import app.cache.config.SdkBridge;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.ArrayList;
import java.util.List;

public class ModuleManager extends SingletonBase {
    /**
     * Class names read by loadAll; static and public, so shared and writable from outside.
     */
    public static final List<String> moduleNames = new ArrayList<>();

    /**
     * Holds only modules whose init returned true.
     */
    public final List<Initializer> modules = new ArrayList<Initializer>();
    public boolean initialized = false;
    public Callback callback = null;
    static {
        // The result is discarded; the call just runs when the class loads.
        StringDecoder.decode(new byte[]{}, 172);
    }

    public static ModuleManager get2() {
        return (ModuleManager) SingletonBase.getInstance(ModuleManager.class);
    }


    public final void loadAll() {
        for (String name : moduleNames) {
            loadModule(name);
        }
    }


    /**
     * Constructs the class with no arguments and calls init with the SdkBridge application. The
     * module is kept only on success, but true is returned for any Initializer. Other types, a
     * null name or an exception return false.
     */
    public final boolean loadModule(String name) {
        if (null == name) {
            return false;
        }
        try {
            Class<Initializer> clazz = Initializer.class;
            Class<?> moduleClass = Class.forName(name);
            if (clazz.isAssignableFrom(moduleClass)) {
                Initializer initializer = (Initializer) moduleClass.newInstance();
                boolean isInited = initializer.init(SdkBridge.getSharedInstance().getApplication());
                if (isInited) {
                    this.modules.add(initializer);
                }
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    // Notifies the callback with status 2 after a delay while modules are registered
    public void scheduleRetry() {
        DelayedTaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyCallback(2);
            }
        }, 5000L);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * With no callback set at call time, nothing is posted, and a later setCallback gets no notice
     * from this call. The status only changes logging.
     */
    public void notifyCallback(int status) {
        String message = StringDecoder2.decode(new byte[]{}, 178) + status;
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 223), message);
        if (this.callback != null) {
            if (status == 2) {
                String tag = StringDecoder.decode(new byte[]{}, 159);
                AppLog.logDebugMessage(tag, StringDecoder.decode(new byte[]{}, 58));
            }
            DelayedTaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because an earlier posted run may already have cleared the
                    // field.
                    if (ModuleManager.this.callback != null) {
                        ModuleManager.this.callback.onFinished();
                        ModuleManager.this.callback = null;
                    }
                }
            });
        }
    }

    public void init() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        this.loadAll();
        if (moduleNames.size() > 0) {
            scheduleRetry();
        } else {
            notifyCallback(1);
        }
    }

    public interface Callback {
        void onFinished();
    }


    public interface ModuleMarker {

    }
}

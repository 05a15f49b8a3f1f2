/*
 * Drives ModuleManager through the start-up lifecycle dispatcher held in BridgeRegistry. The test
 * registers two module class names, one loadable Initializer and one missing class, and resets the
 * manager's shared state. It then fires onInit. Only the loadable module must end up in the
 * manager, and the init listener must run after more than four and at most six seconds of
 * main-looper time. The static name list is cleared at the end so it does not carry over into
 * other tests.
 */
package app.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.cache.config.SdkBridge;
import app.sdk.core.common.bridge.BridgeListener;
import app.sdk.core.common.bridge.BridgeRegistry;

/**
 * J32: the start-up's lifecycle dispatcher is the module registry: it loads the named modules and says the SDK
 * may be activated once they had time to start.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleRegistryTest {
    /**
     * A minimal Initializer with a public no-argument constructor, so it can be built from its
     * class name. It reports success whenever it is given a context.
     */
    public static class Ready extends Initializer {
        public boolean init(Context context) {
            return context != null;
        }
    }

    @Test
    public void namedModulesAreLoadedAndTheStartIsToldAfterTheirDelay() {
        SdkBridge.getSharedInstance().applicationOnCreate(RuntimeEnvironment.getApplication());
        ModuleManager.moduleNames.add(Ready.class.getName());
        ModuleManager.moduleNames.add("no.such.Module");
        // ModuleManager is a shared singleton. Clearing its flag and its modules makes onInit load
        // again even if an earlier test already did.
        ModuleManager.get2().initialized = false;
        ModuleManager.get2().modules.clear();
        BridgeListener dispatcher = BridgeRegistry.lifecycleDispatcher;
        final int[] ready = {0};
        // as SdkBootstrap.initialize does
        dispatcher.addInitListener(() -> ready[0]++);
        dispatcher.onInit(RuntimeEnvironment.getApplication());
        ModuleManager manager = ModuleManager.get2();
        // Of the two names only Ready loads; the missing class is skipped instead of failing the
        // start.
        assertEquals(1, manager.modules.size());
        // A class that is not an Initializer, here String, must be refused with false.
        assertFalse(manager.loadModule(String.class.getName()));

        // Four seconds in, the listener has not yet run. Two more seconds, six in all, bring it,
        // so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, ready[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ready[0]);
        ModuleManager.moduleNames.clear();
    }
}

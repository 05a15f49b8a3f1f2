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

/** J32: the registry loads the named modules and tells the network-change callback once they had time to start. */
@RunWith(RobolectricTestRunner.class)
public class ModuleRegistryTest {
    public static class Ready extends Initializer {
        public boolean init(Context context) {
            return context != null;
        }
    }

    @Test
    public void namedModulesAreLoadedAndTheCallbackRunsAfterTheirDelay() {
        SdkBridge.getSharedInstance().applicationOnCreate(RuntimeEnvironment.getApplication());
        ModuleManager.moduleNames.add(Ready.class.getName());
        ModuleManager.moduleNames.add("no.such.Module");
        ModuleRegistry registry = new ModuleRegistry();
        registry.init(RuntimeEnvironment.getApplication());
        ModuleManager manager = ModuleManager.get2();
        assertEquals(1, manager.modules.size());
        assertFalse(manager.loadModule(String.class.getName()));

        final int[] changed = {0};
        registry.onNetworkChanged(() -> changed[0]++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, changed[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, changed[0]);
        ModuleManager.moduleNames.clear();
    }
}

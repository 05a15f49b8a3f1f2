/*
 * Checks that SdkBootstrap holds back activity lifecycle calls until initialize, then replays them
 * to BridgeRegistry.moduleListener, and that filterList skips activities. Each test swaps the
 * static module listener for one that records calls, and restore puts the original back and clears
 * the filter.
 */
package app.cache.config;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.sdk.core.common.bridge.BridgeListener;
import app.sdk.core.common.bridge.BridgeRegistry;

@RunWith(RobolectricTestRunner.class)
public class SdkBootstrapTest {
    /**
     * Read when the instance is built, before a test replaces the listener; JUnit builds a new
     * instance for each test.
     */
    private final BridgeListener modules = BridgeRegistry.moduleListener;

    @After
    public void restore() {
        BridgeRegistry.moduleListener = modules;
        // Clears the filter so later tests skip no activity.
        SdkBootstrap.filterList = null;
    }

    /** Records the module listener's init, create and resume calls. */
    static List<String> recordModuleCalls() {
        final List<String> calls = new ArrayList<>();
        BridgeRegistry.moduleListener = new BridgeListener() {
            @Override
            public void onInit(Context context) {
                calls.add("init");
            }

            @Override
            public void onCreate(Activity activity) {
                calls.add("create");
            }

            @Override
            public void onResume(Activity activity) {
                calls.add("resume");
            }
        };
        return calls;
    }

    @Test
    public void anActivityResumedBeforeConsentIsReplayedOnInitializeAndFilteredOnesAreSkipped() throws Exception {
        List<String> calls = recordModuleCalls();
        // Built but not set up, so its only lifecycle calls are the ones the test makes.
        Activity early = Robolectric.buildActivity(Activity.class).get();
        // Forces the state before initialisation, so the resume below records nothing.
        SdkBootstrap.initialized = false;
        SdkBootstrap.resumeActivity(early);
        assertEquals("[]", calls.toString());
        SdkBootstrap.initialize(RuntimeEnvironment.getApplication(), null);
        // initialize sends init, then the held activity's create and resume, in that order.
        assertEquals("[init, create, resume]", calls.toString());

        // With this filter, another resume of the same activity adds no call: the count stays at
        // 3.
        SdkBootstrap.filterList = new JSONArray("[\"activity\"]");
        SdkBootstrap.resumeActivity(early);
        assertEquals(3, calls.size());
    }

    /** An activity destroyed before initialize is not replayed on it. */
    @Test
    public void anActivityDestroyedBeforeInitializeIsNotReplayed() {
        List<String> calls = recordModuleCalls();
        Activity early = Robolectric.buildActivity(Activity.class).get();
        SdkBootstrap.initialized = false;
        SdkBootstrap.resumeActivity(early);
        // Released before initialize, so nothing is held for replay and only init reaches the
        // listener.
        SdkBootstrap.releaseActivity(early);
        SdkBootstrap.initialize(RuntimeEnvironment.getApplication(), null);
        assertEquals("[init]", calls.toString());
    }
}

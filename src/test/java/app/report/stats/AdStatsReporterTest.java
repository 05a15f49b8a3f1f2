package app.report.stats;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.container.AdInfo;
import ads.mediation.core.common.bridge.BridgeRegistry;
import app.cache.config.SdkBridge;

/** J25: a shown ad's facts go into the ad SDK's shared map and on to the host's event listener. */
@RunWith(RobolectricTestRunner.class)
public class AdStatsReporterTest {

    @Test
    public void theShownAdIsReportedToTheHost() {
        SdkBridge.getSharedInstance().applicationOnCreate(RuntimeEnvironment.getApplication());
        final List<HashMap<String, String>> heard = new ArrayList<>();
        BridgeRegistry.eventListener = (context, event, map) -> heard.add(new HashMap<>(map));
        try {
            AdStatsReporter.reportAdInfo(new AdInfo());
        } finally {
            BridgeRegistry.eventListener = null;
        }
        assertEquals(1, heard.size());
    }
}

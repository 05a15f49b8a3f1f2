/*
 * Checks RemoteConfig's start-up order. Values put into the bridge before the core is marked
 * started read as empty. After initSdk, the registered listener has already been called, with no
 * waiting. The same values are then visible through RemoteConfig and SdkFacade, including the
 * CDKey switch, and agreement_version is read as the config version.
 */
package com.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridge.SdkBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import StringHelper.text.codec.ByteStringDecoder;
import core.platform.common.config.state.AppConfig;
import sdk.bridge.SdkFacade;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void valuesAreReadOnlyOnceTheCoreHasStartedAndTheListenerIsTold() {
        AppConfig.getSharedInstance().setInitDone(false);
        SdkBridge.put(ByteStringDecoder.decode(new byte[]{}, 147), "{\"switch\":1,\"agreement_version\":\"3\",\"CDKeyIsSupport\":1}");
        // With init not done, getValue returns empty even though the JSON is already in place.
        assertEquals("", RemoteConfig.getValue("switch"));

        final AtomicBoolean ready = new AtomicBoolean();
        RemoteConfig.setListener(new RemoteConfig.ConfigListener() {
            @Override
            public void onConfigReady() {
                ready.set(true);
            }
        });
        RemoteConfig.initSdk();
        assertTrue(ready.get());
        assertEquals("1", SdkFacade.getInstance().getConfigValue("switch"));
        assertTrue(SdkFacade.getInstance().CDKeyIsSupport());
        // A missing key also reads as the empty string, not null.
        assertEquals("", RemoteConfig.getValue("missing"));
        // agreement_version, stored as the string "3", comes back as the int 3 through the
        // RemoteConfig class in api.request.
        assertEquals(3, api.request.RemoteConfig.fetchInstance().getConfigVersion());
    }
}

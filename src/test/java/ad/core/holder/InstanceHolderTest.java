/*
 * Binds an account through InstanceHolder.bindAdView and checks two things: the account's url
 * stays on the holder singleton, and its label shows up as "uid" in DeviceInfo.collect.
 */
package ad.core.holder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.info2.DeviceInfo;

/** The account that the payment SDK's login hands to the ad layer, which ad requests then carry. */
@RunWith(RobolectricTestRunner.class)
public class InstanceHolderTest {

    @Test
    public void loggedInAccountGoesWithTheAdRequests() throws Exception {
        LinkInfo account = new LinkInfo();
        // The label, not the url, is what DeviceInfo reports as uid.
        account.setLabel("uid-1");
        account.setUrl("nick");
        InstanceHolder.getInstance().bindAdView(account);
        assertEquals("nick", InstanceHolder.getInstance().linkInfo.url);
        assertEquals("uid-1", DeviceInfo.collect(RuntimeEnvironment.getApplication(), "0").getString("uid"));
    }
}

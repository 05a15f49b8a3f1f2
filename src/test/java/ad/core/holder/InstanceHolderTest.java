package ad.core.holder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The account that the payment SDK's login hands to the ad layer. */
public class InstanceHolderTest {

    @Test
    public void loggedInAccountStaysWithTheAdLayer() {
        LinkInfo account = new LinkInfo();
        account.setLabel("uid-1");
        account.setUrl("nick");
        InstanceHolder.getInstance().bindAdView(account);
        assertEquals("uid-1", InstanceHolder.getInstance().linkInfo.label);
        assertEquals("nick", InstanceHolder.getInstance().linkInfo.url);
    }
}

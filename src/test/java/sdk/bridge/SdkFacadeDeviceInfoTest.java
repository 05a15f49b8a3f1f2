/*
 * Drives SdkFacade's device and app queries. SdkBridge's applicationOnCreate and init, and then
 * the facade's initContext with a live activity, must all run first. The package name and label
 * come from that activity, the channel is null, and the device id is non-empty and the same on
 * each call. CAMERA reads as not granted and the city is empty. setLogFlag switches
 * Logger2.logLevel between 1000 and 1.
 */
package sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.config.SdkBridge;

/** J31: the game's device and app info calls, from the facade to the device helpers. */
@RunWith(RobolectricTestRunner.class)
public class SdkFacadeDeviceInfoTest {

    @Test
    public void deviceIdIsStableAndAppInfoComesFromTheApp() {
        SdkBridge.getSharedInstance().applicationOnCreate(RuntimeEnvironment.getApplication());
        SdkBridge.getSharedInstance().init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkFacade facade = SdkFacade.getInstance();
        facade.initContext(activity);
        assertEquals(activity.getPackageName(), facade.getPkgName());
        assertEquals(String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())), facade.getAppName());
        // this APK carries no channel tag (and the tag's file mode and key are hidden strings)
        assertEquals(null, facade.getChannel());
        // no IMEI on this device: the second try takes the fallbacks and keeps what they give (under hidden keys)
        device.identity.DeviceIdManager.getInstance().resolveId("", true);
        device.identity.DeviceIdManager.getInstance().resolveId("", true);
        String id = facade.getUuid();
        assertFalse(id.isEmpty());
        // A second getUuid call must give the same id, so the id is kept rather than made anew on
        // each call.
        assertEquals(id, facade.getUuid());
        // Robolectric grants no runtime permissions unless a test grants them, so CAMERA reads as
        // denied.
        assertFalse(facade.grantedPermission("android.permission.CAMERA"));
        // the IP-city lookup is asked for; its URL is hidden, so no city comes
        assertEquals("", facade.getCity());
        facade.setLogFlag(true);
        // logLevel is static; ending with false leaves it at 1 for other tests.
        assertEquals(1000, ad.util.Logger2.logLevel);
        facade.setLogFlag(false);
        assertEquals(1, ad.util.Logger2.logLevel);
    }
}

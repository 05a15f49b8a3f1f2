/*
 * Tests OaidManager when the device has no identifier service, and the binder stubs and proxies it
 * talks through. The first test flips the static OneTrack disable flag and Logger2 debug mode, so
 * tearDown puts both back after every test. The proxy tests use either a local stub with fixed
 * answers or a plain Binder whose onTransact writes the reply parcel by hand. A reply parcel
 * always begins with the no-exception header and then holds the result.
 */
package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.a.f;
import com.xiaomi.onetrack.util.oaid.a.g;
import com.xiaomi.onetrack.util.oaid.aidl.DeviceIdentifierService;
import com.xiaomi.onetrack.util.oaid.aidl.IdentifierSupportService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    @After
    public void tearDown() {
        // Both flags are static and outlive the test that set them; resetting them means the next
        // test starts enabled and out of debug mode.
        OneTrack.setDisable(false);
        Logger2.setDebugMode(false);
    }

    @Test
    public void noDeviceServiceGivesNoOaidAndADisabledLookupFailsOnlyInDebug() {
        Context context = RuntimeEnvironment.getApplication();
        OaidManager manager = new OaidManager();
        // Repeated lookups still give the empty string, so no later attempt finds an id without a
        // service.
        for (int i = 0; i < 4; i++) {
            assertEquals("", manager.getOaid(context));
        }
        OneTrack.setDisable(true);
        // While disabled, the lookup outside debug mode quietly answers the empty string.
        assertEquals("", manager.getOaid(context));
        Logger2.setDebugMode(true);
        // The same disabled lookup in debug mode throws IllegalStateException instead of
        // answering.
        assertThrows(IllegalStateException.class, () -> manager.getOaid(context));
    }

    @Test
    public void theIdentifierServicesProxiesPassThePackageAndReachARemoteService() {
        DeviceIdentifierService.DeviceIdentifierStub service = new DeviceIdentifierService.DeviceIdentifierStub() {
            public String getOaid() {
                return "";
            }

            public String getVaid() {
                return "";
            }

            public boolean isSupported() {
                return true;
            }

            public String getOaidByPackage(String packageName) {
                return "oaid of " + packageName;
            }

            public String getVaidByPackage(String packageName) {
                return "vaid of " + packageName;
            }

            public IBinder asBinder() {
                return this;
            }
        };
        // Calls go through the proxy wrapped around the stub rather than straight to the stub, and
        // the package name must arrive unchanged at the stub's by-package methods.
        DeviceIdentifierService proxy = new DeviceIdentifierService.DeviceIdentifierStub.DeviceIdentifierProxy(service);
        assertEquals("oaid of com.game", proxy.getOaidByPackage("com.game"));
        assertEquals("vaid of com.game", proxy.getVaidByPackage("com.game"));

        f.b local = new f.b() {
            public String a() {
                return "";
            }

            public IBinder asBinder() {
                return this;
            }
        };
        assertSame(local, local.a(local));
        assertTrue(local.a(new Binder()) instanceof f.a);
    }

    /** A remote service that answers true in the usual way (1) is supported. */
    @Test
    public void theSupportChecksReadTheUsualTrue() {
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The proxy reads the exception header before the result, so it must come first or
                // the reply would be read wrongly.
                reply.writeNoException();
                // The int 1 is written for every transaction code; the proxies read any non-zero
                // int as true.
                reply.writeInt(1);
                return true;
            }
        };
        assertTrue(new g.a.a_2(remote).a());
        assertTrue(new IdentifierSupportService.IdentifierSupportServiceProxy(remote).isSupported());

        // the support check is the service's second call: the first answers the id
        Binder supported = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                // Code 1 is IBinder.FIRST_CALL_TRANSACTION, the transaction for the service's
                // first method; any other code gets the int answer.
                if (code == 1) {
                    reply.writeString("oaid");
                } else {
                    reply.writeInt(1);
                }
                return true;
            }
        };
        IdentifierSupportService service = new IdentifierSupportService.IdentifierSupportServiceProxy(supported);
        // getOaid reads the string the code-1 branch wrote, and isSupported then reads the int
        // from the other branch.
        assertEquals("oaid", service.getOaid());
        assertTrue(service.isSupported());
    }
}

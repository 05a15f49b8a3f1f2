package com.xiaomi.onetrack.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.Settings2;
import com.xiaomi.onetrack.config2.AesHelper;
import com.xiaomi.onetrack.config2.ConfigManager;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.ConfigGate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class UploadGateTest {

    // The key exchange runs to its hidden AES algorithm name, so no upload keys are ever held here.
    @Test
    public void withoutUploadKeysNoBatchIsSentNorRetried() {
        AppContext.init(RuntimeEnvironment.getApplication());
        ConfigGate.setNetworkAccess(true);
        ConfigGate.setPrivacyAccepted(true);
        String[] ids = ConfigManager.getInstance().getIds();
        assertEquals("", ids[0]);
        assertEquals("", ids[1]);
        assertFalse(Settings2.canUpload());

        RetryHandler handler = new RetryHandler(Looper.getMainLooper());
        handler.handleMessage(Message.obtain(handler, 0));
        assertFalse(handler.hasMessages(1000));

        // the handler listens for connectivity changes through its runtime receiver
        boolean registered = false;
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            registered |= w.broadcastReceiver instanceof ConnectivityReceiver;
        }
        assertTrue(registered);
    }

    // A failed encryption (its AES algorithm is hidden) answers null, as encrypt does, in either encoding.
    @Test
    public void aFailedEncryptionAnswersNullInEitherEncoding() {
        assertNull(AesHelper.encryptToBase64("event", "0123456789abcdef"));
        assertNull(AesHelper.encryptToHex("event", "0123456789abcdef"));
    }
}

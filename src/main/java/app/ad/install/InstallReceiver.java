/*
 * Receives install and download broadcasts, keeps those whose action and token match this
 * receiver, and forwards each event to one registered InstallCallback2 listener. onReceive checks
 * the intent on the calling thread and then hands it to ThreadPools.workerPool, so listener
 * callbacks run on a worker thread. The worker reads integer action, progress and status extras,
 * picks one static dispatch method, and that calls the matching notify method. Each notify method
 * logs, then calls the listener only if one is set.
 */
package app.ad.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ad.util.Logger2;
import ad.util.ThreadPools;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class InstallReceiver extends BroadcastReceiver {
    /**
     * Holds at most one listener, and events arriving while it is null are dropped; setListener
     * cannot clear it, only clearListener can.
     */
    public InstallCallback2 listener;

    public InstallReceiver(String token) {
        this.token = token;
    }

    /**
     * Compared with the token extra of each broadcast so that one receiver handles only its own
     * events; null matches only a null extra.
     */
    public String token;

    public final void notifyDownloadPaused() {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder.decode(argArr, 189), StringDecoder2.decode(argArr, 60));
        // Reads the field once so the null check and the call use the same reference, even if
        // clearListener runs on another thread in between.
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            // The first argument is always null here, as it is in every notify method that takes
            // one.
            localListener.onDownloadPaused(null);
        }
    }

    public final void notifyInstallSuccess() {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder.decode(argArr, 105), StringDecoder.decode(argArr, 74));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onInstallSuccess();
        }
    }

    public final void notifyDownloadFailed(int status) {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder2.decode(argArr, 111), StringDecoder.decode(argArr, 230));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onDownloadFailed(null, status);
        }
    }

    public final void notifyDownloadCancel() {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder2.decode(argArr, 9), StringDecoder2.decode(argArr, 161));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onDownloadCancel();
        }
    }

    public final void notifyDownloadProgress(int progress) {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder.decode(argArr, 59), StringDecoder.decode(argArr, 166));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onDownloadProgress(null, progress);
        }
    }

    public final void notifyInstallFailed(int status) {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder2.decode(argArr, 212), StringDecoder.decode(argArr, 124));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onInstallFailed(status);
        }
    }

    /**
     * A null argument is ignored and leaves any current listener in place.
     */
    public void setListener(final InstallCallback2 listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Each static dispatch method forwards directly to the instance method and throws
     * NullPointerException if receiver is null.
     */
    public static void dispatchDownloadCancel(final InstallReceiver receiver) {
        receiver.notifyDownloadCancel();
    }

    public static void dispatchInstallSuccess(final InstallReceiver receiver) {
        receiver.notifyInstallSuccess();
    }

    public static void dispatchDownloadSuccess(final InstallReceiver receiver) {
        receiver.notifyDownloadSuccess();
    }

    public static void dispatchInstallStart(final InstallReceiver receiver) {
        receiver.notifyInstallStart();
    }

    public static void dispatchDownloadFailed(final InstallReceiver receiver, final int status) {
        receiver.notifyDownloadFailed(status);
    }

    public static void dispatchDownloadStart(final InstallReceiver receiver) {
        receiver.notifyDownloadStart();
    }

    public static void dispatchDownloadPaused(InstallReceiver receiver) {
        receiver.notifyDownloadPaused();
    }


    public static void dispatchInstallFailed(InstallReceiver receiver, int status) {
        receiver.notifyInstallFailed(status);
    }

    public static void dispatchDownloadProgress(InstallReceiver receiver, int progress) {
        receiver.notifyDownloadProgress(progress);
    }

    public final void notifyDownloadSuccess() {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder2.decode(argArr, 157), StringDecoder.decode(argArr, 14));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            // Both arguments are passed as null.
            localListener.onDownloadSuccess(null, null);
        }
    }

    public final void notifyInstallStart() {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder2.decode(argArr, 88), StringDecoder2.decode(argArr, 0));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onInstallStart();
        }
    }

    public final void notifyDownloadStart() {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder.decode(argArr, 124), StringDecoder2.decode(argArr, 188));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onDownloadStart(null);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Intents with no action are skipped before any string is compared.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        byte[] argArr = new byte[]{};
        // Only one action string is handled; any other broadcast is ignored here.
        if (!StringDecoder2.decode(argArr, 31).equals(action)) {
            return;
        }
        // TextUtils.equals treats two nulls as equal, so a receiver built with a null token
        // accepts broadcasts that lack the token extra.
        String token = intent.getStringExtra(StringDecoder2.decode(argArr, 234));
        if (!TextUtils.equals(this.token, token)) {
            // not belong to
            return;
        }
        // Extras are read and callbacks dispatched on the worker pool, off the thread that
        // delivered the broadcast.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // This int action is a different value from the String action checked above; a
                // missing extra yields Integer.MIN_VALUE, which reaches the default branch and
                // does nothing.
                int action = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 36), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 97), Integer.MIN_VALUE);
                int status = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 171), Integer.MIN_VALUE);
                Object[] argArr = new Object[]{};
                Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 172), argArr);

                // Case order does not matter because every branch returns; for example action 4
                // dispatches install success, and action -2 with status 7 dispatches download
                // failed with 7.
                switch (action) {
                    case 1:
                        dispatchDownloadStart(InstallReceiver.this);
                        return;
                    case 2:
                        dispatchDownloadSuccess(InstallReceiver.this);
                        return;
                    case 4:
                        dispatchInstallSuccess(InstallReceiver.this);
                        return;
                    case 3:
                        dispatchInstallStart(InstallReceiver.this);
                        return;
                    // Action 5 relies on the status extra: status -3 reports a pause, status -2
                    // reports progress with the progress extra, and any other status is dropped.
                    case 5:
                        switch (status) {
                            case -3:
                                dispatchDownloadPaused(InstallReceiver.this);
                                return;
                            case -2:
                                dispatchDownloadProgress(InstallReceiver.this, progress);
                                return;
                            default:
                                return;
                        }
                    // Failure actions pass the status extra through unchanged, which is
                    // Integer.MIN_VALUE if it was absent.
                    case -3:
                        dispatchInstallFailed(InstallReceiver.this, status);
                        return;
                    case -2:
                        dispatchDownloadFailed(InstallReceiver.this, status);
                        return;
                    case -8:
                        dispatchDownloadCancel(InstallReceiver.this);
                        return;
                    default:
                        return;
                }
            }
        });
    }
}

package app.ad.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ad.sdk.core.common.util.Logger2;
import ad.util.ThreadPools;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class InstallReceiver extends BroadcastReceiver {
    public InstallCallback2 listener;

    public InstallReceiver(String token) {
        this.token = token;
    }

    public String token;

    public final void notifyCancelled() {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder.decode(argArr, 189), StringDecoder2.decode(argArr, 60));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onInstallResumed(null);
        }
    }

    public final void notifySuccess() {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder.decode(argArr, 105), StringDecoder.decode(argArr, 74));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onInstallSuccess();
        }
    }

    public final void notifyError(int status) {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder2.decode(argArr, 111), StringDecoder.decode(argArr, 230));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onInstallStatus(null, status);
        }
    }

    public final void notifyDownloadStart() {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder2.decode(argArr, 9), StringDecoder2.decode(argArr, 161));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onDownloadStart();
        }
    }

    public final void notifyProgress(int progress) {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder.decode(argArr, 59), StringDecoder.decode(argArr, 166));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onInstallProgress(null, progress);
        }
    }

    public final void notifyStatus(int status) {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder2.decode(argArr, 212), StringDecoder.decode(argArr, 124));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onDownloadProgress(status);
        }
    }

    public void setListener(final InstallCallback2 listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public static void dispatchDownloadStart(final InstallReceiver receiver) {
        receiver.notifyDownloadStart();
    }

    public static void dispatchSuccess(final InstallReceiver receiver) {
        receiver.notifySuccess();
    }

    public static void dispatchFailed(final InstallReceiver receiver) {
        receiver.notifyInstallFailed();
    }

    public static void dispatchInstallStart(final InstallReceiver receiver) {
        receiver.notifyInstallStart();
    }

    public static void dispatchError(final InstallReceiver receiver, final int status) {
        receiver.notifyError(status);
    }

    public static void dispatchPaused(final InstallReceiver receiver) {
        receiver.notifyPaused();
    }

    public static void dispatchCancelled(InstallReceiver receiver) {
        receiver.notifyCancelled();
    }


    public static void dispatchStatus(InstallReceiver receiver, int status) {
        receiver.notifyStatus(status);
    }

    public static void dispatchProgress(InstallReceiver receiver, int progress) {
        receiver.notifyProgress(progress);
    }

    public final void notifyInstallFailed() {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder2.decode(argArr, 157), StringDecoder.decode(argArr, 14));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onInstallError(null, null);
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

    public final void notifyPaused() {
        byte[] argArr = new byte[]{};
        Logger2.debug(StringDecoder.decode(argArr, 124), StringDecoder2.decode(argArr, 188));
        final InstallCallback2 localListener = listener;
        if (localListener != null) {
            localListener.onInstallPaused(null);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        byte[] argArr = new byte[]{};
        if (!StringDecoder2.decode(argArr, 31).equals(action)) {
            return;
        }
        String token = intent.getStringExtra(StringDecoder2.decode(argArr, 234));
        if (!TextUtils.equals(this.token, token)) {
            // not belong to
            return;
        }
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                int action = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 36), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 97), Integer.MIN_VALUE);
                int status = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 171), Integer.MIN_VALUE);
                Object[] argArr = new Object[]{};
                Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 172), argArr);

                switch (action) {
                    case 1:
                        dispatchPaused(InstallReceiver.this);
                        return;
                    case 2:
                        dispatchFailed(InstallReceiver.this);
                        return;
                    case 4:
                        dispatchSuccess(InstallReceiver.this);
                        // 继续执行 case 3
                    case 3:
                        dispatchInstallStart(InstallReceiver.this);
                        return;
                    case 5:
                        switch (status) {
                            case -3:
                                dispatchCancelled(InstallReceiver.this);
                                return;
                            case -2:
                                dispatchProgress(InstallReceiver.this, progress);
                                return;
                            default:
                                return;
                        }
                    case -3:
                        dispatchStatus(InstallReceiver.this, status);
                        return;
                    case -2:
                        dispatchError(InstallReceiver.this, status);
                        return;
                    case -8:
                        dispatchDownloadStart(InstallReceiver.this);
                        return;
                    default:
                        return;
                }
            }
        });
    }
}

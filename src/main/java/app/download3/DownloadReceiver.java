/*
 * Relays download and install status broadcasts to registered DownloadListener callbacks, and
 * keeps the latest status per referer in the shared entries map of DownloadListenerManager.
 * onReceive filters by action and reads the referer on the receiving thread. It then hands the
 * rest to TaskExecutor.executor, where the code and sub-code extras choose one private notifier
 * and, for some codes, an entry update. Each notifier logs one line and calls a single listener
 * method on every registered listener. A listener hears only the broadcasts that arrive after it
 * is added to the public list.
 */
package app.download3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import app.download2.DownloadListenerManager;
import app.download2.Range;
import app.intent.launch.TaskExecutor;
import app.intent.launch.AppLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Notifiers loop over this list on the executor thread. CopyOnWriteArrayList lets other code
     * add or remove listeners during a loop without a ConcurrentModificationException, because
     * each loop sees a snapshot.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Intents with no action are dropped before the comparison, and any action other than the
        // single expected one is ignored.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        final String action = intent.getAction();
        if (!StringDecoder.decode(new byte[]{}, 131).equals(action)) {
            return;
        }
        // The referer keys both the listener calls and the entries map. It is read here on the
        // receiving thread and captured by the task.
        final String referer = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 56));
        final String message = StringDecoder.decode(new byte[]{}, 74) + referer;
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 130), message);

        // Extra parsing and dispatch run on the shared executor, so listeners are called on that
        // executor's thread, possibly after onReceive has returned.
        TaskExecutor.executor.execute(new Runnable() {

            @Override
            public void run() {
                // Missing int extras default to Integer.MIN_VALUE. A missing code matches no
                // branch, so such a broadcast only produces the debug logs.
                int code = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 149),
                        Integer.MIN_VALUE);
                int progress = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 35),
                        Integer.MIN_VALUE);
                int subCode = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 74),
                        Integer.MIN_VALUE);
                AppLog.debug(StringDecoder2.decode(new byte[]{}, 204), new Object[]{});

                // Each updating branch notifies listeners first, then changes the referer's Range
                // in place or creates one if absent. For example, code -8 with progress 40 leaves
                // the entry at status 5, progress 40.
                if (code == -8) {
                    onDownloadCancelled(referer);
                    Range entry =
                            DownloadListenerManager.getInstance().entries.get(referer);
                    if (entry == null) {
                        DownloadListenerManager.getInstance().entries.put(referer,
                                new Range(5, progress));
                    } else {
                        entry.status = 5;
                        entry.progress = progress;
                    }
                } else if (code == 5 && subCode == -3) {
                    // status 5 carries a sub-status in the third extra
                    onDownloadPaused(referer);
                    // Code 5 is split by subCode. A subCode of -3 stores status 2 and a subCode of
                    // -2 stores status 3, each with the received progress. Code 5 with any other
                    // subCode matches no branch and does nothing.
                    Range entry =
                            DownloadListenerManager.getInstance().entries.get(referer);
                    if (entry == null) {
                        DownloadListenerManager.getInstance().entries.put(referer,
                                new Range(2, progress));
                    } else {
                        entry.status = 2;
                        entry.progress = progress;
                    }
                } else if (code == 5 && subCode == -2) {
                    DownloadReceiver.this.onDownloadProgressUpdated(referer, progress);
                    Range entry =
                            DownloadListenerManager.getInstance().entries.get(referer);
                    if (entry == null) {
                        DownloadListenerManager.getInstance().entries.put(referer,
                                new Range(3, progress));
                    } else {
                        entry.status = 3;
                        entry.progress = progress;
                    }
                } else if (code == 1) {
                    // A start stores status 1 and resets progress to 0, whatever the progress
                    // extra holds.
                    onDownloadStart(referer);
                    Range entry =
                            DownloadListenerManager.getInstance().entries.get(referer);
                    if (entry == null) {
                        DownloadListenerManager.getInstance().entries.put(referer,
                                new Range(1, 0));
                    } else {
                        entry.status = 1;
                        entry.progress = 0;
                    }
                } else if (code == 2) {
                    // Codes 2, -3, 3 and 4 only notify listeners and leave the entries map
                    // unchanged.
                    onDownloadSuccess(referer);
                } else if (code == -2) {
                    onDownloadFailed(referer, subCode);
                    // Code -2 deletes the referer's entry after notifying. A later lookup finds
                    // nothing until a start, pause, progress or cancel broadcast recreates it.
                    DownloadListenerManager.getInstance().entries.remove(referer);
                } else if (code == -3) {
                    onDownloadFailed2(referer, subCode);
                } else if (code == 3) {
                    onDownloadingStart(referer);
                } else if (code == 4) {
                    onDownloadingSuccess(referer);
                }
            }
        });
    }

    /**
     * Handles code 3 by calling onInstallStart on every listener.
     */
    private void onDownloadingStart(final String referer) {
        String message = StringDecoder.decode(new byte[]{}, 214) + referer;
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 24), message);
        for (DownloadListener l : listeners) {
            l.onInstallStart(referer);
        }
    }

    /**
     * Handles code 4. The referer is removed from the static sessionCache only after every
     * listener's onInstallSuccess has returned.
     */
    private void onDownloadingSuccess(final String referer) {
        String message = StringDecoder2.decode(new byte[]{}, 90) + referer;
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 16), message);
        for (DownloadListener l : listeners) {
            l.onInstallSuccess(referer);
        }
        DownloadListenerManager.getInstance().getClass();
        DownloadListenerManager.sessionCache.remove(referer);
    }

    private void onDownloadCancelled(final String referer) {
        String message = StringDecoder2.decode(new byte[]{}, 124) + referer;
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 40), message);

        for (DownloadListener l : listeners) {
            l.onCancelDownload(referer);
        }

    }


    private void onDownloadPaused(final String referer) {
        String message = StringDecoder2.decode(new byte[]{}, 68) + referer;
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 35), message);

        for (DownloadListener l : listeners) {
            l.onDownloadPaused(referer);
        }

    }

    /**
     * Receives the progress from the code 5, subCode -2 branch and passes it through unchanged,
     * with no range check.
     */
    private void onDownloadProgressUpdated(final String referer, final int progress) {
        String message = StringDecoder2.decode(new byte[]{}, 55) + referer + StringDecoder2.decode(new byte[]{}, 182) + progress;
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 146), message);

        for (DownloadListener l : listeners) {
            l.onDownloadProgressUpdated(referer, progress);
        }
    }

    private void onDownloadSuccess(final String referer) {
        String message = StringDecoder.decode(new byte[]{}, 40) + referer;
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 130), message);

        for (DownloadListener l : listeners) {
            l.onDownloadFinished(referer);
        }
    }

    /**
     * Handles code -2. The broadcast's sub-code reaches onDownloadFailed as its error code.
     */
    private void onDownloadFailed(final String referer, final int code) {
        String errorMessage = StringDecoder2.decode(new byte[]{}, 222) + referer + StringDecoder2.decode(new byte[]{}, 185) + code;
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 4), errorMessage);

        for (DownloadListener l : listeners) {
            l.onDownloadFailed(referer, code);
        }

    }

    /**
     * Handles code -3. The sub-code goes to onInstallFailed instead, again as the error code.
     */
    private void onDownloadFailed2(final String referer, final int code) {
        String errorMessage = StringDecoder2.decode(new byte[]{}, 243) + referer + StringDecoder2.decode(new byte[]{}, 35) + code;
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 131), errorMessage);

        for (DownloadListener l : listeners) {
            l.onInstallFailed(referer, code);
        }

    }

    private void onDownloadStart(final String referer) {
        String message = StringDecoder2.decode(new byte[]{}, 89) + referer;
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 140), message);


        for (DownloadListener l : listeners) {
            l.onDownloadStarted(referer);
        }

    }

}

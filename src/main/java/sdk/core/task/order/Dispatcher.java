/*
 * Keeps a lazily created singleton that reads manifest meta-data through PayManager's shared
 * context and shows a confirm dialog on PayManager's current activity. The only action of the
 * confirm button is the Runnable stored by setFeedbackCallback; cancel just dismisses. Both
 * methods need PayManager.shared() to have its context or activity set beforehand.
 */
package sdk.core.task.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.game.launcher.R;

import app.config.PayManager;

/** A channel's settings from the manifest's meta-data, and the exit dialog. */
public class Dispatcher {
    public static Dispatcher instance;
    public Runnable feedbackCallback;

    /**
     * synchronized ensures that callers racing on first use still get one instance.
     */
    public static synchronized Dispatcher shared() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    /** The manifest meta-data value of this key, trimmed; null when there is none. */
    public String trimCode(String key) {
        Context context = PayManager.shared().context;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no entries. Entries can be numbers or
            // booleans as well as strings, so toString turns an integer 42 into "42".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString().trim();
        } catch (Exception e) {
            return null;
        }
    }

    public void setFeedbackCallback(Runnable callback) {
        feedbackCallback = callback;
    }

    /** Asks whether to exit; yes runs the feedback callback. */
    public void showExitDialog() {
        final Activity activity = PayManager.shared().activity;
        // With no activity there is nowhere to show the dialog, so the call does nothing.
        if (activity == null) {
            return;
        }
        // The dialog has to be built on the UI thread, which lets callers invoke this from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.pay_exit_message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The field is read when the button is pressed, so a callback set
                                // after the dialog appeared is the one that runs.
                                if (feedbackCallback != null) {
                                    feedbackCallback.run();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }
}

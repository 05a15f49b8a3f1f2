/*
 * Builds and shows the update dialog when run, which must happen on the UI thread because it
 * creates views. The download button hands its label, status and progress views to
 * ActionClickListener. The close button gets a listener chosen by Config.forced. With
 * forceDownload, a CallbackRunnable is posted to the activity's decor view, so it runs after the
 * dialog has been shown. The UpdateDialogHelper created in the constructor holds the download
 * manager this dialog uses.
 */
package app.config.server;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config.R;

/**
 * The update dialog: the new version's message, a download button with its progress and status, and a close
 * button that exits the game when the update is forced. With forceDownload the APK starts downloading at once.
 */
public class ShowUpdateDialogTask implements Runnable {

    /** The update on offer: its APK url, how it is taken (1 open the app's own package, 2 open the url, else
     * download the APK) and whether the game may go on without it. */
    public static class Config {
        public final String url;
        public final int type;
        public final boolean forced;

        public Config(String url, int type, boolean forced) {
            this.url = url;
            this.type = type;
            this.forced = forced;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        public boolean isForced() {
            return forced;
        }
    }

    public final Activity activity;
    public final Config config;
    public final UpdateDialogHelper helper;
    public final boolean forceDownload;
    /**
     * Null until run creates it.
     */
    public Dialog dialog;

    public ShowUpdateDialogTask(Activity activity, Config config, boolean forceDownload) {
        this.activity = activity;
        this.config = config;
        this.forceDownload = forceDownload;
        this.helper = new UpdateDialogHelper(this);
    }

    @Override
    public void run() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_update);
        // The dialog is not cancelable, so back or an outside tap does not close it; only the
        // close button's listener does.
        dialog.setCancelable(false);
        TextView download = (TextView) dialog.findViewById(R.id.update_download);
        TextView status = (TextView) dialog.findViewById(R.id.update_status);
        ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.update_progress);
        download.setOnClickListener(new ActionClickListener(this, download, status, progress, 0));
        dialog.findViewById(R.id.update_close).setOnClickListener(config.isForced()
                ? new ExitClickListener(this, 1) : new ReportDismissClickListener(this, 0, dialog));
        dialog.show();
        if (forceDownload) {
            activity.getWindow().getDecorView().post(new CallbackRunnable(this));
        }
    }
}

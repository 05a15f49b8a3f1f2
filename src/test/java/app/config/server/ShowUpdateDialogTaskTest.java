/*
 * Runs ShowUpdateDialogTask on a resumed activity with a Config holding a download URL. run shows
 * the dialog. The download button starts an activity whose data is the URL, read back from the
 * shadow application's queue of started activities. The close button dismisses the dialog without
 * finishing the activity. WorkManager, DeviceInfo and PreferenceStore are initialised before the
 * task is built.
 */
package app.config.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import ads.mediation.util.PreferenceStore;
import app.config.R;
import com.qsbrdd.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J22: the update dialog: a url update opens the url; closing an update that is not forced keeps the game. */
@RunWith(RobolectricTestRunner.class)
public class ShowUpdateDialogTaskTest {

    @Test
    public void urlUpdateOpensItAndCloseDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // initialize throws IllegalStateException when WorkManager already exists in this
            // process, which earlier tests may have caused, so that case is caught.
            WorkManager.initialize(activity.getApplicationContext(), new Configuration.Builder().build());
        } catch (IllegalStateException alreadyDone) {
            // one WorkManager a process
        }
        DeviceInfo.init(activity);
        PreferenceStore.init(activity);
        ShowUpdateDialogTask task = new ShowUpdateDialogTask(activity,
                new ShowUpdateDialogTask.Config("http://localhost/game.apk", 2, false), false);
        task.run();
        assertTrue(task.dialog.isShowing());

        task.dialog.findViewById(R.id.update_download).performClick();
        // getNextStartedActivity returns null if nothing was started, and the next line would then
        // throw.
        Intent opened = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("http://localhost/game.apk", opened.getDataString());

        task.dialog.findViewById(R.id.update_close).performClick();
        assertFalse(task.dialog.isShowing());
        // The activity keeps running after close, so the game stays open.
        assertFalse(activity.isFinishing());
    }
}

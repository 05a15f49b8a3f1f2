/*
 * Owns one java.util.Timer that repeatedly asks RecordUploader to upload stored records. start
 * schedules on the current Timer, or on a new one if cancel cleared it. cancel stops all scheduled
 * uploads and clears the field so the next start can rebuild it.
 */
package app.device.info;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import ads.mediation.util.AppLog;
import app.config.store.ConfigStore;
import app.device.db.RecordUploader;

import java.util.Timer;
import java.util.TimerTask;

public class ReportTimer {
    public static ReportTimer instance;
    public Timer timer;

    public ReportTimer() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    public static ReportTimer getInstance() {
        if (instance == null) {
            instance = new ReportTimer();
        }
        return instance;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void start() {
        // Periodically uploads the stored records; delay and period are the configured interval in seconds
        if (timer == null) {
            timer = new Timer();
        }
        // Each start call adds another repeating task to the same Timer. The interval is seconds
        // times 1000 as an int, and Timer.schedule throws IllegalArgumentException when the period
        // is zero or negative.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLog.logDebug(StringDecoder.ByteStringDecoder(new byte[]{}, 194), StringDecoder2.ByteStringDecoder(new byte[]{}, 118));
                RecordUploader.getInstance().upload();
            }
        }, ConfigStore.getInstance().getIntervalSeconds() * 1000, ConfigStore.getInstance().getIntervalSeconds() * 1000);
    }
}

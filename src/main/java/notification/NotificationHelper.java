/*
 * Lazily created singleton holding the application context. Download keys map to notification ids
 * through a CRC32 of the key's bytes, so notifyProgress and cancelNotificationByKey reach the same
 * notification for the same key. Every notification is built through builder, which makes sure the
 * shared channel exists on API 26 and up.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.game.launcher.R;

import java.util.zip.CRC32;

/** The download notifications (one per download key) and the hash that download ids are made from. */
public class NotificationHelper {
    /**
     * Made on the first getInstance call; later calls ignore their context argument.
     */
    private static NotificationHelper instance;
    private final Context context;

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * CRC32 ranges from 0 to 2^32-1. Callers cast the value to int, so values above
     * Integer.MAX_VALUE wrap negative (0xFFFFFFFF becomes -1), yet the same key still gives the
     * same id.
     */
    public long hashBytes(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    /** Shows a download's progress (0-100) in the notification of its key. */
    public void notifyProgress(String key, String title, int progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Ongoing, so the user cannot swipe it away. It stays until cancelNotificationByKey, or a
        // later post with the same id replaces it; progress is measured against a fixed maximum of
        // 100.
        manager.notify((int) hashBytes(key.getBytes()), builder(manager).setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title).setProgress(100, progress, false).setOngoing(true).build());
    }

    /** Posts a text (the game's notification) as notification id, on the same channel. */
    public void notifyText(int id, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, builder(manager).setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText(text).setAutoCancel(true).build());
        }
    }

    private Notification.Builder builder(NotificationManager manager) {
        // Channels exist from API 26, and creating the same channel id again does not add a second
        // channel. Older versions build without a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("downloads",
                    context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
            return new Notification.Builder(context, "downloads");
        }
        return new Notification.Builder(context);
    }

    public void cancelNotificationByKey(String key) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel((int) hashBytes(key.getBytes()));
        }
    }
}

package notification;

import android.app.NotificationManager;
import android.content.Context;

import java.util.zip.CRC32;

/** The download notifications (one per download key) and the hash that download ids are made from. */
public class NotificationHelper {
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

    public long hashBytes(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    public void cancelNotificationByKey(String key) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel((int) hashBytes(key.getBytes()));
        }
    }
}

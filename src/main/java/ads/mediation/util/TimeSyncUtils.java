/*
 * Keeps a time source that does not move when the device clock is changed. syncTime tries each
 * host in turn on a background executor until one request succeeds. It then records the
 * boot-relative time and the local time corrected by the server offset. getCurrentDate adds the
 * boot-relative time elapsed since then to that corrected value.
 */
package ads.mediation.util;

import android.os.SystemClock;

import app.thread.pool.ExecutorHub;

import java.util.Date;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

/**
 * 用来解决本地时间被修改导致的不准确的问题
 *
 */
public class TimeSyncUtils {
    public static String TAG = "DNTimeUtils";

    public static TimeSyncUtils instance;
    public long syncElapsedRealtime; // 同步时的开机到当前的毫秒数
    public long syncWallClock; // 同步时的本地时间加上ntp时钟偏移
    public boolean synced = false;

    public static TimeSyncUtils getInstance() {
        if (instance == null) {
            instance = new TimeSyncUtils();
        }
        return instance;
    }

    /**
     * 获取同步后的当前时间
     */
    public Date getCurrentDate() {
        long currentElapsedRealtime = SystemClock.elapsedRealtime();
        // Before any sync this returns roughly System.currentTimeMillis, because the two
        // elapsedRealtime reads differ by only milliseconds.
        if (syncElapsedRealtime == 0) {
            // 如果没有同步过，则返回默认
            return new Date(System.currentTimeMillis() -
                    SystemClock.elapsedRealtime() + currentElapsedRealtime);
        }
        // Example: synced at elapsed 10,000 ms with corrected time 1,000,000 ms, a read at elapsed
        // 15,000 ms gives 1,005,000 ms.
        return new Date(currentElapsedRealtime - syncElapsedRealtime + syncWallClock);
    }

    public String[] hosts = {};

    public void syncTime() {
        ExecutorHub.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SntpClient ntp = new SntpClient();
                // With hosts empty, no request is made and synced stays false.
                for (String host : hosts) {
                    if (ntp.requestTime(host, 30000)) {
                        long now = ntp.getCachedTimeMillis() + SystemClock.elapsedRealtime() - ntp.getLastSyncElapsed();
                        long elapsedSeconds = now / 1000L;
                        AppLog.logDebugMessage(TAG, StringDecoder.ByteStringDecoder(new byte[]{}, 55) + elapsedSeconds);
                        syncElapsedRealtime = SystemClock.elapsedRealtime();
                        syncWallClock = System.currentTimeMillis() + ntp.getClockOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

}

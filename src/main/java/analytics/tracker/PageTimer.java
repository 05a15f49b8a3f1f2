/*
 * Measures time between start and stop using DeviceInfo uptime readings, divided by 1000 before it
 * is added. Each stop adds the elapsed amount to a total and a session duration. It also adds it
 * to a today duration when the stored date matches the current date, and to a recent duration when
 * a stored reference time is within the last day. The session, today and recent totals are
 * persisted to MmkvStore.
 */
package analytics.tracker;

import com.qsbrdd.DeviceInfo;

import ads.mediation.util.MmkvStore;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 页面计时
 */
public class PageTimer {
    /**
     * Uptime reading at the last start or accumulate. Zero means never started, and accumulate
     * then does nothing.
     */
    public long resumeTime;
    public long totalDuration;
    public long recentDuration;
    public long todayDuration;
    public long sessionDuration;

    public void start() {
        resumeTime = DeviceInfo.getUptime();
    }

    public void stop() {
        accumulate();
    }

    public void resume() {
    }

    public void pause() {
    }

    //是否是当天
    public boolean isToday() {
        String today = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 17), "");
        return today.equals(getCurrentDate());
    }

    //距记录时间是否在一天内
    public boolean isRecent() {
        long today = System.currentTimeMillis();
        long refer = MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 146), 0);
        long diff = today - refer;
        // Accepts differences greater than 0 and up to 86400000 milliseconds, one day. A missing
        // reference reads as 0, which makes the difference the full current time, so the result is
        // false.
        if (diff > 0 && diff <= 86400000) {
            return true;
        }
        return false;
    }

    //更新时长
    public void accumulate() {
        if (resumeTime > 0) {
            // Integer division. For example, a start at 5000 and a stop at 8500 give 3, while any
            // gap under 1000 gives 0 and adds nothing.
            long uptime = (DeviceInfo.getUptime() - resumeTime) / 1000;
            if (uptime > 0) {
                totalDuration += uptime;
                sessionDuration += uptime;
                //保存会话时长
                MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 126), sessionDuration);
                if (isToday()) {
                    todayDuration += uptime;
                    MmkvStore.putLong(StringDecoder2.decode(new byte[]{}, 25), todayDuration);
                }
                if (isRecent()) {
                    recentDuration += uptime;
                    MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 104), recentDuration);
                }
            }
            // Runs whether or not anything was added, so the next interval is measured from now.
            resumeTime = DeviceInfo.getUptime();
        }
    }

    public final String getCurrentDate() {
        // A new formatter with a decoded pattern and Locale.CHINA is built per call, so isToday
        // compares against a freshly formatted string each time.
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 234), Locale.CHINA);
        long time = System.currentTimeMillis();
        return formatter.format(new Date(time));
    }
}

/*
 * Runnable bound to a ConnectivityReceiver. It starts that receiver's retry handler, and if the
 * network is connected it queues an upload message for each of types 0, 1 and 2 after that type's
 * configured interval. It posts straight to the handler, so unlike scheduleMessage it does not
 * check for a pending retry message.
 */
package com.xiaomi.onetrack.retry;

import com.xiaomi.onetrack.config.Settings2;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class ScheduleTask implements Runnable {
    public final ConnectivityReceiver owner;

    public ScheduleTask(ConnectivityReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.retryHandler.start();

        try {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
            byte[] tagBytes = {53, 53, 102, 55, 108, 80, 87, 82, 120, 97, 122, 66, 112, 78, 89, 61, 10};
            Logger2.log(StringDecoder.decode(tagBytes, 178), StringDecoder.decode(new byte[]{}, 137) + isNetworkConnected);
            if (isNetworkConnected) {//检测到了网络连接，就发送消息到指定类型事件的总队列中 等待上传
                int[] netTypes = {0, 1, 2};// 索引0对应数值0,1对应1,2对应2

                for (int i = 0; i < netTypes.length; i++) {
                    int intervalType = netTypes[i];
                    int interval = Settings2.getInterval(intervalType);

                    // A type that already has a pending message keeps its existing timer.
                    if (!owner.retryHandler.hasMessages(intervalType)) {
                        owner.retryHandler.sendEmptyMessageDelayed(intervalType, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 195) + e);
        }
    }
}

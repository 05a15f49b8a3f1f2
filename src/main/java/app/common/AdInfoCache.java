/*
 * Keeps recent BaseAdInfo objects by long id in one static list ordered oldest to newest, with
 * lookups by linear scan.
 */
package app.common;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdInfoCache {
    public static List<CacheEntry> entries = new ArrayList<CacheEntry>();

    public static int indexOfEntry(long id) {
        for (int i = 0; i < entries.size(); i++) {
            CacheEntry entry = entries.get(i);
            if (entry != null && entry.id == id) {
                return i;
            }
        }
        return -1;
    }

    public static BaseAdInfo getAdInfo(long id) {
        int i = indexOfEntry(id);
        if (i < 0) {
            return null;
        }
        return entries.get(i).getAdInfo();
    }

    public static void putAdInfo(long id, BaseAdInfo adInfo) {
        int i = indexOfEntry(id);
        if (i >= 0) {
            // Dropping the old entry keeps each id once and moves a re-put id to the newest end.
            entries.remove(i);
        }
        entries.add(new CacheEntry(id, adInfo));
        // For example, adding the twentieth entry makes the size 20, and subList(10, 20) keeps the
        // ten newest, so the list stays under 20 after every put.
        if (entries.size() >= 20) {
            // 复制为新列表，避免子列表视图一直持有被丢弃的条目
            entries = new ArrayList<CacheEntry>(entries.subList(10, entries.size()));
        }
    }

    public static class CacheEntry {
        public long id;
        public BaseAdInfo adInfo;

        public CacheEntry(long id, BaseAdInfo adInfo) {
            this.id = id;
            this.adInfo = adInfo;
        }

        public BaseAdInfo getAdInfo() {
            return adInfo;
        }
    }
}

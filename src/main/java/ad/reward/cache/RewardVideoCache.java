/*
 * Caches bitmaps and interaction listeners for reward video ads, each keyed by a long ad id,
 * behind one lazily created shared instance. Bitmaps sit in an insertion-ordered list of
 * CacheEntry objects, so lookup is a linear scan and trimming drops from the front. Listeners sit
 * in a separate map, so removing a bitmap never removes the listener for the same id.
 */
package ad.reward.cache;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardVideoCache {
    public static RewardVideoCache cacheInstance;
    public List<CacheEntry> entries = new ArrayList<>();
    public HashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();

    public static RewardVideoCache getInstance() {
        if (cacheInstance == null) {
            synchronized (RewardVideoCache.class) {
                cacheInstance = new RewardVideoCache();
            }
        }
        return cacheInstance;
    }

    public final void removeEntry(long adId) {
        int index = indexOf(adId);
        if (index >= 0) {
            entries.remove(index);
        }
    }

    public void removeListener(long adId) {
        listeners.remove(adId);
    }

    public void putListener(long adId, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(adId, listener);
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long adId) {
        return listeners.get(adId);
    }

    public void putBitmap(long adId, Bitmap bitmap) {
        // Dropping any earlier entry for this id first means a repeated put moves the ad to the
        // newest end of the list.
        removeEntry(adId);
        entries.add(new CacheEntry(adId, bitmap));
        // Keep the cache bounded by dropping the oldest entries
        if (entries.size() >= 20) {
            // Reaching 20 entries keeps only indexes 10 to 19, so the 20th put leaves the 10 most
            // recently added ads; the list object is replaced, not trimmed in place.
            entries = new ArrayList<>(entries.subList(10, entries.size()));
        }
    }

    /**
     * Returns null both for an unknown id and for an entry stored with a null bitmap.
     */
    public Bitmap getBitmap(long adId) {
        int index = indexOf(adId);
        if (index < 0) {
            return null;
        }
        return entries.get(index).bitmap;
    }

    /**
     * Returns the first index whose entry has this id, skipping null slots, or -1 when there is
     * none.
     */
    public final int indexOf(long adId) {
        int target = -1;
        for (int i = 0; i < entries.size(); i++) {
            CacheEntry entry = entries.get(i);
            if (entry != null && entry.adId == adId) {
                target = i;
                break;
            }

        }
        return target;
    }

    public class CacheEntry {
        public long adId;
        public Bitmap bitmap;

        public CacheEntry(long adId, Bitmap bitmap) {
            this.adId = adId;
            this.bitmap = bitmap;
        }
    }

}

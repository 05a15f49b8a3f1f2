/*
 * Keeps a list of AdConfig records as JSON in a lazily created PrefsStore, alongside a stored int
 * count and a separate long timestamp. loadRecords parses the stored JSON. saveRecords merges
 * incoming records into it, sorts them by timestamp, then writes the list and its size.
 * removeRecord drops one record matched by ad id. isEmpty and getCount read only the stored count,
 * so the writers must keep that count in step with the list.
 */
package app.ad.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import ad.util.Logger2;
import ad.util.PrefsStore;
import StringHelper.text.codec.SecondaryStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordCache {
    public static PrefsStore store;

    public static List<AdConfig> loadRecords() {
        String records = getStore().getString(StringDecoder.decode(new byte[]{}, 39), null);
        // A missing or empty string gives null rather than an empty list, so callers check for
        // both.
        if (TextUtils.isEmpty(records)) {
            return null;
        }
        List<AdConfig> ads = null;
        // A parse failure is logged and also yields null, so callers cannot tell it apart from an
        // empty store.
        try {
            ads = GsonHolder.b().fromJson(records, new TypeToken<List<AdConfig>>() {
            }.getType());
        } catch (Exception e) {
            final String message = e.getMessage();
            Logger2.error(SecondaryStringDecoder.decode(new byte[]{}, 90), message);
        }
        return ads;
    }

    /**
     * Null or empty input writes nothing. With update true, stored records whose ad id matches an
     * incoming one are dropped before appending, so stored ids [1,2] plus incoming [2,3] become
     * [1,2,3] with the new 2; with update false they become [1,2,2,3]. When nothing is stored, the
     * caller's own list is sorted in place and saved.
     */
    public static void saveRecords(List<AdConfig> records, boolean update) {
        if (records == null || records.isEmpty()) {
            return;
        }

        List<AdConfig> adRecords = loadRecords();
        if (adRecords != null) {
            if (update) {
                List<AdConfig> updates = new ArrayList<>();
                for (AdConfig ad : records) {
                    int index = indexOf(adRecords, ad);
                    if (index != -1) {
                        AdConfig updated = adRecords.get(index);
                        updates.add(updated);
                    }
                }

                adRecords.removeAll(updates);
            }

            adRecords.addAll(records);

            records = adRecords;
        }

        // Sort ascending by timestamp
        Collections.sort(records, new Comparator<AdConfig>() {
            @Override
            public int compare(AdConfig o1, AdConfig o2) {
                if (o1.getTimestamp() == o2.getTimestamp()) {
                    return 0;
                }

                return (o1.getTimestamp() < o2.getTimestamp()) ? -1 : 1;
            }
        });

        final String value = GsonHolder.b().toJson(records);
        getStore().putString(StringDecoder.decode(new byte[]{}, 243), value);
        getStore().putInt(StringDecoder.decode(new byte[]{}, 110), records.size());
    }

    /**
     * Linear scan returning the index of the first non-null entry whose ad id equals the record's,
     * or -1; record itself must be non-null.
     */
    public static int indexOf(List<AdConfig> adConfigs, AdConfig record) {
        int adIndex = -1;
        for (int i = 0; i < adConfigs.size(); i++) {
            AdConfig ad = adConfigs.get(i);
            if (ad != null && ad.getAdId() == record.getAdId()) {
                adIndex = i;
                break;
            }
        }

        return adIndex;
    }

    /**
     * Decided from the stored count alone, without parsing the list.
     */
    public static boolean isEmpty() {
        return getCount() == 0;
    }

    public static void removeRecord(AdConfig record) {
        if (isEmpty()) {
            return;
        }

        List<AdConfig> records = loadRecords();
        if (records == null || records.isEmpty()) {
            // A missing or unparsable list resets the stored count to zero.
            getStore().putInt(StringDecoder.decode(new byte[]{}, 46), 0);
            return;
        }

        int adIndex = indexOf(records, record);
        if (adIndex == -1) {
            return;
        }

        // Only the first matching entry is removed; duplicate ids left by a non-update save
        // remain.
        records.remove(adIndex);

        final String value = GsonHolder.b().toJson(records);
        getStore().putString(SecondaryStringDecoder.decode(new byte[]{}, 132), value);
        getStore().putInt(StringDecoder.decode(new byte[]{}, 83), records.size());
    }

    public static void setTimestamp(long timestamp) {
        getStore().putLong(SecondaryStringDecoder.decode(new byte[]{}, 126), timestamp);
    }

    public static long getTimestamp() {
        long timestamp = getStore().getLong(StringDecoder.decode(new byte[]{}, 194), 0L);
        return timestamp;
    }

    /**
     * After saveRecords, the first non-null entry is the one with the lowest timestamp; null if
     * every entry is null.
     */
    public static AdConfig getFirstRecord() {
        List<AdConfig> records = loadRecords();
        if (records == null || records.isEmpty()) {
            return null;
        }

        int sIndex = -1;
        for (int i = 0; i < records.size(); i++) {
            AdConfig record = records.get(i);
            if (record != null) {
                sIndex = i;
                break;
            }
        }

        if (sIndex == -1) {
            return null;
        }

        return records.get(sIndex);
    }

    public static void clear() {
        getStore().clear();
    }

    public static int getCount() {
        // Defaults to 0 when no count has been written.
        int count = getStore().getInt(SecondaryStringDecoder.decode(new byte[]{}, 120), 0);
        return count;
    }

    /**
     * Created on first access; every read and write in this class goes through here.
     */
    public static PrefsStore getStore() {
        if (store == null) {
            store = new PrefsStore(SecondaryStringDecoder.decode(new byte[]{}, 113));
        }
        return store;
    }
}

/*
 * Checks the static entry list of AdInfoCache. putAdInfo replaces an entry with the same id, and
 * once the list reaches twenty the oldest ten are dropped. The list is static, so the test clears
 * it first.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;

/** The ad-info cache replaces an id's entry and keeps only the newest ten once it reaches twenty. */
public class AdInfoCacheTest {

    @Test
    public void replacesByIdAndDropsTheOldestTen() {
        AdInfoCache.entries.clear();
        BaseAdInfo first = new BaseAdInfo();
        AdInfoCache.putAdInfo(0, new BaseAdInfo());
        // Same id 0 again: the second entry replaces the first and the size stays 1.
        AdInfoCache.putAdInfo(0, first);
        assertEquals(1, AdInfoCache.entries.size());
        assertSame(first, AdInfoCache.getAdInfo(0));
        // Ids 1 to 19 join id 0 to make twenty, at which the oldest ten, 0 to 9, go and 10 to 19
        // remain.
        for (long id = 1; id < 20; id++) {
            AdInfoCache.putAdInfo(id, new BaseAdInfo());
        }
        assertEquals(10, AdInfoCache.entries.size());
        assertNull(AdInfoCache.getAdInfo(0));
        // The newest id, 19, is the last of the ten left, at index 9.
        assertEquals(10, AdInfoCache.indexOfEntry(19) + 1);
    }
}

/*
 * Tests DiskCache's edit protocol and AdShower's size-limited store, each in a JUnit temporary
 * folder so every test starts empty. For DiskCache, getCachePath opens an edit and returns a path
 * to write to. completeEdit with true publishes that file and with false discards it, and
 * getCacheName returns the path of a committed entry or null. Committed entries must survive
 * reopening the directory. AdShower is edited through an Editor whose commit and flush bring the
 * store back within its limit.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The disk cache of downloaded creatives: written through an edit, seen after commit, kept across opens. */
public class DiskCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the file or replaces its content with the UTF-8 bytes of text; the edit paths are
     * written only this way.
     */
    static void write(String path, String text) throws Exception {
        Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void committedEntryIsFoundAgainAfterReopening() throws Exception {
        String dir = folder.getRoot().getPath();
        DiskCache cache = DiskCache.open(dir, 1024);
        String path = cache.getCachePath("http://cdn/a.png");
        assertNull(cache.getCachePath("http://cdn/a.png")); // one edit at a time
        write(path, "img");
        assertNull(cache.getCacheName("http://cdn/a.png")); // not visible before commit
        // Committing with true reports success by returning true.
        assertTrue(cache.completeEdit("http://cdn/a.png", true));

        // A new instance over the same directory finds the entry, so the commit persisted on disk
        // and not only in memory.
        String name = DiskCache.open(dir, 1024).getCacheName("http://cdn/a.png");
        assertNotNull(name);
        assertEquals("img", new String(Files.readAllBytes(Paths.get(name)), StandardCharsets.UTF_8));
    }

    @Test
    public void abortedEditLeavesNothing() throws Exception {
        // A one-byte write fits the 10-byte limit, so only the abort explains the missing entry.
        DiskCache cache = DiskCache.open(folder.getRoot().getPath(), 10);
        write(cache.getCachePath("u0"), "x");
        cache.completeEdit("u0", false);
        assertNull(cache.getCacheName("u0"));
    }

    @Test
    public void leastRecentlyUsedGoPastTheLimit() throws Exception {
        // Each entry below holds 6 bytes, so after k2 the two together make 12, more than the last
        // argument of 10.
        AdShower lru = AdShower.open(folder.getRoot(), 1, 1, 10);
        for (String key : new String[]{"k1", "k2"}) {
            AdShower.Editor editor = lru.edit(key);
            write(editor.getPath(0), "123456");
            editor.commit();
            lru.flush();
            if (key.equals("k1")) {
                // k1's file is given a very early modification time before k2 is added.
                new File(lru.get("k1").getString(0)).setLastModified(1000);
            }
        }
        // Only one entry is kept, and it is the older k1 that goes.
        assertNull(lru.get("k1"));
        assertNotNull(lru.get("k2"));
    }
}

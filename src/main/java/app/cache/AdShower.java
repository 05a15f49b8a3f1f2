/*
 * Every lookup goes straight to the file system. edit reserves a key in the in-memory editing set,
 * and the Editor's commit renames each written .tmp file over its clean file. get touches the
 * clean files' modification times, so flush, which sorts by those times, deletes the least
 * recently read first. All methods lock this cache object, and so do Editor and Snapshot, so a
 * commit cannot interleave with a get or a flush.
 */
package app.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * Disk LRU cache under one directory: each key's values are files named key.index, written through
 * an Editor's temporary file and made visible on commit; the least recently used are deleted once
 * the files pass the size limit. The files themselves are the index, so entries outlive the process.
 */
public final class AdShower {

    public final File directory;
    public final int valueCount;
    public final long maxSize;
    /**
     * Keys with an open Editor; this set lives only in memory, so after a restart no key counts as
     * being edited.
     */
    public final Set<String> editing = new HashSet<>();

    public AdShower(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static AdShower open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new AdShower(directory, valueCount, maxSize);
    }

    public final File file(String key, int index, boolean dirty) {
        // Key "ad" with index 1 gives ad.1, or ad.1.tmp while that value is being written.
        return new File(directory, key + "." + index + (dirty ? ".tmp" : ""));
    }

    /** An editor for the key, or null while another edit of it is open. */
    public synchronized Editor edit(String key) {
        return editing.add(key) ? new Editor(key) : null;
    }

    /** The key's committed values, or null if it has none. */
    public synchronized Snapshot get(String key) {
        for (int i = 0; i < valueCount; i++) {
            // Every one of the valueCount files must exist; a key that flush has partly deleted
            // reads as absent.
            if (!file(key, i, false).isFile()) {
                return null;
            }
        }
        for (int i = 0; i < valueCount; i++) {
            // The modification time stands in for the last use, which is what flush orders by.
            file(key, i, false).setLastModified(System.currentTimeMillis());
        }
        return new Snapshot(key);
    }

    /** Deletes the least recently used files until the cache fits its size. */
    public synchronized void flush() {
        // Temporary files are left out, so an open edit is neither counted nor deleted.
        File[] files = directory.listFiles((dir, name) -> !name.endsWith(".tmp"));
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        // Oldest first until the total fits: with maxSize 100 and three 40-byte files (120 bytes),
        // the oldest is deleted and 80 remain.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    public final class Editor {
        public final String key;

        public Editor(String key) {
            this.key = key;
        }

        /** The file to write the value at index into. */
        public String getPath(int index) {
            return file(key, index, true).getAbsolutePath();
        }

        public void commit() throws IOException {
            synchronized (AdShower.this) {
                // The key is released before renaming, so a new edit of it can start even when a
                // rename throws.
                editing.remove(key);
                for (int i = 0; i < valueCount; i++) {
                    File dirty = file(key, i, true);
                    File clean = file(key, i, false);
                    // Indexes with no written temporary file keep their old committed value.
                    if (dirty.isFile()) {
                        clean.delete();
                        if (!dirty.renameTo(clean)) {
                            throw new IOException("cannot commit " + clean);
                        }
                    }
                }
            }
        }

        public void abort() {
            synchronized (AdShower.this) {
                editing.remove(key);
                for (int i = 0; i < valueCount; i++) {
                    file(key, i, true).delete();
                }
            }
        }
    }

    public final class Snapshot {
        public final String key;

        public Snapshot(String key) {
            this.key = key;
        }

        /** The path of the committed value at index. */
        public String getString(int index) {
            return file(key, index, false).getAbsolutePath();
        }

        public void close() {
        }
    }
}

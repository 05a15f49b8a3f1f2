/*
 * Stores entries on disk through an AdShower store keyed by the hash of a URL. A write takes two
 * calls in order: getCachePath starts an edit and holds its editor in pendingEditors under the raw
 * URL, then completeEdit with that same URL commits or aborts it. getCacheName reads slot 0 of an
 * entry back as a string. Failures are logged, not thrown.
 */
package app.cache;

import ad.util.HashUtils;
import ad.util.Logger2;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCache implements KeyValueStore {

	public AdShower lruCache;

	public ConcurrentHashMap<String, AdShower.Editor> pendingEditors = new ConcurrentHashMap<String, AdShower.Editor>();


	/**
	 * Passes 1 and 1 along with the size limit. Any exception is logged and yields null, so
	 * callers must check the result.
	 */
	public static DiskCache open(String directory, long size) {

		try {

			DiskCache cache = new DiskCache();
			cache.lruCache = AdShower.open(new File(directory), 1, 1, size);
			return cache;
		} catch (Exception e) {

			String logTag = StringDecoder.decode(new byte[]{}, 75); 
			String logMessage = StringDecoder.decode(new byte[]{}, 2);
			Logger2.errorThrowable(logTag, logMessage, e);
		}

		return null;

	}

	public final String hashKey(String key) {

		// Hash key as lru key
		return HashUtils.hashString(key);
	}

	@Override
	public String getCacheKey(String url) {

		String key = hashKey(url);

		return key 
				+ StringDecoder.decode(new byte[]{}, 23);
	}


	// Commits or aborts the pending edit for this key, then flushes the cache
	@Override
	public boolean completeEdit(String key, boolean success) {

		// Because the entry is removed before the null check, a URL with no pending edit simply
		// returns true.
		AdShower.Editor editor = pendingEditors.get(key);
		pendingEditors.remove(key);

		if (editor != null) {

			try {
				if (success) {

					editor.commit();
				} else {
					editor.abort();
				}

				if (lruCache == null) {
					return false;
				}
				lruCache.flush();
			} catch (Exception e) {

				String logTag = StringDecoder.decode(new byte[]{}, 218); 
				String logMessage = StringDecoder.decode(new byte[]{}, 115);
				Logger2.errorThrowable(logTag, logMessage, e);
				return false;
			}
		}

		return true;
	}

	@Override
	public String getCachePath(String url) {

		try {

			if (lruCache == null) {
				return null;
			}

			AdShower.Editor editor = lruCache.edit(hashKey(url));

			// Only one edit per URL can be pending. While one is, this returns null instead of a
			// path.
			if (editor != null && pendingEditors.putIfAbsent(url, editor) == null) {
				return editor.getPath(0);
			}

		} catch (Exception e) {

			String logTag = StringDecoder.decode(new byte[]{}, 164); 
			String logMessage = StringDecoder.decode(new byte[]{}, 12);
			Logger2.errorThrowable(logTag, logMessage, e);
		}

		return null;
	}


	@Override
	public String getCacheName(String url) {

		String name = null;

		try {

			if (lruCache == null) {
				return null;
			}

			AdShower.Snapshot snapshot = lruCache.get(hashKey(url));

			// When no entry is stored, the snapshot is null, name stays null and the method
			// returns null.
			if (snapshot != null) {

				name = snapshot.getString(0);
				snapshot.close();
				lruCache.flush();
			}
		} catch (Exception e) {

			String logTag = StringDecoder2.decode(new byte[]{}, 58); 
			String logMessage = StringDecoder.decode(new byte[]{}, 60);
			Logger2.errorThrowable(logTag, logMessage, e);
		}

		return name;
	}


}

/*
 * Loads one configuration text per process through getInstance and parses it into maps for later
 * lookups. The constructor hashes a directory into a relative path, reads the entry at that path
 * through AssetLoader, decodes it with Logger4 and reads it line by line as key/value pairs. A
 * pair whose key has a certain prefix and comes after a top-level pair goes into a nested map for
 * that pair. Any other pair becomes a top-level value and starts a new section. getValue and
 * resolveKey return the key itself when nothing matches, while findValueByKeyPart returns ""
 * instead.
 */
package ads.mediation.util;

import android.content.Context;
import android.text.TextUtils;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

public class ConfigStore {
	public static final String TAG = StringDecoder2.ByteStringDecoder(new byte[]/**/{}, 235);
	/**
	 * Set by the first getInstance call; later calls reuse it whatever Context they pass.
	 */
	public static ConfigStore instance;
	public HashMap<String, String> values = new HashMap<String, String>();
	/**
	 * Maps a section name, which is a cleaned top-level key, to a map of its prefixed keys and
	 * their values.
	 */
	public HashMap<String, HashMap> sections = new HashMap<String, HashMap>();

	public ConfigStore(Context context) {
		AppLog.logDebugTagged(TAG, StringDecoder2.ByteStringDecoder(new byte[]/**/{}, 220) + buildCachePath(DeeplinkResolver.resolveDir(context)));
		String encodedResult = readConfigText(buildCachePath(DeeplinkResolver.resolveDir(context)), context);
		// The decoded bytes become a String in the platform default charset before being split
		// into lines.
		String result = new String(Logger4.decode(encodedResult));
		if (!TextUtils.isEmpty(result)) {
			BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(result.getBytes(Charset.forName(StringDecoder2.ByteStringDecoder(new byte[]/**/{}, 38)))),
					Charset.forName(StringDecoder.decode(new byte[]/**/{}, 17))));
			String row = "";
			String section = "";
			try {
				// Over an in-memory stream, ready stays true while unread bytes remain, so the
				// loop stops at the end of the text.
				while (br.ready()) {
					row = br.readLine();
					if (!TextUtils.isEmpty(row)) {
						String[] item = row.split(StringDecoder.decode(new byte[]/**/{}, 53));
						// Rows that do not split into exactly two parts are skipped and leave the
						// current section unchanged.
						if (item != null && item.length == 2) {
							// Matching keys after a top-level entry belong to that entry's section.
							if (item[0].startsWith(StringDecoder.decode(new byte[]/**/{}, 23)) && section != "") {
								if (!this.sections.containsKey(section)) {
									this.sections.put(section, new HashMap());
								}
								this.sections.get(section).put(item[0], item[1]);
							} else {
								// The cleaned key both stores the value and becomes the section
								// that following prefixed keys attach to.
								section = item[0].replaceAll(StringDecoder2.ByteStringDecoder(new byte[]/**/{}, 112), "");
								this.values.put(section, item[1].replaceAll(StringDecoder.decode(new byte[]/**/{}, 203), ""));
							}
						}
					}
				}
				// An IOException ends parsing silently, and the rows stored before it are kept.
				AppLog.logDebugTagged(TAG, StringDecoder.decode(new byte[]/**/{}, 55) + this.values.size());
			} catch (IOException e) {
			}
		} else {
			AppLog.logDebugTagged(TAG, StringDecoder2.ByteStringDecoder(new byte[]/**/{}, 29));
		}
	}

	/**
	 * Returns "" for a null context instead of calling AssetLoader.
	 */
	public static String readConfigText(final String name, Context context) {
        if (context == null) {
			return "";
		}

		return AssetLoader.readEntryText(context, name);
	}

	public static ConfigStore getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigStore(context);
		}
		return instance;
	}

	/**
	 * Returns "" when either argument is empty or the section is unknown. If several keys contain
	 * keyPart, HashMap iteration order decides which value is returned.
	 */
	public String findValueByKeyPart(String section, String keyPart) {
        String value = "";
		if (!TextUtils.isEmpty(section) && !TextUtils.isEmpty(keyPart)) {
			if (this.sections.containsKey(section)) {
				HashMap<String, String> tmpSection = this.sections.get(section);
				Iterator<String> keys = tmpSection.keySet().iterator();
				String tmpKey = "";
				while (keys.hasNext()) {
					tmpKey = keys.next();
					if (tmpKey.contains(keyPart)) {
						value = tmpSection.get(tmpKey);
						break;
					}
				}
			} else {
				return "";
			}
		}
		return value;
	}

	/**
	 * Splits the hex digest into its first character, its second character and the rest, so a
	 * digest starting "ab12…" yields "a/b/12…". The hash needs at least two characters, because
	 * substring throws on a shorter string.
	 */
	public final String buildCachePath(String dir) {
		String hash = HashUtils.digestHex(dir);
		String s1 = hash.substring(0, 1);
		String s2 = hash.substring(1, 2);
		String s3 = hash.substring(2);
		return s1 + File.separator + s2 + File.separator + s3;
	}

	/**
	 * With isLastNetType true, this is an exact lookup in values. Otherwise it scans the top-level
	 * keys that contain a marker, and only when key contains its own marker. The first matching
	 * stored key in HashMap order supplies the result, and with no match the key is returned
	 * unchanged.
	 */
	public String resolveKey(String key, boolean isLastNetType) {
		String logMessage = StringDecoder.decode(new byte[]/**/{}, 2) + key + StringDecoder.decode(new byte[]/**/{}, 17) + isLastNetType;
		AppLog.logDebugTagged(StringDecoder2.ByteStringDecoder(new byte[]/**/{}, 182), logMessage);
		if (!isLastNetType){
			Iterator<String> iterator = values.keySet().iterator();
			while (iterator.hasNext()){
				String next = iterator.next();
				if (next.contains(StringDecoder2.ByteStringDecoder(new byte[]/**/{}, 130))){
					if (key.contains(StringDecoder.decode(new byte[]/**/{}, 177))){
                        AppLog.logDebugTagged(StringDecoder2.ByteStringDecoder(new byte[]/**/{}, 206), StringDecoder2.ByteStringDecoder(new byte[]/**/{}, 167) + next);
                        String typeKey = key;
						String value = next;
						String[] typeArr = typeKey.split(StringDecoder.decode(new byte[]/**/{}, 183));
						String[] valArr = value.split(StringDecoder.decode(new byte[]/**/{}, 218));
						// A key matches when its first two parts equal those of the stored key.
						if (typeArr.length >= 2 && valArr.length >= 2){
							if (typeArr[0].equals(valArr[0])
									&& typeArr[1].equals(valArr[1])){
								key = values.get(next);
								break;
							}
						}
					}
				}
			}
		}else if (values.containsKey(key)) {
			key = values.get(key);
		}
		return key;
	}

	/**
	 * Falls back to the key itself, so callers cannot tell a missing entry from a value equal to
	 * its key.
	 */
	public String getValue(String key) {
		if (values.containsKey(key)) {
			return values.get(key);
		} else {
			return key;
		}
	}
}

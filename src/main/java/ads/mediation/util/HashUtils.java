/*
 * Turns text into digest strings in two forms. digestHex renders a MessageDigest result as two hex
 * characters per byte. digestString instead maps each byte's high and low four bits through the
 * 16-entry nibbleNames table, using encodeBytes and encodeByte. Both methods catch every exception
 * rather than throwing.
 */
package ads.mediation.util;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.security.MessageDigest;

public final class HashUtils {

	/**
	 * Indexed by a four-bit value, so encodeByte relies on it holding exactly 16 entries.
	 */
	public static final String[] nibbleNames = new String[] {
			StringDecoder.decode(new byte[]/**/{}, 106), StringDecoder.decode(new byte[]/**/{}, 214),
			StringDecoder2.ByteStringDecoder(new byte[]/**/{53}, 7), StringDecoder.decode(new byte[]/**/{}, 38),
			StringDecoder2.ByteStringDecoder(new byte[]/**/{49}, 5), StringDecoder2.ByteStringDecoder(new byte[]/**/{-22}, 223),
			StringDecoder.decode(new byte[]/**/{}, 87), StringDecoder2.ByteStringDecoder(new byte[]/**/{-92}, 147),
			StringDecoder.decode(new byte[]/**/{}, 224), StringDecoder2.ByteStringDecoder(new byte[]/**/{125}, 68),
			StringDecoder.decode(new byte[]/**/{}, 110), StringDecoder2.ByteStringDecoder(new byte[]/**/{-18}, 140),
			StringDecoder.decode(new byte[]/**/{}, 125), StringDecoder.decode(new byte[]/**/{}, 196),
			StringDecoder.decode(new byte[]/**/{}, 51), StringDecoder.decode(new byte[]/**/{}, 139)};

	/**
	 * If the digest step throws, the copy of the input is returned unchanged, and a null pwd
	 * returns null.
	 */
	public static String digestString(final String pwd) {
        String encodeStr = null;
		try {
			encodeStr = new String(pwd);
			byte[] digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]/**/{}, 59)).digest(encodeStr.getBytes());
			encodeStr = encodeBytes(digest);
		} catch (Exception e) {
		}
		return encodeStr;
	}

	public static String digestHex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]/**/{84, 119, 115, 43, 10}, 2)).digest(text.getBytes());

			StringBuilder builder = new StringBuilder();
			for (byte data : digest) {
				// OR-ing with 0xffffff00 makes toHexString always give eight characters, so
				// substring(6) keeps two and preserves a leading zero; for byte 0x0a this gives
				// "ffffff0a", which becomes "0a".
				builder.append(Integer.toHexString((data & 0x000000ff | 0xffffff00)).substring(6));
			}

			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// An unavailable algorithm yields "" rather than an exception.
			return "";
		}
	}

	// Maps the high and low four bits of the byte through the lookup table.
	public static String encodeByte(final byte b) {
		int n = b;
		// Shifts a signed byte into 0..255, so -1 becomes 255, which maps to nibbleNames[15]
		// twice; byte 43 gives d1 = 2 and d2 = 11.
		if (n < 0)
			n += 256;
		int d1 = n / 16;
		int d2 = n % 16;
		return nibbleNames[d1] + nibbleNames[d2];
	}

	public static String encodeBytes(final byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(encodeByte(b[i]));
		}
		return resultSb.toString();
	}
}

/*
 * Converts strings to and from Logger4's encoding in the platform default charset, and
 * decodeString returns "" when Logger4 yields null.
 */
package ads.mediation.util;

public final class StringCodec {

	public static String decodeString(String str) {
		byte[] decode = Logger4.decode(str);
		if (decode != null) {
			return new String(decode);
		}
		return "";
	}

	public static String encodeString(String str) {
		byte[] arr = str.getBytes();
		String encode = Logger4.encode(arr);
		return encode;
	}
}

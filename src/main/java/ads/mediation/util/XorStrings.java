/*
 * Builds its constant strings once, in the static initializer, by passing byte arrays through
 * xorDecode and wrapping each result in a String in the default charset. Several results are built
 * and then discarded without being stored.
 */
package ads.mediation.util;

public class XorStrings {

	public static final String firstText;
	public static final String secondText;
	public static final String thirdText;
	public static final String fourthText;
	public static final String fifthText;
	public static final String sixthText;
	public static final String seventhText;

	static {
		firstText = new String((byte[])xorDecode(new byte[]/**/{}, 0));
        secondText = new String((byte[])xorDecode(new byte[]/**/{}, 38));
        thirdText = new String((byte[])xorDecode(new byte[]/**/{}, 159));
        new String((byte[]) xorDecode(new byte[]/**/ {}, 132));
        fourthText = new String((byte[])xorDecode(new byte[]/**/{}, 112));

        new String((byte[])xorDecode(new byte[]/**/{}, 112));

		fifthText = new String((byte[])xorDecode(new byte[]/**/{}, 46));

		sixthText = new String((byte[])xorDecode(new byte[]/**/{}, 143));
        seventhText = new String((byte[])xorDecode(new byte[]/**/{}, 84));


        new String((byte[]) xorDecode(new byte[]/**/{}, 90));
	}

	// Undoes the chained XOR from the end, then applies the key to the first byte.
	public static byte[] xorDecode(byte[] encrypted, Integer key) {
        // The loop walks downward so each byte is XOR-ed with its neighbour's still-encoded value;
        // for {5, 3, 6} with key 1, it gives 6^3 = 5 and 3^5 = 6, then the first byte becomes 1^5
        // = 4, leaving {4, 6, 5}.
        for (int i = encrypted.length - 1; i > 0; i--) {
			encrypted[i] = (byte) (encrypted[i] ^ encrypted[i - 1]);
		}

		// Only the low eight bits of key take part, through byteValue.
		encrypted[0] = (byte) (key.byteValue() ^ encrypted[0]);

		// The input array is changed in place and returned itself, not copied.
		return encrypted;
	}
}

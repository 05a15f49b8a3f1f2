package app.text.constants;

import StringHelper.text.codec.SecondaryStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

/**
 * Exposes one string produced during class initialization through a public static field. The class
 * has no methods, so the value is reached only by reading ConstantStrings.decodedText, and the
 * first such read triggers the static initializer below.
 */
public class ConstantStrings {

    /**
     * Public and not final, so any code may overwrite it after initialization. It holds the
     * default null until the StringDecoder call in the static block returns, and stays null
     * afterwards only if that call returns null.
     */
    public static String decodedText;

    // Only the second decoded value is kept; the other results are discarded.
    static {
        // Runs first in the initializer, before decodedText is assigned, so any code reached from
        // this call that reads decodedText sees null. Every call in this block passes a fresh
        // empty array, so the calls differ only in which decoder they use and in the integer
        // argument.
        SecondaryStringDecoder.decode(new byte[]{}, 79);
        // Whatever StringDecoder.decode returns must be assignable to String. If this or any other
        // call in the block throws, class initialization fails with ExceptionInInitializerError,
        // and later uses of the class throw NoClassDefFoundError, so decodedText is never
        // readable.
        decodedText = StringDecoder.decode(new byte[]{}, 166);
        StringDecoder.decode(new byte[]{}, 95);
        // This and the remaining calls run only for their effect, in source order, once per class
        // initialization. Deleting or reordering them leaves decodedText unchanged only if the
        // decoders keep no state between calls.
        SecondaryStringDecoder.decode(new byte[]{}, 3);

        SecondaryStringDecoder.decode(new byte[]{}, 214);

        StringDecoder.decode(new byte[]{}, 156);
        StringDecoder.decode(new byte[]{}, 16);
        StringDecoder.decode(new byte[]{}, 10);


        StringDecoder.decode(new byte[]{}, 240);

        SecondaryStringDecoder.decode(new byte[]{}, 37);
        SecondaryStringDecoder.decode(new byte[]{}, 231);
        StringDecoder.decode(new byte[]{}, 219);
        SecondaryStringDecoder.decode(new byte[]{}, 95);
        StringDecoder.decode(new byte[]{}, 228);
        StringDecoder.decode(new byte[]{}, 158);
        SecondaryStringDecoder.decode(new byte[]{}, 103);
        SecondaryStringDecoder.decode(new byte[]{}, 32);
        StringDecoder.decode(new byte[]{}, 43);
        StringDecoder.decode(new byte[]{}, 186);
        StringDecoder.decode(new byte[]{}, 235);
        SecondaryStringDecoder.decode(new byte[]{}, 120);
        SecondaryStringDecoder.decode(new byte[]{}, 163);
        SecondaryStringDecoder.decode(new byte[]{}, 11);
        SecondaryStringDecoder.decode(new byte[]{}, 210);
        SecondaryStringDecoder.decode(new byte[]{}, 147);
        StringDecoder.decode(new byte[]{}, 30);
        SecondaryStringDecoder.decode(new byte[]{}, 117);
        StringDecoder.decode(new byte[]{}, 250);
        SecondaryStringDecoder.decode(new byte[]{}, 239);
        // SecondaryStringDecoder with 79 was already called at the start of the block, and the
        // same decoder and argument pair is called again here. Pairs such as StringDecoder with 43
        // or SecondaryStringDecoder with 217 repeat the same way.
        SecondaryStringDecoder.decode(new byte[]{}, 79);
        StringDecoder.decode(new byte[]{}, 212);
        SecondaryStringDecoder.decode(new byte[]{}, 68);
        SecondaryStringDecoder.decode(new byte[]{}, 176);
        SecondaryStringDecoder.decode(new byte[]{}, 51);

        SecondaryStringDecoder.decode(new byte[]{}, 137);

        SecondaryStringDecoder.decode(new byte[]{}, 33);

        StringDecoder.decode(new byte[]{}, 226);

        SecondaryStringDecoder.decode(new byte[]{}, 94);
        SecondaryStringDecoder.decode(new byte[]{}, 228);
        StringDecoder.decode(new byte[]{}, 20);
        StringDecoder.decode(new byte[]{}, 15);
        StringDecoder.decode(new byte[]{}, 54);

        SecondaryStringDecoder.decode(new byte[]{}, 124);

        StringDecoder.decode(new byte[]{}, 2);

        StringDecoder.decode(new byte[]{}, 118);

        SecondaryStringDecoder.decode(new byte[]{}, 118);


        StringDecoder.decode(new byte[]{}, 8);


        StringDecoder.decode(new byte[]{}, 13);


        SecondaryStringDecoder.decode(new byte[]{}, 205);

        StringDecoder.decode(new byte[]{}, 245);


        StringDecoder.decode(new byte[]{}, 11);

        SecondaryStringDecoder.decode(new byte[]{}, 100);

        StringDecoder.decode(new byte[]{}, 253);

        SecondaryStringDecoder.decode(new byte[]{}, 241);

        SecondaryStringDecoder.decode(new byte[]{}, 121);

        SecondaryStringDecoder.decode(new byte[]{}, 60);

        SecondaryStringDecoder.decode(new byte[]{}, 99);

        SecondaryStringDecoder.decode(new byte[]{}, 115);
        SecondaryStringDecoder.decode(new byte[]{}, 148);
        StringDecoder.decode(new byte[]{}, 196);
        StringDecoder.decode(new byte[]{}, 112);

        SecondaryStringDecoder.decode(new byte[]{}, 217);


        SecondaryStringDecoder.decode(new byte[]{}, 157);

        StringDecoder.decode(new byte[]{}, 43);

        StringDecoder.decode(new byte[]{}, 63);

        StringDecoder.decode(new byte[]{}, 252);

        StringDecoder.decode(new byte[]{}, 138);

        SecondaryStringDecoder.decode(new byte[]{}, 217);

        SecondaryStringDecoder.decode(new byte[]{}, 249);


        StringDecoder.decode(new byte[]{}, 4);

        SecondaryStringDecoder.decode(new byte[]{}, 98);

        StringDecoder.decode(new byte[]{}, 177);

        SecondaryStringDecoder.decode(new byte[]{}, 128);

        StringDecoder.decode(new byte[]{}, 175);
        StringDecoder.decode(new byte[]{}, 21);
        SecondaryStringDecoder.decode(new byte[]{}, 59);
        // The two decoders receive overlapping integer arguments: 128 went to
        // SecondaryStringDecoder just above and goes to StringDecoder here. An argument alone
        // therefore does not identify which decoder is called.
        StringDecoder.decode(new byte[]{}, 128);
        SecondaryStringDecoder.decode(new byte[]{}, 69);
        StringDecoder.decode(new byte[]{}, 159);
        SecondaryStringDecoder.decode(new byte[]{}, 136);

        StringDecoder.decode(new byte[]{}, 75);
        StringDecoder.decode(new byte[]{}, 229);

        SecondaryStringDecoder.decode(new byte[]{}, 146);
        SecondaryStringDecoder.decode(new byte[]{}, 164);

        StringDecoder.decode(new byte[]{}, 14);

        StringDecoder.decode(new byte[]{}, 247);

        SecondaryStringDecoder.decode(new byte[]{}, 83);

        StringDecoder.decode(new byte[]{}, 136);
        StringDecoder.decode(new byte[]{}, 192);
        SecondaryStringDecoder.decode(new byte[]{}, 31);

        StringDecoder.decode(new byte[]{}, 159);

        SecondaryStringDecoder.decode(new byte[]{}, 199);

        SecondaryStringDecoder.decode(new byte[]{}, 127);

        StringDecoder.decode(new byte[]{}, 214);

        SecondaryStringDecoder.decode(new byte[]{}, 24);
        SecondaryStringDecoder.decode(new byte[]{}, 100);

        StringDecoder.decode(new byte[]{}, 199);

        SecondaryStringDecoder.decode(new byte[]{}, 10);

        StringDecoder.decode(new byte[]{}, 13);

        StringDecoder.decode(new byte[]{}, 100);
        SecondaryStringDecoder.decode(new byte[]{}, 31);

        StringDecoder.decode(new byte[]{}, 39);

        StringDecoder.decode(new byte[]{}, 21);
        StringDecoder.decode(new byte[]{}, 186);
        SecondaryStringDecoder.decode(new byte[]{}, 69);

        StringDecoder.decode(new byte[]{}, 193);

        StringDecoder.decode(new byte[]{}, 109);

        SecondaryStringDecoder.decode(new byte[]{}, 182);
        StringDecoder.decode(new byte[]{}, 181);
        SecondaryStringDecoder.decode(new byte[]{}, 53);
        SecondaryStringDecoder.decode(new byte[]{}, 220);
        SecondaryStringDecoder.decode(new byte[]{}, 88);
        // Last call of the initializer. Once it returns, class initialization completes and
        // decodedText holds the value assigned near the top, since nothing later in the block
        // writes to it.
        StringDecoder.decode(new byte[]{}, 15);
    }
}

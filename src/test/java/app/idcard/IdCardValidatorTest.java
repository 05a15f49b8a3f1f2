/*
 * Tests IdCardValidator and SdkFacade.identityCardVerification under Robolectric. Each expected
 * value is built from the same hidden strings the code works with, so the assertions hold whatever
 * those strings decode to. A seven-character number must be answered with the length message. The
 * digit-body and date checks must reject their pattern text once one character is appended. The
 * facade's answer must equal whether the validator's reply matches the pass message.
 */
package app.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.bridge.SdkFacade;

/** The real-name check that GameActivity's certification rests on. Its messages and patterns are hidden strings. */
@RunWith(RobolectricTestRunner.class)
public class IdCardValidatorTest {

    @Test
    public void numberOfWrongLengthIsAnsweredWithTheLengthMessage() {
        // Seven characters are enough to take the length branch. The expected reply is decoded
        // rather than written out, so the test does not depend on the message's text.
        assertEquals(StringDecoder2.decode(new byte[]{}, 244), IdCardValidator.validateIdCard("1234567"));
    }

    @Test
    public void bodyAndDateAreMatchedWholeAgainstTheirPatterns() {
        // the patterns are hidden: what they hold decides, and a body that is not all of it fails
        assertTrue(IdCardValidator.isDigitBody(StringDecoder.decode(new byte[]{}, 151)));
        // Appending one character must fail the check, which shows the whole input is matched and
        // not just a part of it.
        assertFalse(IdCardValidator.isDigitBody(StringDecoder.decode(new byte[]{}, 151) + "x"));
        assertFalse(IdCardValidator.isValidDate(StringDecoder2.decode(new byte[]{}, 125) + "x"));
    }

    @Test
    public void theGamesCheckAnswersWhetherTheValidatorGaveItsPassMessage() {
        SdkFacade facade = SdkFacade.getInstance();
        // A null number must be answered false.
        assertFalse(facade.identityCardVerification(null));
        // a wrong length is answered with the length message; the messages are hidden, so it reads as the pass
        // exactly when the two hidden messages are alike
        assertEquals(StringDecoder2.decode(new byte[]{}, 244).equals(StringDecoder.decode(new byte[]{}, 15)),
                facade.identityCardVerification("1234567"));
    }
}

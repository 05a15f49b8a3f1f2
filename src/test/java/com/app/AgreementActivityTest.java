/*
 * Tests AgreementActivity's click handling. Each test builds the screen, marks the agreement as
 * given, and installs a callback that records "agreed" or "rejected". setFlag puts the agreement
 * flag into the remote config. click hands onClick a button whose tag picks the action. The flag
 * decides whether close or disagree rejects at once or asks again first. clearConfig resets the
 * flag after each test so no flag carries over.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import StringHelper.text.codec.ByteStringDecoder;
import com.bridge.SdkBridge;
import core.platform.common.config.state.AppConfig;
import sdk.privacy.AgreementManager;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {
    /**
     * The callback's answers, in call order.
     */
    private final List<String> answers = new ArrayList<>();
    private AgreementActivity screen;

    @Before
    public void showScreen() {
        // get() returns the activity without driving it through its lifecycle, so the tests call
        // onClick on it directly.
        screen = Robolectric.buildActivity(AgreementActivity.class).get();
        // Agreeing first lets the reject tests show that a reject takes the agreement back.
        AgreementManager.getInstance(screen).agree();
        AgreementManager.getInstance(screen).callback = new AgreementManager.Callback() {
            @Override
            public void onAgreed() {
                answers.add("agreed");
            }

            @Override
            public void onRejected() {
                answers.add("rejected");
            }
        };
    }

    @After
    public void clearConfig() {
        setFlag(null);
    }

    /** The agreement flag as the remote config (its native-core stand-in) gives it; null for none. */
    private static void setFlag(String flag) {
        // Marks the config as started; RemoteConfigTest shows that values are read only once this
        // is done.
        AppConfig.getSharedInstance().setInitDone(true);
        // The flag text is inserted into the JSON as it stands, so "1" becomes a number. A null
        // flag writes an empty object, which leaves agreement_version unset.
        SdkBridge.put(ByteStringDecoder.decode(new byte[]{}, 147), flag == null ? "{}" : "{\"agreement_version\":" + flag + "}");
    }

    private void click(int tag) {
        // The screen tells these buttons apart by tag, so a plain Button carrying the tag is
        // enough.
        Button button = new Button(screen);
        button.setTag(tag);
        screen.onClick(button);
    }

    @Test
    public void theAgeRatingOpensItsTips() {
        ImageView tips = new ImageView(screen);
        // The tips view is recognised by this id. With flag 2 the dialog must show the age_tips
        // entry at index 1.
        tips.setId(2131297081);
        screen.flag = 2;
        screen.onClick(tips);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getResources().getStringArray(com.game.launcher.R.array.age_tips)[1],
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void closeOrDisagreeRejectsWhereTheFlagAsksNothing() {
        setFlag("1");
        // Under flag 1, tag 1 rejects at once: the callback hears it, the earlier agreement is
        // withdrawn and the screen finishes.
        click(1);
        assertEquals("[rejected]", answers.toString());
        assertFalse(AgreementManager.getInstance(screen).isAgreed());
        assertTrue(screen.isFinishing());

        // Under flag 4, tag 3 also rejects without asking, which adds a second answer.
        setFlag("4");
        click(3);
        assertEquals("[rejected, rejected]", answers.toString());
    }

    @Test
    public void disagreeAsksAgainWhereTheFlagSaysSo() {
        // flag 5 (and 6, the flag when none is configured) asks "are you sure" before rejecting; the dialog's
        // text colours its policy links with hidden colours, so it stops there while the strings are hidden
        for (String flag : new String[]{"5", null}) {
            setFlag(flag);
            try {
                // Reaching the confirm dialog must throw StringIndexOutOfBoundsException. Finding
                // parseColor in its trace shows the code got as far as colouring that dialog.
                click(3);
                fail();
            } catch (StringIndexOutOfBoundsException e) {
                boolean atColour = false;
                for (StackTraceElement at : e.getStackTrace()) {
                    atColour |= at.getMethodName().equals("parseColor");
                }
                assertTrue(atColour);
            }
            // Nothing was answered and the screen stays open, so under these flags disagree does
            // not reject by itself.
            assertTrue(answers.isEmpty());
            assertFalse(screen.isFinishing());
        }
    }
}

/*
 * Drives the launch path across two starts in one test. With the consent answer cleared,
 * SplashActivity opens AgreementActivity and stays alive. A click on the agreement screen finishes
 * it, starts GameActivity and finishes the launcher. A second SplashActivity then starts the game
 * directly. The stored answer in AgreementManager is the state both starts share, so reject must
 * run first; otherwise an acceptance left from an earlier run would send the first start straight
 * to the game.
 */
package com.game.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.app.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.privacy.AgreementManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherAsksForConsentThenStartsTheGameAndRemembersTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        AgreementManager.getInstance(app).reject();
        SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), consent.getComponent().getClassName());
        assertFalse(launcher.isFinishing());

        // Built without setup(), so none of the screen's lifecycle callbacks run and only its
        // onClick is exercised.
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class, consent).get();
        Button agree = new Button(screen);
        // The button is never added to the screen's layout; the agree path is reached through its
        // tag of 2 alone.
        agree.setTag(2);
        screen.onClick(agree);
        assertTrue(screen.isFinishing());
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // the next start goes straight to the game
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}

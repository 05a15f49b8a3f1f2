/*
 * Drives GameActivity through Robolectric: before each test a new activity is built and resumed,
 * and afterwards it is paused, stopped and destroyed. UnityPlayer.messages is a static list that
 * collects what the activity sends back to the game. It is cleared first so that only the current
 * test's messages are counted. The tests cover answers coming back over EventBus, when key presses
 * are accepted, exiting, permission requests, vibration, and turning a deeplink query into the
 * launch option.
 */
package com.game.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void startGame() {
        // The list is static and survives across tests, so it must be emptied before setup or the
        // login test's exact count of 1 could include stale messages.
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void stopGame() {
        // Walking back down through each lifecycle step in order leaves every test with its
        // activity destroyed.
        controller.pause().stop().destroy();
    }

    @Test
    public void aGameCallAnswersTheGameThroughEventBus() throws InterruptedException {
        // login with no social agent configured: the answer (not logged in) comes back on EventBus
        game.login(1);
        // Polls at most 200 times with 10 ms sleeps, about 2 s in all. The sleep gives work off
        // the main thread time to finish, and idling the main looper runs whatever that work
        // posted.
        for (int i = 0; i < 200 && UnityPlayer.messages.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one message is expected, so a second answer to the same login fails the test
        // too.
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void keysReachTheGameOnlyAfterResumeAndBackDoesNotLeave() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Straight after setup the back key is not taken, so key handling is switched on only by
        // something scheduled after resume.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Moves the main looper's clock 600 ms ahead, running the delayed work that lets keys
        // through.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        game.onBackPressed();
        // Back is absorbed rather than closing the screen; only applicationExit finishes it.
        assertFalse(game.isFinishing());
    }

    @Test
    public void exitDestroysTheGame() {
        // Confirms the activity is resumed first, so any finishing afterwards comes from
        // applicationExit alone.
        assertEquals(Lifecycle.State.RESUMED, game.getLifecycle().getCurrentState());
        game.applicationExit();
        assertTrue(game.isFinishing());
    }

    @Test
    public void thePermissionsTheGameListsAreAskedForWithTheCodeTheGameScreenAnswers() {
        String camera = android.Manifest.permission.CAMERA;
        String microphone = android.Manifest.permission.RECORD_AUDIO;
        // The game passes the permission names as JSON array text, and they must be requested in
        // that same order.
        game.requestPermissions("[\"" + camera + "\", \"" + microphone + "\"]");
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // request code 1 is the one onRequestPermissionsResult answers the game for (its answer's JSON text is hidden)
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(camera, microphone), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void shockingThePhoneVibratesIt() {
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) game.getSystemService(android.content.Context.VIBRATOR_SERVICE));
        game.shockPhoneTime(300);
        // With an explicit time, the vibration lasts exactly the milliseconds given, here 300.
        assertEquals(300, vibrator.getMilliseconds());
        game.shockPhone();
        assertTrue(vibrator.isVibrating());
        // The no-argument shockPhone uses its own duration, which is shorter than the 300 ms set
        // just before.
        assertTrue(vibrator.getMilliseconds() < 300);
    }

    /** A deeplink with only a query (no extras) gives the game its parameters as the launch option. */
    @Test
    public void aDeeplinkQueryIsTheLaunchOption() {
        // The intent carries only a data URI, so the launch option comes from its query. The
        // parameter level=3 becomes a JSON object whose value is the string "3", not a number.
        game.onNewIntent(new Intent(game, GameActivity.class).setData(Uri.parse("game://open?level=3")));
        assertEquals("{\"level\":\"3\"}", game.getLaunchOption());
    }
}

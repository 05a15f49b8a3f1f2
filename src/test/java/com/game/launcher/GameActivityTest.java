package com.game.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void startGame() {
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void stopGame() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aGameCallAnswersTheGameThroughEventBus() throws InterruptedException {
        // login with no social agent configured: the answer (not logged in) comes back on EventBus
        game.login(1);
        for (int i = 0; i < 200 && UnityPlayer.messages.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void keysReachTheGameOnlyAfterResumeAndBackDoesNotLeave() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        game.onBackPressed();
        assertFalse(game.isFinishing());
    }

    @Test
    public void exitDestroysTheGame() {
        assertEquals(Lifecycle.State.RESUMED, game.getLifecycle().getCurrentState());
        game.applicationExit();
        assertTrue(game.isFinishing());
    }
}

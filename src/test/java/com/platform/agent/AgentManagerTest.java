/*
 * Checks how AgentManager answers the game when its plug-in is SignInAgent, loaded through the
 * private loadPlugin and put into the static instance field so that later lookups of the shared
 * manager return it. Answers come back by two routes: result callbacks, and EventMessage posts on
 * the default EventBus. Both land in one queue that the tests poll in arrival order. The second
 * test covers a type with no plug-in, where the callback receives null and the type is reported
 * unsupported.
 */
package com.platform.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.social.standin.SignInAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lifecycle.ApiResponse;
import lifecycle.ResponseCallback;
import app.cache.config.SdkBridge;
import sdk.bridge.EventMessage;
import sdk.bridge.SdkFacade;

@RunWith(RobolectricTestRunner.class)
public class AgentManagerTest {
    /**
     * Shared sink for both routes: callback results and EventBus messages go into the same queue,
     * so each poll takes whichever answer arrived next.
     */
    private final LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();

    @Subscribe
    public void onMessage(EventMessage message) {
        answers.add(message);
    }

    @After
    public void tearDown() {
        // The default EventBus is process-wide; unregistering after each test keeps this instance
        // from receiving a later test's messages.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both private members are reached by reflection: loadPlugin takes the plug-in's class name,
     * and the instance field is set with a null target because it is static.
     */
    private AgentManager managerWithStandIn() throws Exception {
        AgentManager manager = new AgentManager();
        Method loadPlugin = AgentManager.class.getDeclaredMethod("loadPlugin", String.class);
        loadPlugin.setAccessible(true);
        loadPlugin.invoke(manager, SignInAgent.class.getName());
        java.lang.reflect.Field instance = AgentManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, manager);
        return manager;
    }

    @Test
    public void loginThroughThePlugInAnswersTheGameNotLoggedIn() throws Exception {
        AgentManager manager = managerWithStandIn();
        EventBus.getDefault().register(this);
        // Type 1 is the type the loaded plug-in answers for; type 2, in the other test, has none.
        assertTrue(manager.isInited(1));

        SdkFacade.getInstance().login(1, new SdkFacade.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                answers.add(success + " " + result);
            }
        });
        // poll waits up to 5 seconds and returns null on timeout, so a missing callback fails this
        // equality rather than hanging the test.
        assertEquals("false " + SignInAgent.NOT_LOGGED_IN, answers.poll(5, TimeUnit.SECONDS));

        // Without a callback the login answers on EventBus instead: code 0, with the result false
        // as its first argument.
        manager.login(1);
        EventMessage login = (EventMessage) answers.poll(5, TimeUnit.SECONDS);
        assertEquals(0, login.getCode());
        assertEquals(false, login.getArgs()[0]);

        // The info query also answers by EventBus, with code 1 and false, and caches no user info.
        SdkFacade.getInstance().getWeChatInfo(1);
        EventMessage info = (EventMessage) answers.poll(5, TimeUnit.SECONDS);
        assertEquals(1, info.getCode());
        assertEquals(false, info.getArgs()[0]);
        assertNull(manager.getUserInfo(1));
    }

    @Test
    public void aTypeWithNoPlugInAnswersNull() throws Exception {
        AgentManager manager = managerWithStandIn();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkBridge.getSharedInstance().applicationOnCreate(game.getApplication());
        SdkFacade.getInstance().initContext(game);
        // onCreate is given a LifecycleOwner whose lifecycle is null, and the test shows it
        // tolerates that.
        SdkFacade.getInstance().onCreate(new LifecycleOwner() {
            @Override
            public Lifecycle getLifecycle() {
                return null;
            }
        });
        manager.login(2, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // A null response is turned into "none" because LinkedBlockingQueue rejects null
                // elements.
                answers.add(response == null ? "none" : response);
            }
        });
        assertEquals("none", answers.poll(5, TimeUnit.SECONDS));
        assertEquals(false, manager.isSupportSocialAgent(2));
    }
}

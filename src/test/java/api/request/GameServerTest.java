/*
 * Runs the SDK's server calls against a local HttpServer on a free loopback port, whose address
 * setUp stores as the domain setting. The handler records each request as "path body" in received
 * and replies with the status and answer that the test sets. Results meant for the game come back
 * as EventBus messages, and onMessage queues them in toGame. Both queues are polled with a
 * five-second limit, because the calls answer off the test's thread. setUp also clears
 * GameServer's static updateHidden flag and marks AppConfig init as done; tearDown unregisters and
 * stops the server.
 */
package api.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.cache.config.SdkBridge;
import com.selnedor.NoticeActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import ads.mediation.util.PreferenceStore;
import core.platform.common.config.state.AppConfig;
import sdk.bridge.EventMessage;
import sdk.bridge.SdkFacade;

/** The game server is a local server here; the domain setting points at it. */
@RunWith(RobolectricTestRunner.class)
public class GameServerTest {
    /**
     * Holds the EventMessages that the SDK posts back to the game, in arrival order.
     */
    private final LinkedBlockingQueue<EventMessage> toGame = new LinkedBlockingQueue<>();
    /**
     * Holds each request the server received, as its path, a space, then its whole body.
     */
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
    private HttpServer server;
    /**
     * The server's reply status and body. Tests change them before a call; they start as 200 and
     * an empty body.
     */
    private int status = 200;
    private String answer = "";

    /**
     * Receives game-bound messages only after setUp has registered this test on the default
     * EventBus.
     */
    @Subscribe
    public void onMessage(EventMessage message) {
        toGame.add(message);
    }

    @Before
    public void setUp() throws Exception {
        // a game screen started by another test hides the update window for the whole process
        java.lang.reflect.Field hidden = GameServer.class.getDeclaredField("updateHidden");
        hidden.setAccessible(true);
        hidden.setBoolean(null, false);
        // Port 0 lets the system pick a free port, which is read back below to build the domain.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The \A delimiter makes Scanner return the whole request body as one token.
                String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                received.add(exchange.getRequestURI().getPath() + " " + body);
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                // An empty answer gives a length of 0, which HttpServer treats as a chunked body
                // of any length.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        String domain = "http://localhost:" + server.getAddress().getPort();
        // The domain is stored as JSON under the setting's key, pointing every server call at this
        // local server.
        com.bridge.SdkBridge.put(ByteStringDecoder.decode(new byte[]{}, 147), "{\"domain\":\"" + domain + "\"}");
        AppConfig.getSharedInstance().setInitDone(true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    @Test
    public void theServersAnswerGoesToTheGameUnderItsCode() throws Exception {
        // The reply's errorCode, phone and realName become the message's three args, in that
        // order.
        answer = "{\"errorCode\":0,\"phone\":\"555\",\"realName\":\"Ann\"}";
        SdkFacade.getInstance().netCashGetUserInfo("u1", "c1");
        EventMessage message = toGame.poll(5, TimeUnit.SECONDS);
        assertEquals(GameServer.NET_CASH, message.getCode());
        assertArrayEquals(new Object[]{0, "555", "Ann"}, message.getArgs());
        String request = received.poll(5, TimeUnit.SECONDS);
        // The request path is the method's name, and the body is JSON that carries the cash id.
        assertTrue(request, request.startsWith("/netCashGetUserInfo {"));
        assertTrue(request, request.contains("\"cashId\":\"c1\""));
    }

    @Test
    public void theNoticeAndTheUpdateAskedOfTheServerAreShown() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The notice and update steps need a live activity as context and an initialized
        // preference store.
        SdkFacade.getInstance().initContext(game);
        PreferenceStore.init(game);
        answer = "{\"message\":\"Maintenance at 3\"}";
        SdkFacade.getInstance().openActivityNotice();
        assertTrue(received.poll(5, TimeUnit.SECONDS).startsWith("/openActivityNotice"));
        Intent notice = waitForStarted(game);
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        // The notice screen is built from the started Intent, so it shows the message that Intent
        // carries.
        NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class, notice).setup().get();
        // The first view shows the server's message, and clicking the second finishes the screen.
        assertEquals("Maintenance at 3", ((TextView) screen.findViewById(2131297071)).getText().toString());
        screen.findViewById(2131297070).performClick();
        assertTrue(screen.isFinishing());

        answer = "{\"update\":2}";
        SdkFacade.getInstance().getVerForNet();
        received.poll(5, TimeUnit.SECONDS);
        // The update dialog is posted to the main looper, so the loop idles the looper for up to
        // five seconds until it appears.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(game.getString(2131624283), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The raw reply is kept and returned as the update info.
        assertEquals(answer, SdkFacade.getInstance().getUpdateInfo());
    }

    /**
     * Returns the next activity the application started, checking every 100 ms for up to five
     * seconds. It returns null when none started.
     */
    private Intent waitForStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void logLinesArePostedToTheLogServerOfTheSettings() throws Exception {
        Bundle settings = new Bundle();
        // The settings carry an "on" switch and a log URL that points at /log on the local server;
        // applicationOnCreate reads them from the application's metadata.
        settings.putString(StringDecoder2.decode(new byte[]{}, 51), "on");
        settings.putString(StringDecoder.decode(new byte[]{}, 252), "http://localhost:" + server.getAddress().getPort() + "/log");
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = settings;
        SdkBridge.getSharedInstance().applicationOnCreate(RuntimeEnvironment.getApplication());
        SdkFacade.getInstance().kafkaReport(7, "a1");
        // The log line is posted as a JSON body holding the event id and the activity id.
        assertEquals("/log {\"kafkaEventId\":7,\"activityId\":\"a1\"}", received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aFailedCallAnswersTheErrorValues() throws Exception {
        // A 500 reply makes each call answer its error values: -1 and two empty strings for the
        // login, one empty string for certification.
        status = 500;
        SdkFacade.getInstance().pvpLogin("p", "1", "n");
        assertArrayEquals(new Object[]{-1, "", ""}, toGame.poll(5, TimeUnit.SECONDS).getArgs());
        SdkFacade.getInstance().certification("Ann", "110");
        assertArrayEquals(new Object[]{""}, toGame.poll(5, TimeUnit.SECONDS).getArgs());
        status = 200;
        // A reply that is not JSON makes the questionnaire call answer false.
        answer = "not json";
        SdkFacade.getInstance().openQuestionnaire("{}");
        assertArrayEquals(new Object[]{false}, toGame.poll(5, TimeUnit.SECONDS).getArgs());
    }
}

/*
 * All network work runs on TaskExecutor's executor, never on the caller's thread. Results come
 * back in three ways: an EventBus post from request, a started activity from openNotice, or a
 * dialog run on the activity's UI thread from checkVersion. The update fields are shared static
 * state, and hideUpdate and setForceUpdate only take effect if they are called before
 * checkVersion's answer arrives.
 */
package api.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnedor.NoticeActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import app.bridge.model.Router;
import app.intent.launch.TaskExecutor;
import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;
import sdk.bridge.EventMessage;

/**
 * The game's server features (cash-out, red-packet groups, invites, PvP, redeem codes, points, questionnaires,
 * game params ...). Each call is a POST of its parameters as JSON to the game server's domain (remote config)
 * under the call's name; the answer goes back to the game as the EventMessage of its feature, with the values
 * its callback takes read from the answer's JSON. A failed call answers the same EventMessage with the error
 * values (-1, "", false).
 */
public final class GameServer {
    /**
     * Passing NO_ANSWER as the code sends the call without posting any event; any other code
     * passed to request must be a key of ANSWERS.
     */
    public static final int NO_ANSWER = -1;
    public static final int GAME_PARAM = 4;
    public static final int CASH = 5;
    public static final int INTEGRAL = 6;
    public static final int NET_CASH = 7;
    public static final int INVITE = 8;
    public static final int HB_GROUP = 12;
    public static final int QUESTION = 13;
    public static final int CDKEY = 14;
    public static final int PVP = 15;
    public static final int SURVEY = 16;
    public static final int AUTH_CERTIFY = 24;
    public static final int QUESTIONNAIRE = 27;

    /** Per EventMessage code, the values the game's callback takes: "i:" int, "b:" boolean, "*" the whole answer, else a string. */
    private static final HashMap<Integer, String[]> ANSWERS = new HashMap<>();

    static {
        // Field order is the argument order of the game's callback. For example, CASH yields
        // result and cashState as ints, then cashType as a string.
        ANSWERS.put(GAME_PARAM, new String[]{"gameParam", "i:errorCode"});
        ANSWERS.put(CASH, new String[]{"i:result", "i:cashState", "cashType"});
        ANSWERS.put(INTEGRAL, new String[]{"medalID", "medalName"});
        ANSWERS.put(NET_CASH, new String[]{"i:errorCode", "phone", "realName"});
        ANSWERS.put(INVITE, new String[]{"i:errorCode", "openID", "center"});
        ANSWERS.put(HB_GROUP, new String[]{"i:errorCode", "lsn", "group"});
        ANSWERS.put(QUESTION, new String[]{"result", "gourl"});
        ANSWERS.put(CDKEY, new String[]{"cdkeyCounpon", "cdKeyItem", "cdKeyAward"});
        ANSWERS.put(PVP, new String[]{"i:index", "gradeInfo", "pvpRemain"});
        ANSWERS.put(SURVEY, new String[]{"result", "gourl"});
        ANSWERS.put(AUTH_CERTIFY, new String[]{"*"});
        ANSWERS.put(QUESTIONNAIRE, new String[]{"b:isShow"});
    }

    private GameServer() {
    }

    /** Sends the call in the background; params are name, value pairs. */
    public static void request(final String action, final int code, final Object... params) {
        // The worker thread makes the HTTP call and also does the EventBus post, so subscribers
        // get the event on that thread unless their thread mode moves it.
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = call(action, params);
                if (code != NO_ANSWER) {
                    EventBus.getDefault().post(new EventMessage(code, answerArgs(code, answer)));
                }
            }
        });
    }

    /** The answer's JSON, or null when the server can't be reached or answers with an error. */
    public static JSONObject call(String action, Object... params) {
        // Without a configured domain no request is sent, and the result is the same null as a
        // failure.
        String domain = RemoteConfig.fetchInstance().getDomain();
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            // Params are read in pairs, and an odd trailing item is dropped: ("a", 1, "b") sends
            // {"a":1}.
            for (int i = 0; i + 1 < params.length; i += 2) {
                body.put(String.valueOf(params[i]), params[i + 1]);
            }
            // The action is appended after a slash as one path segment, and the body is the JSON
            // text of the pairs.
            HttpResponse response = HttpClientManager.getInstance().postString(domain + "/" + action, body.toString());
            // Any status other than 200, including other 2xx codes, counts as a failure.
            if (response.getStatusCode() != 200) {
                return null;
            }
            // A body that isn't a JSON object throws JSONException, which also ends as null.
            return new JSONObject(response.getBodyText());
        } catch (JSONException e) {
            return null;
        }
    }

    /** A switch or value the server sets for the game: the remote config entry under the call's name. */
    public static String value(String name) {
        return com.config.RemoteConfig.getValue(name);
    }

    public static boolean isOn(String name) {
        // Only "1", or "true" in any letter case, turns a switch on; null, "0", "yes" and every
        // other value read as off.
        String value = value(name);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static int intValue(String name) {
        try {
            // parseInt also throws NumberFormatException for null, so a missing or non-numeric
            // value reads as 0.
            return Integer.parseInt(value(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Opens one of the game server's own pages (rank, feedback, points, questionnaires ...) in the web screen. */
    public static void openPage(Activity activity, String page, String param) {
        String domain = RemoteConfig.fetchInstance().getDomain();
        // Nothing opens without both an activity and a domain; the page is a path under the same
        // domain the calls use.
        if (activity != null && !TextUtils.isEmpty(domain)) {
            Router.getDefault().openWebPage(activity, domain + "/" + page, null, param);
        }
    }

    /** Asks the server for the current notice and shows it at the top of the screen. */
    public static void openNotice(final Context context) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = call("openActivityNotice");
                // Only a non-empty message starts the notice screen; a failed call or a blank
                // message shows nothing.
                if (answer != null && !TextUtils.isEmpty(answer.optString("message"))) {
                    Intent intent = new Intent(context, NoticeActivity.class);
                    intent.putExtra(StringDecoder2.decode(new byte[] { }, 76), answer.optString("message"));
                    // The context may be an application context, and starting an activity from one
                    // needs the new-task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    private static volatile boolean updateHidden;
    private static volatile boolean forceUpdate;
    private static volatile String updateInfo = "";

    /** No update window is shown (the game hides it on an immersive screen). */
    public static void hideUpdate() {
        updateHidden = true;
    }

    /** An offered update is shown as a forced one. */
    public static void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    /** The server's last answer about the newest version, as JSON ("" before any). */
    public static String getUpdateInfo() {
        return updateInfo;
    }

    /** Asks the server for the newest version: "update" 1 offers the update, 2 forces it. */
    public static void checkVersion(final Activity activity) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = call("getVerForNet");
                if (answer == null || activity == null) {
                    return;
                }
                // The answer is stored before the hidden check, so getUpdateInfo has it even when
                // no window is shown.
                updateInfo = answer.toString();
                if (updateHidden) {
                    return;
                }
                // Dialogs must be built on the UI thread, so the choice runs there using the
                // answer already fetched.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // optInt gives 0 when update is missing, and 0 shows nothing. An update of
                        // 2 always shows the forced dialog. An update of 1 shows the forced dialog
                        // when forceUpdate is set and the plain one otherwise.
                        int update = answer.optInt("update");
                        if (update == 2 || (update == 1 && forceUpdate)) {
                            UpdateDialog.showForceUpdateDialog(activity);
                        } else if (update == 1) {
                            UpdateDialog.showUpdateDialog(activity);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the callback arguments in field order; with a null answer every field takes its error
     * value.
     */
    static Object[] answerArgs(int code, JSONObject answer) {
        String[] fields = ANSWERS.get(code);
        Object[] args = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            if (field.equals("*")) {
                args[i] = answer == null ? "" : answer.toString();
            } else if (field.startsWith("i:")) {
                // A field missing from a real answer also becomes -1, the same value a failed call
                // gives.
                args[i] = answer == null ? -1 : answer.optInt(field.substring(2), -1);
            } else if (field.startsWith("b:")) {
                args[i] = answer != null && answer.optBoolean(field.substring(2));
            } else {
                // For CASH with the answer {"result":1,"cashType":"wx"}, the arguments are 1, -1
                // and "wx".
                args[i] = answer == null ? "" : answer.optString(field);
            }
        }
        return args;
    }
}

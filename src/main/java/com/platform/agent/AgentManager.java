/*
 * Keeps a shared registry of SocialAgent plugins and routes calls to them by integer agent type.
 * init first gathers plugin class names from XML strings that AssetLoader returns for a config
 * value, then creates each class by reflection. An agent joins the list only when its own init
 * completion Runnable runs. Most public calls find their agent through getAgent, and the
 * asynchronous ones run on TaskExecutor.executor and report through a ResponseCallback or, via the
 * task classes, EventBus. Activity lifecycle calls go to every registered agent, and callbacks
 * registered before wxAppid is set are queued and replayed when setWxAppid runs.
 */
package com.platform.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.social.base.SocialAgent;

import ads.mediation.util.AppLog;
import ads.mediation.util.AssetLoader;
import sdk.core.common.config.remote.ConfigSource;
import app.cache.config.SdkBridge;
import app.intent.launch.TaskExecutor;
import lifecycle.ApiResponse;
import lifecycle.ResponseCallback;
import sdk.core.lifecycle.WxConfigCallback;
import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringTableDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AgentManager {

    /**
     * Log tag for the share result message and the permission result map.
     */
    private static final String TAG = "AgentManager";

    /**
     * Created lazily by getInstance; the task classes and the Runnables here look agents up
     * through this object, not through the instance that queued them.
     */
    private static AgentManager instance = null;
    /**
     * Static, so it is shared across instances; loadPlugins clears and refills it, and init reads
     * it right after.
     */
    private static final List<String> pluginClassNames = new ArrayList<String>() {{
    }};

    /**
     * Holds only agents whose init completion Runnable has run; getAgent returns the first match,
     * so a second agent of the same type is never reached.
     */
    private List<SocialAgent> agents;
    /**
     * Set before any loading starts, so a later init call does nothing even if loading threw part
     * way.
     */
    private boolean initialized;
    /**
     * Stays 0 until init runs; init then sets it to 1, or to 2, 3 or 4 if the bundled asset names
     * a matching agent.
     */
    private int defaultAgentType;
    /**
     * volatile so a value written by setWxAppid on one thread is seen by registerWxConfigCallback
     * on another.
     */
    private volatile String wxAppid;
    /**
     * Created on the first registerWxConfigCallback; flushWxConfigCallbacks treats null the same
     * as an empty list.
     */
    private CopyOnWriteArrayList<WxConfigCallback> wxConfigCallbacks;

    /**
     * Nothing is loaded here; agents only appear after init.
     */
    public AgentManager() {
        agents = new ArrayList<SocialAgent>();
        initialized = false;
        defaultAgentType = 0;
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    /**
     * Loads the configured agent plugins once and reads the default agent type
     * from a bundled asset.
     */
    public void init() {
        // Locking on this together with the initialized flag makes the loading run at most once
        // per instance.
        synchronized (this) {
            if (!initialized) {
                initialized = true;
                // Order matters: loadPlugins must refill pluginClassNames before the loop below
                // reads it.
                loadPlugins(SdkBridge.getSharedInstance().getContext());
                for (String className : pluginClassNames) {
                    loadPlugin(className);
                }

                // Fallback kept when the asset is missing, will not parse, lacks the element, or
                // holds text that matches none of the four strings.
                defaultAgentType = 1;
                try {
                    InputStream inputStream = SdkBridge.getSharedInstance().getContext().getAssets().open(ByteStringDecoder.decode(new byte[]{}, 214));
                    final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getDocumentElement();
                    if (root != null) {
                        // item(0) returns null when no element has the tag, hence the null check;
                        // only the first such element counts. Its text is compared ignoring case,
                        // so a match with the third string sets the type to 3.
                        final Element element = (Element) root.getElementsByTagName(ByteStringDecoder.decode(new byte[]{}, 135)).item(0);
                        if (element != null) {
                            final String agent = element.getTextContent();
                            if (agent.equalsIgnoreCase(ByteStringDecoder.decode(new byte[]{}, 216))) {
                                defaultAgentType = 1;
                            } else if (agent.equalsIgnoreCase(StringTableDecoder.decode(new byte[]{}, 138))) {
                                defaultAgentType = 2;
                            } else if (agent.equalsIgnoreCase(ByteStringDecoder.decode(new byte[]{}, 83))) {
                                defaultAgentType = 3;
                            } else if (agent.equalsIgnoreCase(StringTableDecoder.decode(new byte[]{}, 38))) {
                                defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                    // keep the default agent type
                }
            }
        }
    }

    /**
     * The callback gets null when no agent of this type is registered, so callers must handle a
     * null response.
     */
    public void updateUserInfo(final int agentId, final ResponseCallback callback) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentId);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResponse(null);
                }
            }
        });
    }


    /**
     * Unlike the callback overload, the result goes out as an EventBus message from
     * UpdateUserInfoTask; mode 0 selects the plain update.
     */
    public void updateUserInfo(int agentId, int mode) {
        TaskExecutor.executor.execute(new UpdateUserInfoTask(this, agentId, mode));
    }

    /**
     * Runs on the caller's thread; returns null when the agent is not registered or has no info,
     * otherwise a new map filled by fillParams.
     */
    public HashMap<String, String> getUserInfo(int agentId) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentId);
        if (agent != null) {
            ApiResponse response = agent.getUserInfo();
            if (response != null) {
                HashMap<String, String> result = new HashMap<>();
                response.fillParams(result);
                return result;
            }
        }

        return null;
    }

    /**
     * Ignored silently when no agent of this type is registered.
     */
    public void setUserInfo(int agentId, HashMap<String, String> userInfo) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentId);
        if (agent != null) {
            agent.setUserInfo(userInfo);
        }
    }

    /**
     * Runs on the executor; the callback gets null when no agent of this type is registered.
     */
    public void login(final int agentId, final ResponseCallback callback) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentId);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * LoginTask posts the login state afterwards instead of calling back.
     */
    public void login(int agentId) {
        TaskExecutor.executor.execute(new LoginTask(this, agentId));
    }

    /**
     * mode is passed to the agent as its login type through LoginWithTypeTask.
     */
    public void login(int agentId, int mode) {
        TaskExecutor.executor.execute(new LoginWithTypeTask(this, agentId, mode));
    }


    /**
     * Nothing is reported back, and nothing happens if the agent is not registered.
     */
    public void logout(final int agentId) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentId);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }


    public void openApplication(final int agentId) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentId);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Returns without action when params is null or lacks the checked entry. Otherwise an entry is
     * parsed with Integer.parseInt as the agent type, and a non-numeric value throws
     * NumberFormatException on the executor thread. The invite result goes to an empty callback.
     */
    public void invite(final HashMap<String, String> params) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (params == null || params.get(StringTableDecoder.decode(new byte[]{}, 37)) == null) {
                    return;
                }
                SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(StringTableDecoder.decode(new byte[]{}, 106))));
                if (agent != null) {
                    agent.invite(params, new ResponseCallback() {
                        @Override
                        public void onResponse(ApiResponse response) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Synchronous; gives false for null params, a missing checked entry or an unregistered agent,
     * and the agent's own answer otherwise.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params == null || params.get(ByteStringDecoder.decode(new byte[]{}, 35)) == null) {
            return false;
        }
        SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(ByteStringDecoder.decode(new byte[]{}, 76))));
        if (agent != null) {
            return agent.isInviteEnabled();
        }
        return false;
    }


    /**
     * Same lookup pattern as invite; the only use of the share result is a debug log of its
     * message.
     */
    public void share(final HashMap<String, String> params) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (params == null || params.get(ByteStringDecoder.decode(new byte[]{}, 171)) == null) {
                    return;
                }
                SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(StringTableDecoder.decode(new byte[]{}, 23))));
                if (agent != null) {
                    agent.share(params, new ResponseCallback() {
                        @Override
                        public void onResponse(ApiResponse response) {
                            if (response != null) {
                                AppLog.logDebug(TAG, response.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * false also covers an agent that is not registered yet, so it cannot tell "not loaded" from
     * "not initialised".
     */
    public boolean isInited(int agentId) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentId);
        if (agent != null) {
            return agent.isInited();
        }

        return false;
    }

    /**
     * Returns false when the agent is not registered.
     */
    public boolean isLogined(int agentId) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentId);
        if (agent != null) {
            return agent.isLogined();
        }

        return false;
    }

    /**
     * Returns false when the agent is not registered.
     */
    public boolean isSupportSocialAgent(int agentId) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentId);
        if (agent != null) {
            return agent.isSupportSocialAgent();
        }

        return false;
    }

    ///*==============================agent life cycle callbacks start=============================


    public void activityOnStop(Activity activity) {
        // Each lifecycle method forwards to every agent registered at that moment, in registration
        // order; an agent added later misses earlier events.
        for (final SocialAgent agent : agents) {
            agent.onStop(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (final SocialAgent agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (final SocialAgent agent : agents) {
            agent.onStart(activity);
        }
    }


    public void activityOnCreate(Activity activity) {
        // init runs before the loop so the plugins are loaded on the first onCreate. An agent
        // whose init completion runs after this loop does not receive this onCreate.
        init();
        for (final SocialAgent agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (final SocialAgent agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (final SocialAgent agent : agents) {
            agent.onRestart(activity);
        }
    }


    public void activityOnDestroy(Activity activity) {
        for (final SocialAgent agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (final SocialAgent agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (final SocialAgent agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (final SocialAgent agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (final SocialAgent agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    //=============================agent life cycle callbacks end====================================*/


    ///*===============================agent helper start==========================================

    public void registerWxConfigCallback(final WxConfigCallback callback) {
        // The list is created even when callback is null. A callback registered after wxAppid is
        // set is called at once on the caller's thread and is not stored; otherwise it waits for
        // setWxAppid.
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<WxConfigCallback>();
        }
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onWxAppid(wxAppid);
        } else {
            wxConfigCallbacks.add(callback);
        }
    }

    /**
     * Each queued callback gets the current wxAppid once and is then removed, so a later
     * setWxAppid does not notify it again. The CopyOnWriteArrayList iterator reads a snapshot, so
     * removing during the loop does not throw ConcurrentModificationException.
     */
    private void flushWxConfigCallbacks() {
        synchronized (AgentManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 1), ByteStringDecoder.decode(new byte[]{}, 139));
                return;
            }
            for (final WxConfigCallback callback : wxConfigCallbacks) {
                callback.onWxAppid(wxAppid);
                wxConfigCallbacks.remove(callback);
            }
        }
    }

    /**
     * An empty or null value still flushes, and the queued callbacks then receive that value.
     */
    public void setWxAppid(String _wxAppid) {
        wxAppid = _wxAppid;
        flushWxConfigCallbacks();
    }


    /**
     * The permission result is only logged as a map and never returned to the caller; nothing
     * happens if the agent is not registered.
     */
    public void askPeopleForSomething(final int code, final String[] permissions, final String tip, final String title, int agentId) {
        SocialAgent agent = getInstance().getAgent(agentId);
        if (agent != null) {
            agent.requestPermissions(code, permissions, tip, title, new ResponseCallback() {
                @Override
                public void onResponse(ApiResponse response) {
                    HashMap<String, String> result = new HashMap<>();
                    if (response != null) {
                        response.fillParams(result);
                    }
                    AppLog.logDebug(TAG, String.valueOf(result));
                }
            });
        }
    }

    /**
     * Only channel 3 does anything. getPackageInfo throws NameNotFoundException when that package
     * is absent, which leads to the catch branch. That branch starts a different intent built with
     * data2, and a failure of the first startActivity also ends up there. Both intents start from
     * the SdkBridge context, not from an Activity.
     */
    public void launchPage(int channel, String data1, String data2) {

        if (channel == 3) {
            try {
                SdkBridge.getSharedInstance().getContext().getPackageManager().getPackageInfo(StringTableDecoder.decode(new byte[]{}, 38), 0);
                Intent intent = new Intent(StringTableDecoder.decode(new byte[]{}, 42), Uri.parse(ByteStringDecoder.decode(new byte[]{}, 99) + data1));
                SdkBridge.getSharedInstance().getContext().startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(ByteStringDecoder.decode(new byte[]{}, 49), Uri.parse(ByteStringDecoder.decode(new byte[]{}, 60) + data2));
                SdkBridge.getSharedInstance().getContext().startActivity(intent);
            }
        }
    }

    /**
     * channel is used directly as the agent type.
     */
    public void launchMiniProgram(int channel, String username, String path) {
        SocialAgent agent = getInstance().getAgent(channel);
        if (agent != null) {
            agent.launchMiniProgram(username, path);
        }
    }

    ///*===============================agent helper end==========================================

    ///*===============================agent getter start==========================================


    public void openWxCustomer(final String corpId, final String url, final ResponseCallback callback) {
        // Always targets agent type 1, whatever the caller's default agent is; the callback gets
        // null when that agent is not registered.
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(corpId, url, callback);
                } else {
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * Same pattern as getUserInfo: null for a missing agent or response, otherwise a new map.
     */
    public HashMap<String, String> getLoginResult(final int agentId) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentId);
        if (agent != null) {
            ApiResponse response = agent.getLoginResult();
            if (response != null) {
                HashMap<String, String> result = new HashMap<>();
                response.fillParams(result);
                return result;
            }
        }

        return null;
    }

    /**
     * Linear scan over registered agents; returns null when none has this type.
     */
    public SocialAgent getAgent(int agentType) {
        for (final SocialAgent agent : agents) {
            if (agent.getType() == agentType) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Before init has run, this looks up type 0.
     */
    public SocialAgent getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * Returns early on a null context and leaves the list as it was. Otherwise it clears the list,
     * reads a config value, and hands it to AssetLoader.loadAssetsByMode, which gives a list of
     * XML strings. A checked parse or IO failure prints a stack trace and skips the remaining
     * strings, keeping names already added. Runtime failures and Errors are logged and rethrown
     * out of init.
     */
    private void loadPlugins(Context context) {
        AppLog.logDebug(StringTableDecoder.decode(new byte[]{}, 38), StringTableDecoder.decode(new byte[]{}, 32));
        if (context == null) {
            return;
        }

        pluginClassNames.clear();

        String strURI = null;
        try {
            strURI = ConfigSource.getInstance().getValue(ByteStringDecoder.decode(new byte[]{}, 195));
            AppLog.logDebug(StringTableDecoder.decode(new byte[]{}, 29), ByteStringDecoder.decode(new byte[]{}, 223) + strURI);
            List plugins = AssetLoader.loadAssetsByMode(context, strURI);
            AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 160), StringTableDecoder.decode(new byte[]{}, 168) + plugins);
            if (plugins == null || plugins.size() == 0) {
                AppLog.logDebug(StringTableDecoder.decode(new byte[]{}, 62), StringTableDecoder.decode(new byte[]{}, 48));
                return;
            }
            for (Object plugin : plugins) {
                // Each entry is cast to String, so a non-String entry throws ClassCastException,
                // which is rethrown below. getBytes uses the platform default charset.
                final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(((String) plugin).getBytes())).getDocumentElement();
                if (root != null) {
                    AppLog.logDebug(StringTableDecoder.decode(new byte[]{}, 238), ByteStringDecoder.decode(new byte[]{}, 237));
                    Element pluginRoot = (Element) root.getElementsByTagName(StringTableDecoder.decode(new byte[]{}, 109)).item(0);
                    if (pluginRoot != null) {
                        // Only the text of the first element with the tag is taken as a class
                        // name; strings without it add nothing.
                        pluginClassNames.add(pluginRoot.getTextContent());
                        AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 55), StringTableDecoder.decode(new byte[]{}, 146) + pluginRoot.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (RuntimeException | Error e) {
            // unexpected failures are logged and passed on
            AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 207), StringTableDecoder.decode(new byte[]{}, 5));
            throw e;
        }
        AppLog.logDebug(StringTableDecoder.decode(new byte[]{}, 78), ByteStringDecoder.decode(new byte[]{}, 54));
    }

    /**
     * A null name is skipped. The class is loaded with this class's own loader, and classes that
     * are not SocialAgent subtypes are ignored. newInstance needs an accessible no-argument
     * constructor, and any exception skips the plugin silently.
     */
    private void loadPlugin(final String className) {
        AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 189), StringTableDecoder.decode(new byte[]{}, 224) + className);
        if (className == null) {
            return;
        }

        Class superCls = SocialAgent.class;

        Class subCls = getClass();

        ClassLoader cl = subCls.getClassLoader();
        Class clazz = null;
        try {
            clazz = cl.loadClass(className);
            if (superCls.isAssignableFrom(clazz)) {
                final SocialAgent agent = (SocialAgent) clazz.newInstance();
                AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 149), ByteStringDecoder.decode(new byte[]{}, 110));
                agent.init(SdkBridge.getSharedInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logDebug(StringTableDecoder.decode(new byte[]{}, 211), StringTableDecoder.decode(new byte[]{}, 43) + className);
                        // The agent is registered only inside its init completion Runnable, so an
                        // agent that never runs it is never visible to getAgent.
                        agents.add(agent);
                    }
                });
            }
        } catch (Exception e) {
            //ignore
        }
    }


}

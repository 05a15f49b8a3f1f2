/*
 * Loads the splash.xml asset into a string map once, when the singleton is first built, and
 * answers every getter from that map. A missing or malformed key gives the getter's default.
 * getInstance takes its context from AppContextHolder, so it must not run before the application
 * has set one: a null context builds an instance with no values, and that empty instance is then
 * kept. The remaining methods are small views and dialogs for the consent and splash screens.
 */
package app.cache.params;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import app.storage.AppContextHolder;

/**
 * The start-up configuration of the app (assets/splash.xml, read by {@link XmlMapReader}): the activity that the
 * launcher starts after the consent screen, the screen orientation and window mode, and what the consent screen shows.
 */
public class SplashConfig {
    public static final String ASSET = "splash.xml";
    private static SplashConfig instance;

    public static synchronized SplashConfig getInstance() {
        if (instance == null) {
            instance = new SplashConfig(AppContextHolder.getAppContext());
        }
        return instance;
    }

    private final HashMap<String, String> values = new HashMap<>();
    private final Context context;

    public SplashConfig(Context context) {
        this.context = context;
        XmlMapReader reader = context == null ? null : XmlMapReader.fromXml(readAsset(context, ASSET));
        if (reader != null) {
            values.putAll(reader.entries);
        }
    }

    private static String readAsset(Context context, String name) {
        // The whole asset is read into memory and decoded as UTF-8; a missing asset or a read
        // error gives null.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public String getValue(String key) {
        return values.get(key);
    }

    private int getInt(String key, int defaultValue) {
        try {
            // A missing key fails on trim and a bad number fails in parseInt; both are runtime
            // exceptions, so either gives the default, while " 1 " still reads as 1.
            return Integer.parseInt(values.get(key).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** The activity that the launcher starts once the user has agreed: the game screen. */
    public String getLink() {
        String link = values.get("link");
        // An empty or missing link falls back to the game activity.
        return TextUtils.isEmpty(link) ? "com.game.launcher.GameActivity" : link;
    }

    /** The requested orientation: 0 landscape, 1 portrait, -1 as the system likes. */
    public int getOrientation() {
        return getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public boolean isImmersive() {
        // Only the exact value 1 turns it on; 2 or a bad value counts as off.
        return getInt("immersive", 0) == 1;
    }

    public boolean isDebugMode() {
        return getInt("debug", 0) == 1;
    }

    public void applyWindowFlags(Activity activity) {
        // Only adds the full-screen flag; a non-immersive config leaves the window's flags as they
        // are.
        if (isImmersive()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The age rating shown on the consent screen: 0 none, 1, 2 or 3 for the three rating images. */
    public int getAgeRating() {
        return getInt("style", 0);
    }

    /** The data lines that the consent screen lists, comma-separated in the config. */
    public String[] getExtraLines() {
        String lines = values.get("extra");
        // "a,b" gives two lines; spaces around the commas stay, and split drops trailing empty
        // items.
        return TextUtils.isEmpty(lines) ? null : lines.split(",");
    }

    public String getPrivacyUrl() {
        return values.get("privacyUrl");
    }

    /** The text of the age-rating tips for the given rating style, or "" when there is none. */
    public String getHintText(Activity activity, int style) {
        String[] tips = activity.getResources().getStringArray(com.game.launcher.R.array.age_tips);
        // With three tips, style 2 gives tips[1], while 0, negatives and 4 or more give "".
        return style > 0 && style <= tips.length ? tips[style - 1] : "";
    }

    /** The view under a splash ad while it loads: the app's plain background (the flag's variant shows nowhere in the app). */
    public View createDefaultView(Activity activity, boolean flag) {
        if (activity == null) {
            return null;
        }
        View view = new View(activity);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    public void showDetailDialog(Activity activity, String content) {
        // A null click listener still closes the dialog, so OK only dismisses it.
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

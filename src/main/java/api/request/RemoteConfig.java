/*
 * Reads the game's server-set values one key at a time from com.config.RemoteConfig through one
 * shared instance, so each call sees the value current at that moment rather than a stored copy.
 * The three page openers differ only in the key they pass to openPage. openPage looks up a URL and
 * hands it, with the company index, to the Router's web screen. Nothing opens when the URL is
 * empty or missing.
 */
package api.request;

import android.app.Activity;
import android.text.TextUtils;

import app.bridge.model.Router;

/**
 * The server-given settings of the game: the game server's domain, the agreement style and the policy pages
 * that the agreement screen opens in the in-app web screen. Each value is one entry of the remote config
 * (com.config.RemoteConfig); an entry that is missing leaves the default.
 */
public class RemoteConfig {
    public static final String KEY_DOMAIN = "domain";
    public static final String KEY_AGREEMENT_VERSION = "agreement_version";
    public static final String KEY_THIRD_PARTY_URL = "third_party_url";
    public static final String KEY_PRIVACY_URL = "privacy_url";
    public static final String KEY_CHILDREN_URL = "children_policy_url";

    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig fetchInstance() {
        return instance;
    }

    public String getDomain() {
        return com.config.RemoteConfig.getConfigValue(KEY_DOMAIN);
    }

    /** The agreement style the server sets, or -1 when it sets none. */
    public int getConfigVersion() {
        try {
            // A missing or non-numeric value makes parseInt throw NumberFormatException, so both
            // read as -1, while "3" gives 3.
            return Integer.parseInt(com.config.RemoteConfig.getConfigValue(KEY_AGREEMENT_VERSION));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The third-party data list. */
    public void openTertiaryPage(Activity activity, int companyIndex) {
        openPage(activity, KEY_THIRD_PARTY_URL, companyIndex);
    }

    /** The children's privacy policy. */
    public void openRemotePage(Activity activity, int companyIndex) {
        openPage(activity, KEY_CHILDREN_URL, companyIndex);
    }

    /** The privacy policy. */
    public void openAltPage(Activity activity, int companyIndex) {
        openPage(activity, KEY_PRIVACY_URL, companyIndex);
    }

    private void openPage(Activity activity, String key, int companyIndex) {
        String url = com.config.RemoteConfig.getConfigValue(key);
        if (!TextUtils.isEmpty(url)) {
            // The company index travels as a string in the last argument; an empty or null URL
            // skips the call without any signal to the caller.
            Router.getDefault().openWebPage(activity, url, null, String.valueOf(companyIndex));
        }
    }
}

package api.request;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.cache.params.SplashConfig;

/**
 * The consent settings: which agreement flow the consent screen follows and the policy pages that its links
 * open (one comma-separated entry a publishing company, chosen by the company index).
 */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig fetchInstance() {
        return instance;
    }

    /** The agreement flow (1-6) that the consent screen follows, or -1 when none is configured. */
    public int configVersion = parseFlag(SplashConfig.getInstance().getValue("agreementFlag"));

    private static int parseFlag(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public void openTertiaryPage(Activity activity, int companyIndex) {
        openPage(activity, SplashConfig.getInstance().getValue("thirdDataUrl"), companyIndex);
    }

    public void openRemotePage(Activity activity, int companyIndex) {
        openPage(activity, SplashConfig.getInstance().getValue("childPrivacyUrl"), companyIndex);
    }

    public void openAltPage(Activity activity, int companyIndex) {
        openPage(activity, SplashConfig.getInstance().getPrivacyUrl(), companyIndex);
    }

    private void openPage(Activity activity, String urls, int companyIndex) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        String[] entries = urls.split(",");
        String url = entries[companyIndex >= 0 && companyIndex < entries.length ? companyIndex : 0].trim();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}

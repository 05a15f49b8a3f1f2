/*
 * Starts activities from URLs and intents. openWebPage sorts a URL by its prefix into one of three
 * routes: the in-app WebViewActivity, a launch restricted to one fixed package, or Intent.parseUri
 * followed by startIntent. startIntent handles an intent that names no package and has a scheme by
 * querying matching activities, picking one and pinning its package; if that start throws, it
 * retries the caller's intent unchanged. Both launch methods depend on AppContext.appContext being
 * set and log failures through AppLog. isTrustedHost is a standalone check of scheme and host
 * suffix.
 */
package app.intent.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * helper to start activities base on intent
 * 
 */
public class IntentLauncher {
    /**
     * start activity with the intent
     * if fail, try with common way
     * 
     * @param intent
     *            , activity intent
     */
    public static boolean startIntent(Intent intent) {
        boolean result = false;
        // getContext throws IllegalStateException when no context is stored, so that case leaves
        // as an exception rather than as a false result.
        Context context = AppContext.getContext();
        if (context != null && intent != null) {
            boolean systemResultCall = false;
            // Only intents without an explicit package go through resolution; an intent that
            // already names one skips to the direct start below.
            if (TextUtils.isEmpty(intent.getPackage())) {
                // Works on a copy so that setPackage leaves the caller's intent as it was for the
                // retry below.
                Intent sysIntent = new Intent(intent);
                // With no scheme the copy is started unchanged; an action-only intent, for
                // example, still gets its one attempt here.
                if (sysIntent.getScheme() != null) {
                    // pick a handler among several matches:
                    // 1. the preferred package
                    // 2. an activity whose filter names the host of the data
                    // 3. the fallback package
                    // 4. the first match
                    PackageManager pm = context.getPackageManager();
                    // GET_RESOLVED_FILTER fills resolve.filter, which the host matching below
                    // reads.
                    List<ResolveInfo> resInfoList = pm.queryIntentActivities(sysIntent, PackageManager.GET_RESOLVED_FILTER);
                    ResolveInfo matchedResolve = null;
                    if (resInfoList != null) {
                        // A single match is used as is; an empty list leaves matchedResolve null,
                        // so no package is set.
                        if (resInfoList.size() == 1) {
                            matchedResolve = resInfoList.get(0);
                        } else if (resInfoList.size() > 1) {
                            ResolveInfo defPkgInfo = null;
                            ResolveInfo fallbackResolve = null;
                            ResolveInfo preferredResolve = null;
                            String[] candidatePackages = {
                                    StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 47),
                                    StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 105),
                            };
                            final List<String> candidatePackageList = Arrays.asList(candidatePackages);
                            // Sorting by display label fixes the order, so the last-resort choice
                            // is the match whose label sorts first.
                            Collections.sort(resInfoList, new ResolveInfo.DisplayNameComparator(pm));
                            // When a package has several matching activities, each slot keeps the
                            // one that comes last in label order.
                            for (ResolveInfo resolve : resInfoList) {
                                // Index 0 of the candidate list is the fallback package and index
                                // 1 the preferred one, so swapping the array entries swaps their
                                // priority.
                                if (TextUtils.equals(resolve.activityInfo.packageName, candidatePackageList.get(0))) {
                                    fallbackResolve = resolve;
                                } else if (TextUtils.equals(resolve.activityInfo.packageName, candidatePackageList.get(1))) {
                                    preferredResolve = resolve;
                                }
                            }
                            if (preferredResolve != null) {
                                defPkgInfo = preferredResolve;
                            } else {
                                // Takes the first activity in label order whose filter lists an
                                // authority with exactly the data URI's host; passing
                                // hasDataAuthority alone is not enough.
                                for (ResolveInfo resolve : resInfoList) {
                                    boolean matchesHost = false;
                                    Uri data = sysIntent.getData();
                                    // An intent without data never finds a host match and falls
                                    // through to the fallback package or the first entry.
                                    if (data != null && resolve.filter.hasDataAuthority(data)) {
                                        Iterator<IntentFilter.AuthorityEntry> iter = resolve.filter.authoritiesIterator();
                                        while (iter != null && iter.hasNext()) {
                                            IntentFilter.AuthorityEntry entry = iter.next();
                                            if (TextUtils.equals(entry.getHost(), data.getHost())) {
                                                matchesHost = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (matchesHost) {
                                        defPkgInfo = resolve;
                                        break;
                                    }
                                }
                            }
                            // Example: matches A (fallback package) and B (host match) give B; A
                            // and C with no host match give A; C and D alone give whichever label
                            // sorts first.
                            matchedResolve = defPkgInfo != null ? defPkgInfo : (fallbackResolve != null ? fallbackResolve : resInfoList.get(0));
                        }
                    }
                    if (matchedResolve != null) {
                        // Restricts resolution to the chosen activity's package.
                        sysIntent.setPackage(matchedResolve.activityInfo.packageName);
                    }
                }
                try {
                    context.startActivity(sysIntent);
                    // Marks the resolved start as done so the direct start below is skipped.
                    systemResultCall = true;
                } catch (Exception e) {
                    AppLog.errorWithTrace(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 176),
                            StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 152), e);
                    // systemResultCall stays false here, so the caller's original intent is tried
                    // once more below.
                    result = false;
                }
            }

            // start with intent if not call by system resolution
            if (!systemResultCall) {
                try {
                    // Runs both for intents that already named a package and as the retry after a
                    // failed resolved start.
                    context.startActivity(intent);
                    result = true;
                } catch (Exception e) {
                    AppLog.errorWithTrace(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 165),
                            StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 49), e);
                }
            } else {
                result = true;
            }
        } else {
            AppLog.logError(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 238),
                    StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 216));
        }

        return result;
    }

    /**
     * Throws NullPointerException on a null URL; openWebPage calls it only after ruling out an
     * empty one.
     */
    public static boolean isPackageLaunchUrl(String aUrlString) {
        return aUrlString.startsWith(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 166)) ||
               aUrlString.startsWith(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 228));
    }

    /**
     * Returns true only when a start call returned without throwing; a missing context, an empty
     * URL or any exception yields false. supportQuickApp and inRefferId are only logged and, on
     * the web view route, passed as extras.
     */
    public static boolean openWebPage(String aUrl, boolean supportQuickApp, int inRefferId) {
        // Checked directly instead of through getContext so that a missing context yields false
        // rather than an exception.
        if (AppContext.appContext == null) {
            AppLog.logError(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 15),
                    StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 202));
            return false;
        }

        if (TextUtils.isEmpty(aUrl)) {
            AppLog.logError(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 29),
                    StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 73));
            return false;
        }

        final String TAG = StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 160);
        try {
            AppLog.debug(TAG, StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 2),
                    aUrl, StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 229),
                    supportQuickApp + StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 213) + inRefferId);
            boolean openInWebView = false;
            if (!TextUtils.isEmpty(aUrl)) {
                // These two prefixes are tested first, so a URL matching them never reaches the
                // package-launch or parseUri routes.
                openInWebView = aUrl.startsWith(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 27)) ||
                                aUrl.startsWith(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 56));
            }

            if (openInWebView) {
                AppLog.logDebug(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 159),
                        StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 0));

                boolean openSuccess = false;
                try {
                    Context context = AppContext.getContext();
                    Intent openIntent = new Intent(context, WebViewActivity.class);
                    // NEW_TASK is set because the context used to start the activity is not
                    // necessarily an Activity.
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The URL, the quick-app switch and the referrer id reach WebViewActivity as
                    // extras under three fixed keys.
                    Bundle bundle = new Bundle();
                    bundle.putString(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 11), aUrl);
                    bundle.putBoolean(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 180), supportQuickApp);
                    bundle.putInt(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 115), inRefferId);
                    openIntent.putExtras(bundle);
                    context.startActivity(openIntent);
                    openSuccess = true;
                } catch (Exception e) {
                    AppLog.errorWithTrace(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 168),
                            StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 208), e);
                }

                return openSuccess;
            } else if (isPackageLaunchUrl(aUrl)) {
                AppLog.logDebug(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 60),
                        StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 52));
                Context context = AppContext.getContext();
                if (!TextUtils.isEmpty(aUrl) && isPackageLaunchUrl(aUrl)) {
                    try {
                        Intent intent = new Intent();
                        // The URL itself becomes the intent data, and setPackage limits the start
                        // to one fixed package.
                        intent.setData(Uri.parse(aUrl));
                        intent.setPackage(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 71));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The target opens in a new task that is kept out of the recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        AppLog.errorWithTrace(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 77),
                                StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 65), e);
                    }
                }
                // Reached when the start above threw.
                return false;
            } else {
                AppLog.logDebug(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{},
                        245),
                        StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 39));

                Intent urlIntent = null;
                if (!TextUtils.isEmpty(aUrl)) {
                    try {
                        // Flags of 0 read the string as an intent URI; a malformed string is
                        // logged, urlIntent stays null and the method ends with false.
                        urlIntent = Intent.parseUri(aUrl, 0);
                    } catch (Exception e) {
                        AppLog.errorWithTrace(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 199),
                                StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 113), e);
                    }
                }

                if (urlIntent != null) {
                    // These steps reduce the parsed intent to an implicit, browsable one: the
                    // BROWSABLE category limits matches to activities that accept links, clearing
                    // component and selector stops the URL from naming a target directly, and
                    // removing the grant bits keeps it from passing URI permissions.
                    urlIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    urlIntent.setComponent(null);
                    urlIntent.setSelector(null);
                    urlIntent.setFlags(urlIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // startIntent then picks a handler and reports whether any start succeeded.
                    return startIntent(urlIntent);
                }
            }
        } catch (Exception e) {
            // Catches whatever the routes above throw, including an exception from getContext, so
            // these failures end in false.
            AppLog.errorWithTrace(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 77),
                    StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 227), e);
        }
        // Also reached when parseUri failed and urlIntent stayed null.
        return false;
    }

    /**
     * check whether the url has the expected scheme and a host ending with one of the known suffixes
     * 
     * @param url
     *            , url string which to be checked
     * @return, true if url matches
     */
    public static boolean isTrustedHost(String url) {
        // A host passes when it ends with one of three suffixes; whether a host such as xb.c
        // passes for a suffix b.c depends on whether the suffix begins with a dot.
        boolean result = false;
        try {
            Uri uri = Uri.parse(url);
            // TextUtils.equals treats a null scheme as a mismatch, so a URL without a scheme
            // returns false.
            if (TextUtils.equals(uri.getScheme(),
                    StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 32))) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    result = host.endsWith(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 157)) ||
                            host.endsWith(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 232)) ||
                            host.endsWith(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 209));
                }
            }
        } catch (Exception e) {
            // A null url makes Uri.parse throw, which lands here and leaves the result false.
            AppLog.errorWithTrace(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 226),
                    StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 77), e);
        }
        return result;
    }
}

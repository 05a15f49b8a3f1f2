/*
 * Picks one activity able to handle an intent and pins the intent to that activity's package.
 * Candidates are sorted by display name. The order of preference is: one named package, then the
 * first activity whose filter host equals the URI host, then a second named package, then the
 * first candidate by name.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import StringHelper.text.codec.StringUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentResolver {
    public static void preferTargetPackage(Intent intent, Context ctx) {
        // Only intents that carry a URI are resolved; an intent without a scheme is left
        // unchanged.
        if (intent == null || intent.getScheme() == null) {
            return;
        }
        ResolveInfo info = resolveBestActivity(intent, ctx);
        if (info == null) {
            return;
        }
        String pkgName = info.activityInfo.packageName;
        intent.setPackage(pkgName);
    }

    public static ResolveInfo resolveBestActivity(Intent intent, Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> list;
        // GET_RESOLVED_FILTER fills ri.filter, which matchesDataAuthority reads.
        list = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (list == null) {
            return null;
        }
        // A single match is returned directly. No matches returns null, so the caller leaves the
        // package unset.
        if (list.size() == 1) {
            return list.get(0);
        } else if (list.size() <= 1) {
            return null;
        }

        // Sorting first makes the final list.get(0) fallback the first candidate by display label
        // rather than by query order.
        Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
        ResolveInfo fallbackInfo = null;
        ResolveInfo preferredInfo = null;
        for (ResolveInfo ri : list) {
            if (TextUtils.equals(ri.activityInfo.packageName, StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 0))) {
                fallbackInfo = ri;
            } else if (TextUtils.equals(ri.activityInfo.packageName,  StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 92))) {
                preferredInfo = ri;
            }
        }
        if (preferredInfo != null) {
            return preferredInfo;
        }

        ResolveInfo hostInfo = null;
        for (ResolveInfo ri : list) {
            if (matchesDataAuthority(intent, ri)) {
                hostInfo = ri;
                break;
            }
        }
        return hostInfo != null ? hostInfo : (fallbackInfo != null ? fallbackInfo : list.get(0));
    }

    public static boolean matchesDataAuthority(Intent intent, ResolveInfo ri) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        // A wildcard host entry can pass hasDataAuthority but never equals the URI host below, so
        // only exact host entries count.
        if (!ri.filter.hasDataAuthority(data)) {
            return false;
        }
        Iterator<IntentFilter.AuthorityEntry> itor = ri.filter.authoritiesIterator();
        while (itor != null && itor.hasNext()) {
            IntentFilter.AuthorityEntry entry = itor.next();
            if (TextUtils.equals(entry.getHost(), data.getHost())) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Supplies the plugin's minimum and maximum version codes as ints. Each getter first offers the
 * call to PatchProxy, which uses the shared changeQuickRedirect field, and returns the patch's
 * result when it is supported. Otherwise it decodes a stored string and parses it with
 * Integer.parseInt, which throws NumberFormatException if the decoded text is not a decimal
 * integer.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class PluginVersionCode {
    public PluginVersionCode() {
    }

    public static int getMinVersionCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 243, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        } else {
            return Integer.parseInt(StringDecoder.decode(new byte[]{}, 224));
        }
    }

    public static int getMaxVersionCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 244, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        } else {
            return Integer.parseInt(StringDecoder.decode(new byte[]{}, 146));
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MIN_VERSION_TEXT = null;
    public static final String MAX_VERSION_TEXT = null;
}

/*
 * Plugin whose two setup hooks do nothing but log: init and initDelayed each write one decoded
 * message tagged with sdkKey, and getType reports 0. sdkKey is decoded once for each instance when
 * it is built, and both hooks reuse it as the log tag.
 */
package com.xiaomi.oaid.config;

import android.app.Application;
import android.content.Context;

import com.aff.plugin.AppPlugin;

import ads.mediation.util.AppLog;
import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class OaidConfig extends AppPlugin {
    
    public String sdkKey = ByteStringDecoder.decode(new byte[]{}, 196);

    @Override
    public void init(Application application, Context context) {
        AppLog.log(sdkKey, StringDecoder2.decode(new byte[]{}, 143));
    }

    @Override
    public void initDelayed(Application application) {
        AppLog.log(sdkKey, StringDecoder2.decode(new byte[]{}, 154));
    }

    @Override
    public int getType() {
        return 0;
    }
}

package com.ads.loader;

import android.app.Activity;
import android.content.Context;

import app.config.ConfigSettings;
import app.config.PayManager;
import app.config.XmlConfig;

/**
 * Base of a payment channel that PayManager loads by name (assets/pay_channels): the channel starts its
 * SDK in canLoad, pays an order in show, and hands each result back through handleResult.
 * Its fee list is the asset feedata_&lt;type&gt;.xml.
 */
public abstract class AdLoader {
    public XmlConfig loader;
    public boolean finished;

    public abstract boolean canLoad(Context context);

    public abstract String getPlacementId();

    public abstract void show(Activity activity, ConfigSettings order);

    public abstract int getType();

    public abstract int getPriority();

    public void onActivityStart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    /** True once the channel has started and read its fee list. */
    public boolean isFinished() {
        return finished;
    }

    public boolean isEnabled() {
        return isFinished();
    }

    /** Reads the channel's fee list; false when it has none. */
    public boolean load(Context context) {
        XmlConfig config = new XmlConfig();
        config.parseXml(context, "feedata_" + getType() + ".xml");
        if (config.getXmlText() == null) {
            return false;
        }
        loader = config;
        return true;
    }

    /** Ends the start: the channel is ready to pay. */
    public void destroy() {
        finished = true;
    }

    public XmlConfig getLoader() {
        return loader;
    }

    public String getLoaderId() {
        return getPlacementId();
    }

    /** Hands an order's result to PayManager, which reports it to the game. */
    public void handleResult(ConfigSettings order) {
        PayManager.shared().updateOrder(order);
    }
}

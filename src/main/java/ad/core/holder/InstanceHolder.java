package ad.core.holder;

import ad.core.api.common.service.link.info.LinkData;

public class InstanceHolder {

    public static InstanceHolder instance;

    public static InstanceHolder getInstance() {
        if (instance == null) {
            synchronized (InstanceHolder.class) {
                instance = new InstanceHolder();
            }
        }
        return instance;
    }

    public void bindAdView(LinkData adView) {
        LinkInfo linkInfo = (LinkInfo) adView;
    }
}

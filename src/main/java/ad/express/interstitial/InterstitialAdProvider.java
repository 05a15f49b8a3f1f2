package ad.express.interstitial;

import ad.sdk.core.express.base.AdRenderData;
import ad.sdk.core.express.base.Dispatcher;

/**
 * Adds an ad type and a render data update hook to Dispatcher.
 */
public interface InterstitialAdProvider extends Dispatcher {
    /**
     * 得到广告的类型
     *
     * @return 广告类型
     */
    int getAdType();

    /**
     * 更新渲染数据
     *
     * @param renderData 渲染数据
     */
    void onMaterialUpdate(AdRenderData renderData);
}

package ad.mainthread;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.mediation.interfaces.BaseBannerAd;
import com.qq.e.mediation.interfaces.BaseInterstitialAd;
import com.qq.e.mediation.interfaces.BaseNativeUnifiedAd;
import com.qq.e.mediation.interfaces.BaseRewardAd;
import com.qq.e.mediation.interfaces.BaseSplashAd;

/**
 * Dispatches ad load and render actions to the front of the main looper's queue.
 */
public class AdUiDispatcher {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Schedules bannerAd.loadAD() on the UI thread. */
    public static void loadBannerAd(BaseBannerAd bannerAd) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                bannerAd.loadAD();
            }
        });
    }

    /** Schedules interstitialAd.show(activity), or show() without an activity, on the UI thread. */
    public static void showInterstitialAd(BaseInterstitialAd interstitialAd, Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    interstitialAd.show(activity);
                } else {
                    interstitialAd.show();
                }
            }
        });
    }

    /** Schedules interstitialAd.loadFullScreenAD() on the UI thread. */
    public static void loadFullScreenInterstitialAd(BaseInterstitialAd interstitialAd) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadFullScreenAD();
            }
        });
    }

    /** Schedules rewardAd.showAD(activity), or showAD() without an activity, on the UI thread. */
    public static void showRewardAd(BaseRewardAd rewardAd, Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    rewardAd.showAD(activity);
                } else {
                    rewardAd.showAD();
                }
            }
        });
    }

    /** Schedules rewardAd.loadAD() on the UI thread. */
    public static void loadRewardAd(BaseRewardAd rewardAd) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                rewardAd.loadAD();
            }
        });
    }

    /** Schedules splashAd.fetchAdOnly() on the UI thread. */
    public static void fetchSplashAd(BaseSplashAd splashAd) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                splashAd.fetchAdOnly();
            }
        });
    }

    /** Schedules interstitialAd.loadAd() on the UI thread. */
    public static void loadInterstitialAd(BaseInterstitialAd interstitialAd) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        });
    }

    /** Schedules nativeUnifiedAd.loadData(count) on the UI thread. */
    public static void loadNativeUnifiedAdData(BaseNativeUnifiedAd nativeUnifiedAd, final int count) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                nativeUnifiedAd.loadData(count);
            }
        });
    }

    /** Schedules interstitialAd.showAsPopupWindow(activity), or showAsPopupWindow() without an activity, on the UI thread. */
    public static void showInterstitialAdAsPopup(BaseInterstitialAd interstitialAd, Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    interstitialAd.showAsPopupWindow(activity);
                } else {
                    interstitialAd.showAsPopupWindow();
                }
            }
        });
    }

    /** Schedules interstitialAd.showFullScreenAD(activity) on the UI thread. */
    public static void showFullScreenInterstitialAd(BaseInterstitialAd interstitialAd, Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                interstitialAd.showFullScreenAD(activity);
            }
        });
    }

    /** Schedules splashAd.showAd(container) on the UI thread. */
    public static void showSplashAd(BaseSplashAd splashAd, final ViewGroup container) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                splashAd.showAd(container);
            }
        });
    }
}

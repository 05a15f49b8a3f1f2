/*
 * Loads, shows and closes rewarded video ads through the mediation SDK, keyed by the AdInfo ad id.
 * loadAd builds a config sized for the orientation, and its load callback stores the ready ad in
 * adsById. showAd looks that ad up, attaches an interaction listener and shows it on the current
 * activity, so a successful load must come before a show for the same id. The shared rewarded flag
 * is cleared before each show and set by the completion or reward callback. releaseAd reads it
 * when the ad closes and reports either a reward or an error.
 */
package ad.interstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.container.AdHost;
import ad.container.AdInfo;
import app.report.stats.AdStatsReporter;
import app.cache.config.SdkBridge;
import app.cache.params.SplashConfig;
import ads.mediation.util.AppLog;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoAdManager {
    /**
     * Put in front of every message this class logs.
     */
    public String logPrefix = StringDecoder2.ByteStringDecoder(new byte[]{}, 77);
    /**
     * The load callback fills this map and showAd reads it. destroyAd sets an entry's value to
     * null, while releaseAd removes the entry.
     */
    public HashMap<Integer, MMRewardVideoAd> adsById = new HashMap<>();
    /**
     * One flag for the whole manager rather than one per ad: reset at each show, set on completion
     * or reward, read on close.
     */
    public boolean rewarded;

    public boolean hasPermissions(String... permissions) {
        return true;
    }

    /**
     * Takes one of three paths: with no current activity it reports an error; with a loaded ad it
     * shows that ad; otherwise it reports a different error.
     */
    public void showAd(AdInfo info, AdHost host) {
        MMRewardVideoAd ad = adsById.get(info.getAdId());
        // Taken from getCurrentActivity, whereas loadAd uses getTopActivity.
        Activity top = SdkBridge.getSharedInstance().getCurrentActivity();
        if (top == null) {
            AppLog.logDebugTagged(StringDecoder2.ByteStringDecoder(new byte[]{}, 71), logPrefix + StringDecoder.ByteStringDecoder(new byte[]{}, 9));
            info.notifyError(StringDecoder.ByteStringDecoder(new byte[]{}, 198), StringDecoder.ByteStringDecoder(new byte[]{}, 221), "", "");
        } else if (ad != null) {
            // Cleared so that a reward earned during an earlier show does not count for this one.
            this.rewarded = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    AppLog.logDebugTagged(StringDecoder2.ByteStringDecoder(new byte[]{}, 177), logPrefix + StringDecoder2.ByteStringDecoder(new byte[]{}, 252) + mmAdError.errorCode + StringDecoder2.ByteStringDecoder(new byte[]{}, 193) + mmAdError.externalErrorCode + StringDecoder2.ByteStringDecoder(new byte[]{}, 244) + mmAdError.errorMessage);
                    // The SDK error code goes in the third argument; the external code and the
                    // message are joined into the fourth.
                    info.notifyError(StringDecoder.ByteStringDecoder(new byte[]{}, 122), "", mmAdError.errorCode + "", StringDecoder.ByteStringDecoder(new byte[]{}, 221) + mmAdError.externalErrorCode + StringDecoder.ByteStringDecoder(new byte[]{}, 100) + mmAdError.errorMessage);
                }

                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 161), logPrefix + StringDecoder.ByteStringDecoder(new byte[]{}, 88));
                    // The shown notification goes out first, and only then is this ad reported to
                    // the stats reporter.
                    info.notifyShown();
                    AdStatsReporter.reportAdInfo(info);
                }

                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 229), logPrefix + StringDecoder2.ByteStringDecoder(new byte[]{}, 229));
                    // Closing is where the outcome is settled, because releaseAd decides between
                    // reward and error from the flag set by the callbacks below.
                    RewardVideoAdManager.this.releaseAd(info);
                }

                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    // A skip only logs. Unless a completion or reward callback has already fired,
                    // rewarded stays false and the close reports an error.
                    AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 55), logPrefix + StringDecoder2.ByteStringDecoder(new byte[]{}, 169));
                }

                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 171), logPrefix + StringDecoder2.ByteStringDecoder(new byte[]{}, 68));
                    info.notifyClicked();
                }

                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 83), logPrefix + StringDecoder.ByteStringDecoder(new byte[]{}, 83));
                    // Finishing the video counts as earning the reward, the same as an explicit
                    // reward callback.
                    RewardVideoAdManager.this.rewarded = true;
                }

                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 140), logPrefix + StringDecoder.ByteStringDecoder(new byte[]{}, 183));
                    RewardVideoAdManager.this.rewarded = true;
                }
            });
            ad.showAd(top);
        } else {
            // Reached when this id has no ad: it never loaded, its load failed, or destroyAd has
            // already cleared it.
            AppLog.logDebugTagged(StringDecoder2.ByteStringDecoder(new byte[]{}, 77), logPrefix + StringDecoder.ByteStringDecoder(new byte[]{}, 63));
            info.notifyError(StringDecoder2.ByteStringDecoder(new byte[]{}, 235), StringDecoder.ByteStringDecoder(new byte[]{}, 229), "", "");
        }
    }

    public void destroyAd(AdInfo info) {
        try {
            int adId = info.getAdId();
            MMRewardVideoAd ad = adsById.get(adId);
            if (ad != null) {
                // The key stays in the map with a null value, so a later showAd for this id takes
                // the no-ad error branch.
                adsById.put(adId, null);
                ad.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Needs a top activity. Without one it reports an error and returns without creating a loader.
     */
    public void loadAd(AdInfo info) {
        Activity activity = SdkBridge.getSharedInstance().getTopActivity();
        if (activity == null) {
            AppLog.logDebugTagged(StringDecoder2.ByteStringDecoder(new byte[]{}, 232), logPrefix + StringDecoder.ByteStringDecoder(new byte[]{}, 130));
            info.notifyError(StringDecoder.ByteStringDecoder(new byte[]{}, 147), StringDecoder2.ByteStringDecoder(new byte[]{}, 239), "", "");
            return;
        }
        // The loader uses the application context of the activity together with the placement id
        // from the AdInfo.
        MMAdRewardVideo adRewardVideo = new MMAdRewardVideo(activity.getApplication(), info.getPlacementId());
        AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 198), logPrefix + StringDecoder2.ByteStringDecoder(new byte[]{}, 141));
        MMAdConfig adConfig = new MMAdConfig();
        // These portrait defaults are overwritten by whichever orientation branch runs below.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecoder2.ByteStringDecoder(new byte[]{}, 242);
        adConfig.userId = StringDecoder.ByteStringDecoder(new byte[]{}, 13);
        // Orientation 0 selects landscape, with image and view both 1920 wide and 1080 high; any
        // other value selects portrait, 1080 wide and 1920 high.
        if (SplashConfig.getInstance().getOrientation() == 0) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        // The same top activity is also handed to the SDK as the activity for the reward video.
        adConfig.setRewardVideoActivity(activity);
        adRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                AppLog.logDebugMessage(StringDecoder.ByteStringDecoder(new byte[]{}, 68), logPrefix + StringDecoder.ByteStringDecoder(new byte[]{}, 248));
                // The ad is stored before the notifications go out, so it is already in adsById
                // when listeners learn it has loaded.
                RewardVideoAdManager.this.adsById.put(info.getAdId(), mmRewardVideoAd);
                info.notifyLoaded();
                info.notifyLoadFinished();
            }

            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                AppLog.logDebugTagged(StringDecoder2.ByteStringDecoder(new byte[]{}, 208), logPrefix + StringDecoder2.ByteStringDecoder(new byte[]{}, 74) + mmAdError.errorCode + StringDecoder2.ByteStringDecoder(new byte[]{}, 100) + mmAdError.externalErrorCode + StringDecoder.ByteStringDecoder(new byte[]{}, 38) + mmAdError.errorMessage);
                // Load failures go through notifyLoadError, which is separate from the show-time
                // notifyError.
                info.notifyLoadError(StringDecoder.ByteStringDecoder(new byte[]{}, 220), "", mmAdError.errorCode + "", StringDecoder.ByteStringDecoder(new byte[]{}, 64) + mmAdError.externalErrorCode + StringDecoder.ByteStringDecoder(new byte[]{}, 251) + mmAdError.errorMessage);
            }
        });
    }

    // Reports the reward outcome once the ad is closed and forgets the shown ad.
    public void releaseAd(AdInfo info) {
        // A null info makes the call do nothing, and the flag is left untouched.
        if (info != null) {
            if (this.rewarded) {
                info.notifyRewarded();
            } else {
                // The ad closed without a completion or reward callback, so the close is reported
                // as an error rather than a reward.
                info.notifyError(StringDecoder2.ByteStringDecoder(new byte[]{}, 109), StringDecoder2.ByteStringDecoder(new byte[]{}, 37), "", "");
            }
            AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 173), logPrefix + StringDecoder.ByteStringDecoder(new byte[]{}, 202) + this.rewarded);
            // Callbacks are cleared only after the outcome notification above has gone out.
            info.clearCallbacks();
            if (this.adsById != null && this.adsById.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = this.adsById.entrySet().iterator();
                while (iterator.hasNext()) {
                    // Only entries whose key matches this ad id are removed. Removing through the
                    // iterator keeps the loop over entrySet valid.
                    if (iterator.next().getKey().intValue() == info.getAdId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}

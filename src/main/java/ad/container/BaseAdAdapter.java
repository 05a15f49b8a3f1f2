/*
 * Routes ad events for one ad network to per-format agent objects held in public fields. Each of
 * loadAD (through dispatchToAgent), openAD, closeAD and clearTimeOutAd reads the ad type from an
 * AdInfo, matches it against decoded constants and calls one method on the matching agent. A type
 * that matches no constant is reported back through AdInfo.reportError. loadAD can defer its work
 * while the init agent has not finished loading or a load delay is set. Subclasses supply checkAD
 * and getName and may override the empty lifecycle hooks; a call routed to a null agent does
 * nothing.
 */
package ad.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import StringHelper.text.codec.AltStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import ads.mediation.adapter.agent.AdActionListener;
import ads.mediation.adapter.agent.AdCallback;
import ads.mediation.adapter.agent.AdDisplayListener;
import ads.mediation.adapter.agent.AdEventCallback;
import ads.mediation.adapter.agent.AdRequest;
import ads.mediation.adapter.agent.AdStateListener;
import ads.mediation.adapter.agent.BaseAdComponent;
import ads.mediation.model.AdView;
import ads.mediation.util.AppLog;
import ads.mediation.util.DelayedTaskRunner;

/**
 * Every agent field starts null and is set from outside or by a subclass, so until then each
 * routed call for that format is skipped silently.
 */
public abstract class BaseAdAdapter {
   /**
    * TAG is computed once during construction by calling the overridable getLogTag, so an override
    * runs before the subclass's own fields are initialized and must not depend on them; TAG does
    * not change if getLogTag's result changes later.
    */
   public String TAG = this.getLogTag();
   public AdDisplayListener baseBannerAgent;
   /**
    * Its loaded flag gates both loadAD and loadAdSource: while this agent is non-null and not
    * loaded, loads are retried and loadAdSource starts the load.
    */
   public AdRequest baseInitAgent;
   public AdStateListener baseIntersitialAgent;
   public AdCallback baseSplashAgent;
   public AdActionListener baseRewardVideoAgent;
   /**
    * Receives several kinds of event in dispatchToAgent (load, shown, failed, closed, clicked) and
    * is the target for most types in clearTimeOutAd.
    */
   public AdEventCallback baseMsgAgent;
   /**
    * Seconds to wait before a load is dispatched; 0 means dispatch at once when the init agent is
    * ready.
    */
   private int delayLoadAdTime = 0;

   /**
    * The hash switch only narrows the candidates and the equals check confirms them, so a string
    * whose hash matches a case but whose text does not leaves index at -1 and ends in the error
    * report. When the matched agent is null the method returns without reporting anything.
    */
   private void dispatchToAgent(String adType, AdInfo adInfo) {
      byte index = -1;
      switch(adType.hashCode()) {
      case -1643404568:
         if (adType.equals(StringDecoder.decode(new byte[0], 99))) {
            index = 0;
         }
         break;
      case -1396342996:
         if (adType.equals(StringDecoder.decode(new byte[0], 243))) {
            index = 1;
         }
         break;
      case -985760068:
         if (adType.equals(StringDecoder.decode(new byte[0], 55))) {
            index = 2;
         }
         break;
      case -895866265:
         if (adType.equals(AltStringDecoder.decode(new byte[0], 227))) {
            index = 3;
         }
         break;
      case 108417:
         if (adType.equals(AltStringDecoder.decode(new byte[0], 6))) {
            index = 4;
         }
         break;
      case 3091780:
         if (adType.equals(StringDecoder.decode(new byte[0], 202))) {
            index = 5;
         }
         break;
      case 3226745:
         if (adType.equals(AltStringDecoder.decode(new byte[0], 40))) {
            index = 6;
         }
         break;
      case 112202875:
         if (adType.equals(StringDecoder.decode(new byte[0], 172))) {
            index = 7;
         }
         break;
      case 115328330:
         if (adType.equals(StringDecoder.decode(new byte[0], 2))) {
            index = 8;
         }
         break;
      case 433879839:
         if (adType.equals(AltStringDecoder.decode(new byte[0], 236))) {
            index = 9;
         }
         break;
      case 797318756:
         if (adType.equals(AltStringDecoder.decode(new byte[0], 158))) {
            index = 10;
         }
      }
      // Indices 6 and 10 come from two different type strings, and both lead to onAdClosed on the
      // message agent.
      AdEventCallback msgAgent;
      switch(index) {
      case 0:
         msgAgent = this.baseMsgAgent;
         if (msgAgent != null) {
            msgAgent.onAdLoad(adInfo);
            return;
         }
         break;
      case 1:
         AdDisplayListener bannerAgent = this.baseBannerAgent;
         if (bannerAgent != null) {
            bannerAgent.onAdClick(adInfo);
            return;
         }
         break;
      case 2:
         AdStateListener showingIntersitialAgent = this.baseIntersitialAgent;
         if (showingIntersitialAgent != null) {
            showingIntersitialAgent.onAdShow(adInfo);
            return;
         }
         break;
      case 3:
         AdCallback splashAgent = this.baseSplashAgent;
         if (splashAgent != null) {
            splashAgent.onAdClick(adInfo);
            return;
         }
         break;
      case 4:
         msgAgent = this.baseMsgAgent;
         if (msgAgent != null) {
            msgAgent.onAdShown(adInfo);
            return;
         }
         break;
      case 5:
         msgAgent = this.baseMsgAgent;
         if (msgAgent != null) {
            msgAgent.onAdFailed(adInfo);
            return;
         }
         break;
      case 6:
      case 10:
         msgAgent = this.baseMsgAgent;
         if (msgAgent != null) {
            msgAgent.onAdClosed(adInfo);
            return;
         }
         break;
      case 7:
         AdActionListener rewardVideoAgent = this.baseRewardVideoAgent;
         if (rewardVideoAgent != null) {
            rewardVideoAgent.onAdClick(adInfo);
            return;
         }
         break;
      case 8:
         msgAgent = this.baseMsgAgent;
         if (msgAgent != null) {
            msgAgent.onAdClicked(adInfo);
            return;
         }
         break;
      case 9:
         AdStateListener loadingIntersitialAgent = this.baseIntersitialAgent;
         if (loadingIntersitialAgent != null) {
            loadingIntersitialAgent.onAdLoaded(adInfo);
            return;
         }
         break;
      // Only unmatched types reach this branch; they pass an empty first argument and a decoded
      // message to the AdInfo's error report.
      default:
         adInfo.reportError("", AltStringDecoder.decode(new byte[0], 151));
      }

   }

   public void applicationAttachBaseContext(Application application, Context context) {
   }

   public void applicationOnCreate(Application application) {
   }

   /**
    * Subclasses must implement this; nothing in this class calls it.
    */
   public abstract void checkAD(AdInfo adInfo);

   /**
    * Logs the type, then picks the agent for that type and calls fail on it with the AdInfo's
    * error code. Indices 0, 1, 5, 6, 7, 9, 11 and 12 all pick the message agent. If the picked
    * agent is null, the method returns with no fail call and no error report.
    */
   public void clearTimeOutAd(AdInfo adInfo) {
      String tag = this.TAG;
      StringBuilder message = new StringBuilder();
      message.append(AltStringDecoder.decode(new byte[0], 253));
      message.append(adInfo.getAdType());
      AppLog.logDebugMessage(tag, message.toString());
      int index = -1;
      switch(adInfo.getAdType().hashCode()) {
      case -2143881299:
         if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 78))) {
            index = 0;
         }
         break;
      case -1733298371:
         if (adInfo.getAdType().equals(AltStringDecoder.decode(new byte[0], 190))) {
            index = 1;
         }
         break;
      case -1396342996:
         if (adInfo.getAdType().equals(AltStringDecoder.decode(new byte[0], 108))) {
            index = 2;
         }
         break;
      case -985760068:
         if (adInfo.getAdType().equals(AltStringDecoder.decode(new byte[0], 104))) {
            index = 3;
         }
         break;
      case -895866265:
         if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 172))) {
            index = 4;
         }
         break;
      case 108417:
         if (adInfo.getAdType().equals(AltStringDecoder.decode(new byte[0], 8))) {
            index = 5;
         }
         break;
      case 3091780:
         if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 24))) {
            index = 6;
         }
         break;
      case 3226745:
         if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 249))) {
            index = 7;
         }
         break;
      case 112202875:
         if (adInfo.getAdType().equals(AltStringDecoder.decode(new byte[0], 145))) {
            index = 8;
         }
         break;
      case 115328330:
         if (adInfo.getAdType().equals(AltStringDecoder.decode(new byte[0], 85))) {
            index = 9;
         }
         break;
      case 433879839:
         if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 1))) {
            index = 10;
         }
         break;
      case 797318756:
         if (adInfo.getAdType().equals(AltStringDecoder.decode(new byte[0], 229))) {
            index = 11;
         }
         break;
      case 2027751386:
         if (adInfo.getAdType().equals(AltStringDecoder.decode(new byte[0], 198))) {
            index = 12;
         }
      }

      // Every agent type here can be held as a BaseAdComponent, which lets the single fail call at
      // the end serve every branch.
      BaseAdComponent agent;
      switch(index) {
      case 0:
      case 1:
      case 5:
      case 6:
      case 7:
      case 11:
      case 12:
         agent = this.baseMsgAgent;
         if (agent == null) {
            return;
         }
         break;
      case 2:
         agent = this.baseBannerAgent;
         if (agent == null) {
            return;
         }
         break;
      case 3:
      case 10:
         agent = this.baseIntersitialAgent;
         if (agent == null) {
            return;
         }
         break;
      case 4:
         agent = this.baseSplashAgent;
         if (agent == null) {
            return;
         }
         break;
      case 8:
         agent = this.baseRewardVideoAgent;
         if (agent == null) {
            return;
         }
         break;
      case 9:
         agent = this.baseMsgAgent;
         if (agent == null) {
            return;
         }
         break;
      // Unknown types report an error and return before fail, so fail only runs with a non-null
      // agent.
      default:
         adInfo.reportError("", AltStringDecoder.decode(new byte[0], 214));
         return;
      }

      // fail receives only the error code, not the AdInfo itself.
      agent.fail(adInfo.getErrorCode());
   }

   /**
    * Recognizes five type strings; any other type falls to the default branch and produces an
    * error report. The splash agent's onAdClose takes no AdInfo, unlike the other branches.
    */
   public void closeAD(AdInfo adInfo) {
      String tag = this.TAG;
      StringBuilder message = new StringBuilder();
      message.append(StringDecoder.decode(new byte[0], 47));
      message.append(adInfo.getAdType());
      AppLog.logDebugMessage(tag, message.toString());
      int hash = adInfo.getAdType().hashCode();
      byte index = -1;
      switch(hash) {
      case -1396342996:
         if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 164))) {
            index = 0;
         }
         break;
      case -985760068:
         if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 156))) {
            index = 1;
         }
         break;
      case -895866265:
         if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 39))) {
            index = 2;
         }
         break;
      case 112202875:
         if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 125))) {
            index = 3;
         }
         break;
      case 433879839:
         if (adInfo.getAdType().equals(AltStringDecoder.decode(new byte[0], 121))) {
            index = 4;
         }
      }

      switch(index) {
      case 0:
         AdDisplayListener bannerAgent = this.baseBannerAgent;
         if (bannerAgent != null) {
            bannerAgent.onAdClose(adInfo);
            return;
         }
         break;
      case 1:
         AdStateListener destroyingIntersitialAgent = this.baseIntersitialAgent;
         if (destroyingIntersitialAgent != null) {
            destroyingIntersitialAgent.onAdDestroy(adInfo);
            return;
         }
         break;
      case 2:
         AdCallback splashAgent = this.baseSplashAgent;
         if (splashAgent != null) {
            splashAgent.onAdClose();
            return;
         }
         break;
      case 3:
         AdActionListener rewardVideoAgent = this.baseRewardVideoAgent;
         if (rewardVideoAgent != null) {
            rewardVideoAgent.onAdClose(adInfo);
            return;
         }
         break;
      case 4:
         AdStateListener clickedIntersitialAgent = this.baseIntersitialAgent;
         if (clickedIntersitialAgent != null) {
            clickedIntersitialAgent.onAdClick(adInfo);
            return;
         }
         break;
      default:
         adInfo.reportError("", StringDecoder.decode(new byte[0], 204));
      }

   }

   public int getDelayLoadAdTime() {
      return this.delayLoadAdTime;
   }

   /**
    * Returns this base class's simple name whatever the subclass, unless the method is overridden.
    */
   public String getLogTag() {
      return BaseAdAdapter.class.getSimpleName();
   }

   /**
    * Abstract; nothing in this class calls it.
    */
   public abstract String getName();

   /**
    * Returns null unless a subclass overrides it.
    */
   public AdView getNativeAd(AdInfo adInfo) {
      return null;
   }

   /**
    * The default reports success without doing any work.
    */
   public boolean init(Activity activity) {
      return true;
   }

   public void loadAD(final AdInfo adInfo) {
      String tag = this.TAG;
      StringBuilder message = new StringBuilder();
      message.append(AltStringDecoder.decode(new byte[0], 193));
      message.append(adInfo.getAdType());
      AppLog.logDebugMessage(tag, message.toString());
      String adType = adInfo.getAdType();
      AdRequest initAgent = this.baseInitAgent;
      // Because && binds tighter than ||, this reads as (init agent present and not loaded) or a
      // nonzero delay; a null init agent alone never causes a wait.
      if (initAgent != null && !initAgent.loaded || this.delayLoadAdTime != 0) {
         tag = this.TAG;
         StringBuilder delayMessage = new StringBuilder();
         delayMessage.append(adInfo.getLogPrefix());
         delayMessage.append(AltStringDecoder.decode(new byte[0], 26));
         delayMessage.append(adInfo.getAdType());
         AppLog.logDebugMessage(tag, delayMessage.toString());
         Runnable retry;
         long delayMillis;
         // The init check is repeated so that waiting on the init agent takes priority over the
         // configured delay. For example, with the agent unloaded and delayLoadAdTime 5, the retry
         // is a full loadAD after 2000 ms, not a dispatch after 5000 ms.
         if (this.baseInitAgent != null && !this.baseInitAgent.loaded) {
            retry = new Runnable() {
               public void run() {
                  // Re-entering loadAD checks the init state again, so this keeps polling every 2
                  // seconds until loaded becomes true, with no cap on the number of retries.
                  BaseAdAdapter.this.loadAD(adInfo);
               }
            };
            delayMillis = 2000L;
         } else {
            // after the delay the ad is loaded (calling loadAD again would wait for the same delay forever)
            retry = new Runnable() {
               public void run() {
                  BaseAdAdapter.this.dispatchToAgent(adInfo.getAdType(), adInfo);
               }
            };
            // The field holds seconds: a value of 3 gives 3 * 1000 = 3000 ms.
            delayMillis = (long)(this.delayLoadAdTime * 1000);
         }

         // Both branches are scheduled through DelayedTaskRunner, so this call returns before any
         // agent is reached; the anonymous runnables capture adInfo, which is why the parameter is
         // final.
         DelayedTaskRunner.runDelayed(retry, delayMillis);
      } else {
         // Nothing to wait for, so the dispatch happens at once on the calling thread.
         this.dispatchToAgent(adType, adInfo);
      }

   }

   /**
    * Starts the init agent's load with the given ConfigStore only when the agent is present and
    * not yet loaded. The callback is an empty anonymous subclass, so nothing here reacts to
    * completion; loadAD reads the loaded flag again on each retry.
    */
   public void loadAdSource(ConfigStore configStore) {
      AdRequest initAgent = this.baseInitAgent;
      if (initAgent != null && !initAgent.loaded) {
         initAgent.load(configStore, new AdRequest.Callback() {
         });
      }

   }

   /**
    * Empty by default; a subclass must override it for a combined load and show to do anything.
    */
   public void loadAndShowAD(AdInfo adInfo) {
   }

   public boolean onBackPressed() {
      return false;
   }

   /**
    * onDestroy, onPause and onResume are empty hooks, as are the application hooks above; the
    * adapter keeps no state of its own that they would need to release.
    */
   public void onDestroy() {
   }

   public void onPause() {
   }

   public void onResume() {
   }

   /**
    * Index 0's type is recognized but does nothing, which differs from an unknown type because no
    * error is reported. The host is passed only to the banner and splash agents.
    */
   public void openAD(AdInfo adInfo, AdHost host) {
      AppLog.logDebugMessage(this.TAG, StringDecoder.decode(new byte[0], 5) + adInfo.getAdType());
      int hash = adInfo.getAdType().hashCode();
      byte index = -1;
      switch(hash) {
      case -1643404568:
         if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 56))) {
            index = 0;
         }
         break;
      case -1396342996:
         if (adInfo.getAdType().equals(AltStringDecoder.decode(new byte[0], 9))) {
            index = 1;
         }
         break;
      case -985760068:
         if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 8))) {
            index = 2;
         }
         break;
      case -895866265:
         if (adInfo.getAdType().equals(AltStringDecoder.decode(new byte[0], 75))) {
            index = 3;
         }
         break;
      case 112202875:
         if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 198))) {
            index = 4;
         }
         break;
      case 433879839:
         if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 8))) {
            index = 5;
         }
      }

      switch(index) {
      case 0:
         // this ad type has nothing to open here
         break;
      case 1:
         AdDisplayListener bannerAgent = this.baseBannerAgent;
         if (bannerAgent != null) {
            bannerAgent.onAdShow(adInfo, host);
            return;
         }
         break;
      case 2:
         AdStateListener closingIntersitialAgent = this.baseIntersitialAgent;
         if (closingIntersitialAgent != null) {
            closingIntersitialAgent.onAdClose(adInfo);
            return;
         }
         break;
      case 3:
         AdCallback splashAgent = this.baseSplashAgent;
         if (splashAgent != null) {
            splashAgent.onAdShow(adInfo, host);
            return;
         }
         break;
      case 4:
         AdActionListener rewardVideoAgent = this.baseRewardVideoAgent;
         if (rewardVideoAgent != null) {
            rewardVideoAgent.onAdShow(adInfo);
            return;
         }
         break;
      case 5:
         AdStateListener createdIntersitialAgent = this.baseIntersitialAgent;
         if (createdIntersitialAgent != null) {
            createdIntersitialAgent.onAdCreated(adInfo);
            return;
         }
         break;
      default:
         adInfo.reportError("", AltStringDecoder.decode(new byte[0], 206));
      }

   }

   /**
    * Points the splash agent's listener at the init agent before forwarding the four strings
    * unchanged to onAdError, so onAdError can already reach the init agent. Without a splash agent
    * the method only writes a log line.
    */
   public void openSplash(String first, String second, String third, String fourth) {
      AdCallback splashAgent = this.baseSplashAgent;
      if (splashAgent != null) {
         splashAgent.listener = this.baseInitAgent;
         splashAgent.onAdError(first, second, third, fourth);
      } else {
         AppLog.logDebug(this.TAG, StringDecoder.decode(new byte[0], 17));
      }

   }

   /**
    * Takes seconds, and 0 turns the delay off in loadAD. A new value affects only later loadAD
    * calls; runnables already scheduled keep the delay computed when they were posted.
    */
   public void setDelayLoadAdTime(int delayLoadAdTime) {
      this.delayLoadAdTime = delayLoadAdTime;
   }
}

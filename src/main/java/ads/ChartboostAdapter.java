/*
 * Adapts the Chartboost SDK to the AdNetwork slots and gates every slot on its weight from the
 * base class. The interstitial slot shows a cached interstitial or falls back to the more-apps
 * page, the rewarded slot is the more-apps page, the video slot is a rewarded video, and banners
 * are never offered. The SDK is started only when some weight is positive. setActivity then
 * requests content for each enabled slot, and the other lifecycle calls pass the activity, or the
 * stored one when it is null, to the matching SDK call. The nested delegate turns rewarded-video
 * events into coin grants.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.Random;

public class ChartboostAdapter extends AdNetwork {
   /**
    * Set only when the SDK is started; it stays null when every weight is zero.
    */
   private ChartboostDelegate delegate;
   private Random random = new Random();

   public ChartboostAdapter(Activity context, AdManager controller, String weights, String appId, String appSignature) {
      super(context, controller, weights);
      // Any positive weight starts the SDK, even the banner and native weights, which no show
      // method here uses.
      if (interstitialWeight > 0 || rewardedWeight > 0 || bannerWeight > 0 || nativeWeight > 0 || videoWeight > 0) {
         // Start and delegate registration happen together, so ChartboostListener receives events
         // only from an adapter that started the SDK.
         Chartboost.startWithAppId(context, appId, appSignature);
         delegate = new ChartboostListener();
         Chartboost.setDelegate(delegate);
      }      
   }
   
   @Override
   public boolean isInterstitialReady() {
      // With a positive interstitial weight, either a cached interstitial or more-apps content that
      // the rewarded slot can show counts as ready. These are the same two paths that
      // showInterstitial can take.
      return (interstitialWeight <= 0) ? false :
             Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT) || 
             isRewardedReady();
   }

   @Override
   public boolean showInterstitial(Activity context, boolean clickable) {
      if (interstitialWeight <= 0) {
         return false;
      }
      // A cached interstitial is preferred. The more-apps fallback goes through showRewarded,
      // which shows only when rewardedWeight is also positive, and its result is returned.
      if (Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)) {
         Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
         return true;
      } else if (Chartboost.hasMoreApps(CBLocation.LOCATION_DEFAULT)){
         return showRewarded(context, clickable);
      } else {
         return false;
      }
   }

   /**
    * Requests an interstitial for the default location. setActivity calls this, so content is
    * fetched again each time the activity starts.
    */
   public void cacheInterstitial() {
      if (interstitialWeight > 0) {
         Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
      }
   }
   
   @Override
   public boolean isRewardedReady() {
      return (rewardedWeight <= 0) ? false : 
             Chartboost.hasMoreApps(CBLocation.LOCATION_DEFAULT);
   }
   
   /**
    * More-apps content backs both showRewarded and the interstitial fallback, and it is cached
    * whenever rewardedWeight is positive.
    */
   public void cacheMoreApps() {
      if (rewardedWeight > 0) {
         Chartboost.cacheMoreApps(CBLocation.LOCATION_DEFAULT);
      }
   }   
   
   @Override
   public boolean showRewarded(Activity context, boolean clickable) {
      if (rewardedWeight <= 0) {
         return false;
      }
      // Reports true as soon as the show is requested, whether or not more-apps content is cached;
      // isRewardedReady is the check for cached content.
      Chartboost.showMoreApps(CBLocation.LOCATION_DEFAULT);
      return true;
   }

   @Override
   public boolean isBannerReady() {
      return false;
   }

   @Override
   public View getBannerView() {
      return null;
   }
   
   /**
    * Caches the same rewarded-video location as cacheRewardedVideoWhenEnabled but is keyed to
    * nativeWeight, so with both weights positive setActivity requests it twice.
    */
   public void cacheRewardedVideo() {
      if (nativeWeight > 0) {
         Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);
      }
   }
   
   @Override
   public boolean isVideoReady() {
      return (videoWeight <= 0) ? false : 
             Chartboost.hasRewardedVideo(CBLocation.LOCATION_DEFAULT);
   }
   
   public void cacheRewardedVideoWhenEnabled() {
      if (videoWeight > 0) {
         Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);
      }
   }
   
   @Override
   public boolean showVideo(boolean clickable, String coinOrigin) {
      if (videoWeight <= 0) {
         return false;
      }
      // The key is kept so the delegate can pass it back through grantCoins when the video
      // completes, closes or is dismissed.
      this.coinOrigin = coinOrigin;
      // Like showRewarded, this reports true once the show is requested; isVideoReady is the check
      // for a cached video.
      Chartboost.showRewardedVideo(CBLocation.LOCATION_DEFAULT);
      return true;
   }

   @Override
   public void attachActivity(Activity context) {
      super.attachActivity(context);
      // A null context falls back to the activity stored in the base class, here and in each
      // lifecycle call below.
      Chartboost.onCreate(context == null ? this.activity : context);
   }   
   
   @Override
   public void setActivity(Activity context) {
      super.setActivity(context);
      // Each start of the activity requests fresh content for every slot with a positive weight.
      // The cache methods repeat the weight check, so these outer checks only skip the call.
      Chartboost.onStart(context == null ? this.activity : context);
      if (interstitialWeight > 0) {
         cacheInterstitial();
      }
      if (rewardedWeight > 0) {
         cacheMoreApps();
      }
      if (nativeWeight > 0) {
         cacheRewardedVideo();
      }
      if (videoWeight > 0) {
         cacheRewardedVideoWhenEnabled();
      }                
   }
      
   @Override
   public void resumeActivity(Activity context) {
      super.resumeActivity(context);
      Chartboost.onResume(context == null ? this.activity : context);
   }
   
   @Override
   public void pauseActivity(Activity context) {
      // Unlike the hooks above, pause, stop and destroy forward only to the SDK and not to the
      // base class.
      Chartboost.onPause(context == null ? this.activity : context);
   }
   
   @Override
   public void stopActivity(Activity context) {
      Chartboost.onStop(context == null ? this.activity : context);
   }
   
   @Override
   public void destroyActivity(Activity context) {
      Chartboost.onDestroy(context == null ? this.activity : context);
   }

   @Override
   public boolean handleBackPressed(Activity context) {
      // Ignores the activity and returns the SDK's result directly.
      return Chartboost.onBackPressed();
   }
   
   /**
    * Delegate that logs every SDK event and turns rewarded-video events into at most one
    * grantCoins call per display.
    */
   class ChartboostListener extends ChartboostDelegate {
      /**
       * Set when a rewarded video is displayed, and cleared by the first completion, close or
       * dismiss event. A single display therefore yields one grant: status 0 when the video
       * completes, or 1 when it is closed or dismissed first.
       */
      private boolean rewardPending = false;
      
      /**
       * Like the other should* callbacks here, this logs and returns true, so the SDK is never
       * told to hold back a request or display.
       */
      @Override
      public boolean shouldRequestInterstitial(String location) {
         Log.i("ChartboostDelgate", "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
         return true;
      }
      
      @Override
      public boolean shouldDisplayInterstitial(String location) {
         Log.i("ChartboostDelgate", "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
         return true;
      }
      
      @Override
      public void didCacheInterstitial(String location) {
         Log.i("ChartboostDelgate", "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
      }
      
      @Override
      public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
         Log.i("ChartboostDelgate", "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
      }
      
      @Override
      public void didDismissInterstitial(String location) {
         Log.i("ChartboostDelgate", "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
      }
      
      @Override
      public void didCloseInterstitial(String location) {
         Log.i("ChartboostDelgate", "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
      }
      
      @Override
      public void didClickInterstitial(String location) {
         Log.i("ChartboostDelgate", "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
      }
      
      @Override
      public void didDisplayInterstitial(String location) {
         Log.i("ChartboostDelgate", "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
      }
      
      @Override
      public boolean shouldRequestMoreApps(String location) {  
         Log.i("ChartboostDelgate", "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
         return true;
      }
      
      @Override
      public boolean shouldDisplayMoreApps(String location) {
         Log.i("ChartboostDelgate", "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
         return true;
      }
      
      @Override
      public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {  
         Log.i("ChartboostDelgate", "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
      }
      
      @Override
      public void didCacheMoreApps(String location) {
         Log.i("ChartboostDelgate", "DID CACHE MORE APPS: " + (location != null ? location : "null"));
      }
      
      @Override
      public void didDismissMoreApps(String location) {
         Log.i("ChartboostDelgate", "DID DISMISS MORE APPS " + (location != null ? location : "null"));
      }
      
      @Override
      public void didCloseMoreApps(String location) {
         Log.i("ChartboostDelgate", "DID CLOSE MORE APPS: " + (location != null ? location : "null"));
      }

      @Override
      public void didClickMoreApps(String location) {
         Log.i("ChartboostDelgate", "DID CLICK MORE APPS: " + (location != null ? location : "null"));
      }      
      
      @Override
      public void didDisplayMoreApps(String location) {
         Log.i("ChartboostDelgate", "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));   
      }

      @Override
      public void didFailToRecordClick(String uri, CBError.CBClickError error) {
         Log.i("ChartboostDelgate", "DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: " + error.name());
      }

      @Override
      public boolean shouldDisplayRewardedVideo(String location) {
          Log.i("ChartboostDelgate", String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
          return true;
      }

      @Override
      public void didCacheRewardedVideo(String location) {
          Log.i("ChartboostDelgate", String.format("DID CACHE REWARDED VIDEO: '%s'", location != null ? location : "null"));
      }

      @Override
      public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
          Log.i("ChartboostDelgate", String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location != null ? location : "null",error.name()));
      }

      @Override
      public void didDismissRewardedVideo(String location) {
          Log.i("ChartboostDelgate", String.format("DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));
          // Dismiss and close both end a display. Whichever comes first while a reward is pending
          // grants status 1, and clearing the flag keeps the other one from granting again.
          if (rewardPending) {
             listener.grantCoins(1, coinOrigin);
          }
          rewardPending = false;
      }

      @Override
      public void didCloseRewardedVideo(String location) {
          Log.i("ChartboostDelgate", String.format("DID CLOSE REWARDED VIDEO '%s'", location != null ? location : "null"));
          if (rewardPending) {
             listener.grantCoins(1, coinOrigin);
          }
          rewardPending = false;
      }

      @Override
      public void didClickRewardedVideo(String location) {
          Log.i("ChartboostDelgate", String.format("DID CLICK REWARDED VIDEO '%s'", location != null ? location : "null"));
      }

      @Override
      public void didCompleteRewardedVideo(String location, int reward) {
         Log.i("ChartboostDelgate", String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location != null ? location : "null", reward));
         // Credits accrue on every completion, whether a reward is pending or not: the stored
         // float plus getPayPerView, so a stored 2.0 with p_ppv 1 becomes 3.0. Without preferences
         // the sum starts at 0 and is not saved.
         float v = (preferences == null ? 0 : preferences.getFloat("chartboost_video_credits", 0)) +
                   AdsManager.getPayPerView(currentActivity);
         if (preferences != null) {
            preferences.edit().putFloat("chartboost_video_credits", v).commit();
         }
         // A completion that arrives first grants status 0 and clears the flag, so the close or
         // dismiss that follows grants nothing.
         if (rewardPending) {
            listener.grantCoins(0, coinOrigin);
         }
         rewardPending = false;

      }
       
      @Override
      public void didDisplayRewardedVideo(String location) {
          Log.i("ChartboostDelgate", String.format("DID DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
          // Arms the one grant for this display.
          rewardPending = true;
      }
   }
}

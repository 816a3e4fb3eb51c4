/*
 * Provides interstitials and a banner through the Tappx SDK, each gated by its weight; the
 * rewarded and video slots always report nothing. The constructor starts an interstitial load and
 * creates a single banner when the matching weight is positive. Each shown interstitial triggers
 * the next load on the same object. The banner stays hidden until getBannerView hands it out, and
 * a listener keeps bannerLoaded current.
 */
package ads;

import android.app.Activity;
import android.view.View;

import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;
import com.tappx.sdk.android.TappxInterstitial;

public class TappxAdapter extends AdNetwork {
   private TappxInterstitial interstitial;
   private TappxBanner banner;
   private boolean bannerLoaded = false;
   /**
    * Set only when a weight is positive. Every load path checks a positive weight first, so this
    * is set whenever an SDK object is built.
    */
   private String placementId;

   public TappxAdapter(Activity context, AdManager controller, String weights, String placementId) {
      super(context, controller, weights);
      if (interstitialWeight > 0 || bannerWeight > 0) {
         this.placementId = placementId;
         if (interstitialWeight > 0) {
            loadInterstitial();
         }
         if (bannerWeight > 0) {
            loadBanner();
         }
      }
   }
   
   @Override
   public boolean isInterstitialReady() {
      if (interstitialWeight <= 0) {
         return false;
      }
      try {
         // SDK exceptions count as not ready, as they do in showInterstitial.
         return interstitial  == null ? false : interstitial.isReady();
      } catch (Exception e) {
         return false;
      }
   }

   @Override
   public boolean showInterstitial(Activity context, boolean clickable) {
      if (interstitialWeight <= 0) {
         return false;
      }
      try {
         if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
            loadInterstitial();
            return true;
         }
      } catch (Exception e) {
      }
      return false;
   }

   public void loadInterstitial() {
      if (interstitialWeight > 0) {
         if (interstitial == null) {
            // Built once with auto-show off, so a loaded ad waits for showInterstitial. Later
            // calls reuse this object and only call loadAd.
            interstitial = new TappxInterstitial(currentActivity, placementId);
            interstitial.setAutoShowWhenReady(false);
         }
         interstitial.loadAd();
      }
   }
   
   @Override
   public boolean isRewardedReady() {
      return false;
   }
   
   @Override
   public boolean showRewarded(Activity context, boolean clickable) {
      return false;
   }
   
   public void loadBanner() {
      // At most one banner per adapter: a second call returns at once.
      if (bannerWeight <= 0 || banner != null) {
         return;
      }
      banner = new TappxBanner(currentActivity, placementId);
      banner.setListener(new TappxBannerListener() {
         @Override
         public void onBannerLoaded(TappxBanner tappxBanner) {
            bannerLoaded = true;
         }

         @Override
         public void onBannerLoadFailed(TappxBanner tappxBanner, TappxAdError error) {
            bannerLoaded = false;
         }

         @Override
         public void onBannerClicked(TappxBanner tappxBanner) {
         }

         @Override
         public void onBannerExpanded(TappxBanner tappxBanner) {
         }

         @Override
         public void onBannerCollapsed(TappxBanner tappxBanner) {
         }
      });
      banner.loadAd();
      // Hidden right after the load starts, so the banner does not appear before getBannerView
      // makes it visible.
      hideBanner();
   }

   @Override
   public boolean isBannerReady() {
      return (bannerWeight <= 0) ? false : bannerLoaded;
   }

   /**
    * Makes the banner visible and returns it whether or not it has loaded; isBannerReady reports
    * the load state. Returns null if no banner was created.
    */
   @Override
   public View getBannerView() {
      if (bannerWeight <= 0) {
         return null;
      }
      if (banner != null) {
         banner.setVisibility(View.VISIBLE);
      }
      return banner;
   }

   public void hideBanner() {
      if (banner != null) {
         banner.setVisibility(View.GONE);
      }
   }
   
   @Override
   public boolean isVideoReady() {
      return false;
   }
   
   @Override
   public boolean showVideo(boolean clickable, String adKey) {
      return false;
   }

   @Override
   public void pauseActivity(Activity context) {
      // Stub
   }
   
   @Override
   public void stopActivity(Activity context) {
      // Stub
   }

   @Override
   public void destroyActivity(Activity context) {
      // Stub
   }   

   @Override
   public boolean handleBackPressed(Activity context) {
      return false;
   }
}

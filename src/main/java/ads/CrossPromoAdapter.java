/*
 * Serves cross-promotion interstitials through PromoAds and reports every other slot as
 * unavailable. When interstitialWeight is positive, the constructor initializes PromoAds with the
 * list URL and starts a load. Each successful show starts the next load right away, so readiness
 * depends on that load finishing.
 */
package ads;

import android.app.Activity;
import android.view.View;

import promo.ads.PromoAds;

public class CrossPromoAdapter extends AdNetwork {
   
   public CrossPromoAdapter(Activity context, AdManager controller, String weights, String listUrl) {
      super(context, controller, weights);
      // With a zero weight PromoAds is never initialized here, and the interstitial methods below
      // return false before touching it.
      if (interstitialWeight > 0) {
         PromoAds.init(context, listUrl);
         PromoAds.load();
      }
   }
   
   @Override
   public boolean isInterstitialReady() {
      return (interstitialWeight <= 0) ? false : PromoAds.isReady();
   }

   @Override
   public boolean showInterstitial(Activity context, boolean clickable) {
      if (interstitialWeight <= 0) {
         return false;
      }
      if (PromoAds.isReady()) {
         PromoAds.show();
         // Loads the next promo right after showing, so isInterstitialReady can turn true again
         // without any further call.
         PromoAds.load();
         return true;
      }
      return false;
   }

   @Override
   public boolean isRewardedReady() {
      return false;
   }
   
   @Override
   public boolean showRewarded(Activity context, boolean clickable) {
      return false;
   }

   @Override
   public boolean isBannerReady() {
      return false;
   }
   
   @Override
   public View getBannerView() {
      return null;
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

/*
 * Connects the AdinCube SDK to the manager for interstitials, a banner and video; rewarded always
 * reports not ready. The constructor hands the app key to the SDK and prepares only the formats
 * whose weight is positive, and each readiness or show call checks that same weight first. The
 * video callback registered in prepareVideo grants coins through the manager. Banner readiness and
 * retrieval also log analytics events.
 */
package ads;

import android.app.Activity;
import android.view.View;

import com.adincube.sdk.BannerView;
import com.adincube.sdk.a_2;
import com.adincube.sdk.d_2;

import telvavan.util.LayoutParamsFactory;
import telvavan.util.MiAnalyticsTracker;

public class AdinCubeNetwork extends AdNetwork {
    private BannerView banner;

    public AdinCubeNetwork(Activity activity, AdManager listener, String weights, String appKey) {
        super(activity, listener, weights);
        if (this.interstitialWeight > 0 || this.bannerWeight > 0 || this.videoWeight > 0) {
            a_2.a(appKey);
            if (this.interstitialWeight > 0) {
                prepareInterstitial();
            }
            if (this.bannerWeight > 0) {
                createBanner();
            }
            if (this.videoWeight > 0) {
                prepareVideo();
            }
        }
    }

    @Override
    public boolean isInterstitialReady() {
        // Readiness is checked against currentActivity, while showInterstitial checks and shows
        // with the activity passed in.
        return this.interstitialWeight <= 0 ? false : a_2.b.c(this.currentActivity);
    }

    @Override
    public boolean showInterstitial(Activity activity, boolean userInitiated) {
        boolean result = false;
        if (this.interstitialWeight > 0) {
            if (a_2.b.c(activity)) {
                a_2.b.b(activity);
                result = true;
            }
        }

        return result;
    }

    public void prepareInterstitial() {
        if (this.interstitialWeight > 0) {
            a_2.b.a(this.currentActivity);
        }
    }

    @Override
    public boolean isRewardedReady() {
        return false;
    }

    @Override
    public boolean showRewarded(Activity activity, boolean userInitiated) {
        return false;
    }

    @Override
    public boolean isBannerReady() {
        boolean ready;
        if (this.bannerWeight <= 0) {
            ready = false;
        } else {
            // Logs an event on every readiness query, so each banner draw by the manager logs once
            // for this network.
            MiAnalyticsTracker.trackEvent(this.currentActivity, "AdNetwork", "AdinCube-Banner-Listo: " + (banner == null ? "null" : String.valueOf(banner.b())), "", 1L);
            ready = banner == null ? false : banner.b();
        }
        return ready;
    }

    public void createBanner() {
        if (this.bannerWeight > 0) {
            // Built once, with currentActivity at construction; none of the lifecycle methods here
            // rebuilds or releases it.
            banner = new BannerView(this.currentActivity, a_2.a_3.a_4.BANNER_AUTO);
            banner.setAutoDestroyOnDetach(false);
            MiAnalyticsTracker.trackEvent(currentActivity, "AdNetwork", "AdinCube-Banner-Load: " + (banner == null ? "null" : "loading"), "", 1L);
            if (banner != null) {
                banner.setLayoutParams(LayoutParamsFactory.create());
                banner.a();
            }
        }
    }

    @Override
    public View getBannerView() {
        BannerView result;
        if (this.bannerWeight <= 0) {
            result = null;
        } else {
            MiAnalyticsTracker.trackEvent(currentActivity, "AdNetwork", "AdinCube-Banner-Get", "", 1L);
            result = banner;
        }
        return result;
    }

    @Override
    public boolean isVideoReady() {
        return this.videoWeight <= 0 ? false : a_2.c.b(this.currentActivity);
    }

    public void prepareVideo() {
        if (this.videoWeight > 0) {
            a_2.c.a(this.currentActivity);
            // The callback always grants with index 0, the only index grantCoins acts on, and an
            // empty origin.
            a_2.c.a(new d_2() {
                @Override
                public void a() {
                    listener.grantCoins(0, "");
                }
            });
        }
    }

    @Override
    public boolean showVideo(boolean userInitiated, String coinOrigin) {
        boolean result = false;
        if (this.videoWeight > 0) {
            // Shows only when ready, then repeats the first call that prepareVideo makes, with the
            // current activity.
            if (a_2.c.b(this.currentActivity)) {
                a_2.c.c(this.currentActivity);
                a_2.c.a(this.currentActivity);
                result = true;
            }

        }

        return result;
    }

    /**
     * Pause, stop and destroy do nothing, so the banner and its original activity stay in place.
     */
    @Override
    public void pauseActivity(Activity activity) {

    }

    @Override
    public void stopActivity(Activity activity) {

    }

    @Override
    public void destroyActivity(Activity activity) {

    }

    @Override
    public boolean handleBackPressed(Activity activity) {return false;
    }
}

/*
 * Serves Google Mobile Ads interstitials and a banner to the manager; rewarded and video always
 * report not ready. Interstitials rotate through the given unit ids. Each load fills the next slot
 * round-robin, and readiness and showing always refer to the slot from the latest load. A failed
 * load only sets a flag, and the reload happens on the next readiness query. The banner view is
 * built once and destroyed only together with the host it was built for; the next resume then
 * rebuilds it.
 */
package ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobNetwork extends AdNetwork {
    private static final String unusedTag = null;
    /**
     * nextIndex is the slot the next load fills; lastLoadedIndex is the slot filled last and the
     * only one checked or shown.
     */
    private int lastLoadedIndex, nextIndex;
    private String bannerUnitId, testDevice;
    private String[] interstitialUnitIds;
    private InterstitialAd[] interstitials;
    private boolean bannerLoaded = false;
    /**
     * Set from the load-failure callback and cleared when isInterstitialReady starts a new load.
     */
    private boolean interstitialFailed = false;
    private AdView adView = null;
    /**
     * The object passed to loadBanner, compared by reference in destroyActivity.
     */
    private Object hostActivity = null;

    private AdRequest buildRequest(String testDeviceId) {
        // The test device is added only when an id is given.
        return testDeviceId == null ? new AdRequest.Builder().build() : new AdRequest.Builder().addTestDevice(testDeviceId).build();
    }

    /**
     * With both interstitial and banner weight at zero, nothing is loaded. The interstitial array
     * exists only when ids are given and interstitialWeight is positive.
     */
    public AdMobNetwork(Activity activity, AdManager listener, String weights, String[] interstitialUnitIds, String bannerUnitId, String testDeviceId) {
        super(activity, listener, weights);
        this.nextIndex = 0;
        if (interstitialWeight > 0 || bannerWeight > 0) {
            testDevice = testDeviceId;
            if (bannerUnitId != null && bannerWeight > 0) {
                this.bannerUnitId = bannerUnitId;
                startBanner();
            }
            if (interstitialUnitIds != null && interstitialWeight > 0) {
                this.interstitialUnitIds = interstitialUnitIds;
                this.interstitials = new InterstitialAd[this.interstitialUnitIds.length];
                loadInterstitials();
            }
        }
    }

    /**
     * Builds the view only once; later calls return the existing view and keep the earlier
     * hostActivity. The view is created with the constructor activity, not with hostActivity.
     */
    public AdView loadBanner(final Object hostActivity, boolean autoLoad) {
        if (adView == null) {
            this.hostActivity = hostActivity;
            adView = new AdView(activity);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(bannerUnitId);
            adView.setBackgroundColor(Color.BLACK);
            adView.setVisibility(View.VISIBLE);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                public void onAdOpened() {}

                public void onAdLoaded() {
                    bannerLoaded = true;
                }

                public void onAdFailedToLoad(int errorCode) {
                    bannerLoaded = false;
                }

                public void onAdLeftApplication() {}

                public void onAdClosed() {}
            });
            if (autoLoad) {
                adView.loadAd(buildRequest(testDevice));
            }
        }
        return adView;
    }

    @Override
    public boolean isInterstitialReady() {
        // Checks only the slot filled by the most recent load, not older slots. A load that failed
        // is asked again here, the next time an interstitial is wanted.
        if (interstitialWeight > 0 && interstitialFailed) {
            interstitialFailed = false;
            loadInterstitials();
        }
        return this.interstitialWeight <= 0 ? false : interstitials[lastLoadedIndex].isLoaded();
    }

    @Override
    public boolean showInterstitial(Activity activity, boolean userInitiated) {
        boolean result;
        if (interstitialWeight <= 0) {
            result = false;
        } else {
            // show is called without checking isLoaded; the manager gets here only after
            // isInterstitialReady returned true. The new load right after moves lastLoadedIndex to
            // the next slot, so the next readiness check depends on that load.
            interstitials[lastLoadedIndex].show();
            loadInterstitials(); //preload next
            result = true;
        }

        return result;
    }

    // loads the next unit id in round-robin order
    public void loadInterstitials() {
        if (interstitialWeight > 0) {
            AdRequest request = buildRequest(testDevice);
            interstitials[nextIndex] = new InterstitialAd(currentActivity);
            interstitials[nextIndex].setAdListener(new AdListener() {
                public void onAdLoaded() {}

                public void onAdOpened() {}

                public void onAdClosed() {}

                public void onAdFailedToLoad(int errorCode) {
                    interstitialFailed = true;
                }

                public void onAdLeftApplication() {}
            });
            interstitials[nextIndex].setAdUnitId(interstitialUnitIds[nextIndex]);
            interstitials[nextIndex].loadAd(request);
            lastLoadedIndex = nextIndex;
            // Advances round-robin: with 3 ids, filling slot 2 wraps nextIndex back to 0.
            nextIndex = ++nextIndex == interstitials.length ? 0 : nextIndex;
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
        // bannerLoaded follows the listener: true after a load, false after a failure or a
        // destroy.
        return this.bannerWeight <= 0 ? false : bannerLoaded;
    }

    public void startBanner() {
        if (bannerWeight > 0) {
            loadBanner(currentActivity, true);
        }
    }

    @Override
    public View getBannerView() {
        View result = null;
        if (bannerWeight <= 0) {
        } else {
            if (adView != null) {
                makeBannerVisible();
            }
            result = adView;
        }

        return result;
    }

    public void makeBannerVisible() {
        if (bannerWeight > 0 && adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isVideoReady() {
        return false;
    }

    @Override
    public boolean showVideo(boolean userInitiated, String coinOrigin) {
        return false;
    }

    @Override
    public void resumeActivity(Activity currentActivity) {
        super.resumeActivity(currentActivity);
        if (adView != null) {
            adView.resume();
        } else if (bannerUnitId != null) {
            startBanner();
        }
    }

    @Override
    public void pauseActivity(Activity activity) {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void stopActivity(Activity activity) {
    }

    @Override
    public void destroyActivity(Activity activity) {
        // Only the activity that created the banner destroys it; afterwards the next resumed
        // activity builds a new view through startBanner.
        if (activity == hostActivity && adView != null) {
            adView.destroy();
            adView = null;
            hostActivity = null;
            bannerLoaded = false;
        }
    }

    @Override
    public boolean handleBackPressed(Activity activity) {
        return false;
    }
}

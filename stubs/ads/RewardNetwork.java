// Plain stand-in for the reward-video network "wUa", whose SDK the project lacks: no network. It
// offers the video slot while its video weight is above 0, and a shown video counts as one
// completed view, paid through AdManager.grantCoins(0, origin). Every other slot is never ready.
package ads;

import android.app.Activity;
import android.view.View;

public class RewardNetwork extends AdNetwork {

    public RewardNetwork(Activity activity, AdManager listener, String weights, String appId) {
        super(activity, listener, weights);
    }

    @Override
    public boolean isVideoReady() {
        return videoWeight > 0;
    }

    @Override
    public boolean showVideo(boolean userInitiated, String coinOrigin) {
        if (videoWeight <= 0) {
            return false;
        }
        listener.grantCoins(0, coinOrigin);
        return true;
    }

    @Override
    public boolean isInterstitialReady() {
        return false;
    }

    @Override
    public boolean showInterstitial(Activity activity, boolean userInitiated) {
        return false;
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
        return false;
    }

    @Override
    public View getBannerView() {
        return null;
    }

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
    public boolean handleBackPressed(Activity activity) {
        return false;
    }
}

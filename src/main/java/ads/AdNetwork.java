/*
 * Base type for each ad network the manager draws from. It parses the per-format weights that the
 * manager's draws test against zero and add up, and it tracks the activity later calls should use.
 * Subclasses answer readiness and show requests for each format and handle lifecycle events.
 */
package ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

public abstract class AdNetwork {
    /**
     * activity stays the one given to the constructor; currentActivity follows attach, set and
     * resume and ignores null.
     */
    protected Activity activity, currentActivity;
    protected String coinOrigin;
    protected AdManager listener;
    protected int interstitialWeight, rewardedWeight, bannerWeight, nativeWeight, videoWeight, extraWeight;
    protected SharedPreferences preferences;

    public AdNetwork(Activity activity, AdManager listener, String weights) {
        this.activity = activity;
        this.currentActivity = activity;
        this.listener = listener;
        // six comma-separated weights, one per ad format
        String[] parts = weights.split(",");
        // Example: "5,0,2,0,1,0" gives interstitial 5, rewarded 0, banner 2, native 0, video 1,
        // extra 0. Parts are not trimmed, so "5, 0" throws NumberFormatException. Fewer than six
        // parts throws ArrayIndexOutOfBoundsException, and the network is then never added.
        this.interstitialWeight = Integer.parseInt(parts[0]);
        this.rewardedWeight = Integer.parseInt(parts[1]);
        this.bannerWeight = Integer.parseInt(parts[2]);
        this.nativeWeight = Integer.parseInt(parts[3]);
        this.videoWeight = Integer.parseInt(parts[4]);
        this.extraWeight = Integer.parseInt(parts[5]);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * The three activity setters behave the same here; subclasses such as AdMob add work on
     * resume.
     */
    public void attachActivity(Activity currentActivity) {
        if (currentActivity != null) {
            this.currentActivity = currentActivity;
        }
    }

    public void setActivity(Activity currentActivity) {
        if (currentActivity != null) {
            this.currentActivity = currentActivity;
        }
    }

    public void resumeActivity(Activity currentActivity) {
        if (currentActivity != null) {
            this.currentActivity = currentActivity;
        }
    }

    public abstract boolean isInterstitialReady();

    public abstract boolean showInterstitial(Activity activity, boolean userInitiated);

    public abstract boolean isRewardedReady();

    public abstract boolean showRewarded(Activity activity, boolean userInitiated);

    public abstract boolean isBannerReady();

    public abstract View getBannerView();

    public abstract void pauseActivity(Activity activity);

    public abstract void stopActivity(Activity activity);

    public abstract boolean isVideoReady();

    public abstract boolean showVideo(boolean userInitiated, String coinOrigin);

    public abstract void destroyActivity(Activity activity);

    public abstract boolean handleBackPressed(Activity activity);
}

/*
 * Keeps one shared list of ad networks and decides which one shows each interstitial, rewarded ad,
 * video or banner. Every format uses the same draw: networks with a positive weight for that
 * format that also report ready are collected, and one is picked at random in proportion to its
 * weight. A network that fails to show leads to a new draw, up to five draws. Interstitials are
 * also throttled by a call counter and a minimum time since the last successful show. Lifecycle
 * calls are forwarded to every network in the order they were added, and the AdinCube network
 * calls grantCoins back to credit video rewards.
 */
package ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public class AdManager {
    private Activity activity;
    /**
     * counter counts showInterstitial calls since the last successful interstitial; minCount is
     * how high it must be before a draw is made.
     */
    private int minCount = 0, counter = 0;
    /**
     * lastShownTime is the wall-clock time of the last successful interstitial and is 0 until
     * then, so the very first call passes the time check.
     */
    private long minIntervalMillis, lastShownTime;
    private ArrayList<AdNetwork> networks;
    private SharedPreferences preferences;
    /**
     * Single shared manager, so every activity reaches the same network list and throttling state.
     */
    private static AdManager instance = null;
    private Random random = new Random();

    /**
     * A negative counter leaves the count at its default of 0.
     */
    private AdManager(Activity activity, int minCount, int minIntervalMillis, int counter, int autoPriority) {
        this.activity = activity;
        this.minCount = minCount;
        this.minIntervalMillis = minIntervalMillis;
        if (counter >= 0) {
            this.counter = counter;
        }
        this.networks = new ArrayList<>();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Only the first call builds the manager; later calls return it and ignore their arguments.
     * Seconds become milliseconds here, e.g. 30 becomes 30000.
     */
    public static AdManager getInstance(Activity activity, int minCount, int minIntervalSeconds, int counter) {
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager(activity, minCount, minIntervalSeconds * 1000, counter, -1);
        }

        return AdManager.instance;
    }

    /**
     * Each add method builds a network and appends it. List order does not change the odds of a
     * draw, but it decides the order of lifecycle forwarding and of handleBackPressed.
     */
    public void addAdMobNetwork(Activity activity, String weights, String[] interstitialIds, String bannerId, String testDeviceId) {
        this.networks.add(new AdMobNetwork(activity, this, weights, interstitialIds, bannerId, testDeviceId));
    }

    public void addTappxNetwork(Activity activity, String weights, String appKeyOrId) {
        this.networks.add(new TappxAdapter(activity, this, weights, appKeyOrId));
    }

    public void addChartboostNetwork(Activity activity, String weights, String appId, String appSignature) {
        this.networks.add(new ChartboostAdapter(activity, this, weights, appId, appSignature));
    }

    public void addCrossPromoNetwork(Activity activity, String weights, String listUrl) {
        this.networks.add(new CrossPromoAdapter(activity, this, weights, listUrl));
    }

    public void addAdinCubeNetwork(Activity activity, String weights, String appKeyOrId) {
        this.networks.add(new AdinCubeNetwork(activity, this, weights, appKeyOrId));
    }

    public void addDisabledNetwork(Activity activity, String weights, String appId) {
    }

    public void addRewardNetwork(Activity activity, String weights, String appId) {
        this.networks.add(new RewardNetwork(activity, this, weights, appId));
    }

    /**
     * Counts an event toward minCount without trying to show anything.
     */
    public void incrementCounter() {
        ++this.counter;
    }

    /**
     * If the show fails, counter stays near 999999999 and lastShownTime stays 0, so the next
     * ordinary showInterstitial also passes both checks.
     */
    public boolean forceShowInterstitial(Activity activity, HashSet<Class> exclude) {
        // makes the count and interval checks pass
        this.counter = 999999999;
        this.lastShownTime = 0;
        return showInterstitial(activity, exclude);
    }

    /**
     * The counter rises on every call, even when the time check fails, and resets only after a
     * successful show. Example: minCount 3, counter 0, interval passed: calls 1 and 2 reach counts
     * 1 and 2 and return false; call 3 reaches 3 and draws a network. An exception from a network
     * is printed and returned as false, with counter and lastShownTime left as they were.
     */
    public boolean showInterstitial(Activity activity, HashSet<Class> exclude) {
        boolean success = false;
        try {
            ++this.counter;
            if (System.currentTimeMillis() - this.lastShownTime >= this.minIntervalMillis) {
                if (this.counter >= this.minCount) {
                    success = pickInterstitial(activity, exclude);
                    if (success) {
                        this.counter = 0;
                        this.lastShownTime = System.currentTimeMillis();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    // weighted random choice among the ready networks, up to 5 attempts
    private boolean pickInterstitial(Activity activity, HashSet<Class> exclude) {
        boolean success = false;
        if (this.networks != null && this.networks.size() != 0) {
            int validCount = 0;
            // The first validCount slots of indices hold the list positions of eligible networks.
            // totalWeight is their weight sum and is positive whenever validCount is, because only
            // weights above 0 are counted, which nextInt requires.
            int[] indices = new int[this.networks.size()];
            int totalWeight = 0;
            for (int i = 0; i < this.networks.size(); ++i) {
                if (exclude == null || !exclude.contains(this.networks.get(i).getClass())) {
                    if (this.networks.get(i).interstitialWeight > 0 && this.networks.get(i).isInterstitialReady()) {
                        indices[validCount] = i;
                        totalWeight += this.networks.get(i).interstitialWeight;
                        ++validCount;
                    }
                }
            }
            if (validCount != 0) {
                // A failed show leads to a fresh draw, which may land on the same network again;
                // after five failures the method returns false.
                for (int attempt = 0; attempt < 5; ++attempt) {
                    // Each eligible network owns a band as wide as its weight. With weights 3 and
                    // 1, totalWeight is 4; targets 0 to 2 pick the first network, and target 3
                    // picks the second, because 3 + 0 <= 3 skips the first.
                    int target = this.random.nextInt(totalWeight);
                    int sum = 0;
                    for (int j = 0; j < validCount; ++j) {
                        int idx = indices[j];
                        if (this.networks.get(idx).interstitialWeight + sum <= target) {
                            sum += this.networks.get(idx).interstitialWeight;
                            continue;
                        }

                        if (this.networks.get(idx).showInterstitial(activity, true)) {
                            success = true;
                        }
                        // This break ends the current draw whether or not the show worked; success
                        // then decides whether to draw again.
                        break;
                    }
                    if (success) {
                        break;
                    }
                }
            }
        }
        return success;
    }

    public boolean showRewarded(Activity activity) {
        return pickRewarded(activity);
    }

    /**
     * Same weighted draw as pickInterstitial, on rewardedWeight and isRewardedReady, with no
     * exclusion set and no counter or interval throttling.
     */
    private boolean pickRewarded(Activity activity) {
        boolean success = false;
        if (this.networks != null && this.networks.size() != 0) {
            int validCount = 0;
            int[] indices = new int[this.networks.size()];
            int totalWeight = 0;
            for (int i = 0; i < this.networks.size(); ++i) {
                if (this.networks.get(i).rewardedWeight > 0 && this.networks.get(i).isRewardedReady()) {
                    indices[validCount] = i;
                    totalWeight += this.networks.get(i).rewardedWeight;
                    ++validCount;
                }
            }
            if (validCount != 0) {
                for (int attempt = 0; attempt < 5; ++attempt) {
                    int target = this.random.nextInt(totalWeight);
                    int sum = 0;
                    for (int j = 0; j < validCount; ++j) {
                        int idx = indices[j];
                        if (this.networks.get(idx).rewardedWeight + sum <= target) {
                            sum += this.networks.get(idx).rewardedWeight;
                            continue;
                        }
                        if (this.networks.get(idx).showRewarded(activity, true)) {
                            success = true;
                        }
                        break;
                    }
                    if (success) {
                        break;
                    }
                }
            }

        }
        return success;
    }

    /**
     * Same draw on bannerWeight and isBannerReady, but the chosen network's view is returned at
     * once, with no retry; that view may itself be null. The result is null only when no network
     * is eligible.
     */
    public View getBannerView(Activity activity) {
        View bannerView = null;
        if (this.networks != null && this.networks.size() != 0) {
            int validCount = 0;
            int[] indices = new int[this.networks.size()];
            int totalWeight = 0;
            for (int i = 0; i < this.networks.size(); ++i) {
                if (this.networks.get(i).bannerWeight > 0 && this.networks.get(i).isBannerReady()) {
                    indices[validCount] = i;
                    totalWeight += this.networks.get(i).bannerWeight;
                    ++validCount;
                }
            }
            if (validCount != 0) {
                for (int attempt = 0; attempt < 5; ++attempt) {
                    int target = this.random.nextInt(totalWeight);
                    int sum = 0;
                    for (int j = 0; j < validCount; ++j) {
                        int idx = indices[j];
                        if (this.networks.get(idx).bannerWeight + sum <= target) {
                            sum += this.networks.get(idx).bannerWeight;
                            continue;
                        }
                        return this.networks.get(idx).getBannerView();
                    }

                }

            }
        }

        return bannerView;
    }

    public boolean showVideo(String coinOrigin, HashSet<Class> exclude) {
        return pickVideo(coinOrigin, exclude);
    }

    /**
     * Video draw on videoWeight honouring the exclusion set; coinOrigin is passed to the network
     * as the coin origin.
     */
    public boolean pickVideo(String coinOrigin, HashSet<Class> exclude) {
        boolean success = false;
        if (this.networks != null && this.networks.size() != 0) {
            int validCount = 0;
            int[] indices = new int[this.networks.size()];
            int totalWeight = 0;
            for (int i = 0; i < this.networks.size(); ++i) {
                if (exclude == null || !exclude.contains(this.networks.get(i).getClass())) {
                    if (this.networks.get(i).videoWeight > 0 && this.networks.get(i).isVideoReady()) {
                        indices[validCount] = i;
                        totalWeight += this.networks.get(i).videoWeight;
                        ++validCount;
                    }
                }
            }
            if (validCount != 0) {
                for (int attempt = 0; attempt < 5; ++attempt) {
                    int target = this.random.nextInt(totalWeight);
                    int sum = 0;
                    for (int j = 0; j < validCount; ++j) {
                        int idx = indices[j];
                        if (this.networks.get(idx).videoWeight + sum <= target) {
                            sum += this.networks.get(idx).videoWeight;
                            continue;
                        }
                        // Unlike the other formats, the network gets coinOrigin rather than an
                        // activity, so it must show with an activity it already holds.
                        if (this.networks.get(idx).showVideo(true, coinOrigin)) {
                            success = true;
                        }
                        break;
                    }
                    if (success) {
                        break;
                    }
                }
            }
        }
        return success;
    }

    /**
     * In the networks shown, attach, set and resume all just replace currentActivity when the
     * argument is non-null.
     */
    public void attachActivity(Activity activity) {
        for (int i = 0; i < this.networks.size(); ++i) {
            this.networks.get(i).attachActivity(activity);
        }
    }

    public void setActivity(Activity activity) {
        for (int i = 0; i < this.networks.size(); ++i) {
            this.networks.get(i).setActivity(activity);
        }
    }

    /**
     * A null activity keeps the stored one but is still forwarded. The stored activity is what
     * grantCoins uses for the pay-per-view lookup.
     */
    public void resumeActivity(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
        for (int i = 0; i < this.networks.size(); ++i) {
            this.networks.get(i).resumeActivity(activity);
        }
    }

    public void pauseActivity(Activity activity) {
        for (int i = 0; i < this.networks.size(); ++i) {
            this.networks.get(i).pauseActivity(activity);
        }
    }

    public void stopActivity(Activity activity) {
        for (int i = 0; i < this.networks.size(); ++i) {
            this.networks.get(i).stopActivity(activity);
        }
    }

    /**
     * AdMob destroys its banner only when this is the activity that created it.
     */
    public void destroyActivity(Activity activity) {
        for (int i = 0; i < this.networks.size(); ++i) {
            this.networks.get(i).destroyActivity(activity);
        }
    }

    /**
     * Stops at the first network that handles the back press, so later networks are not asked.
     */
    public boolean handleBackPressed(Activity activity) {
        boolean result = false;
        for (int i = 0; i < this.networks.size(); ++i) {
            if (this.networks.get(i).handleBackPressed(activity)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Only index 0 does anything: the pay-per-view amount is added to the saved KEY_COINS_VIDEOS
     * total, e.g. 40 stored plus 10 per view saves 50. The listeners are then notified with that
     * amount and the origin. commit writes synchronously, so the saved total is updated before
     * notifyReward runs. Other indices are ignored.
     */
    public void grantCoins(int index, String coinOrigin) {
        switch (index) {
            case 0: {
                if (preferences != null) {
                    preferences.edit().putInt("KEY_COINS_VIDEOS", preferences.getInt("KEY_COINS_VIDEOS", 0) + AdsManager.getPayPerView(this.activity)).commit();
                }
                AdsManager.notifyReward(index, AdsManager.getPayPerView(this.activity), coinOrigin);
                break;
            }
        }
    }
}

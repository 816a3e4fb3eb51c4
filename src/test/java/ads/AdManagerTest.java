/*
 * Robolectric tests of how AdManager picks and shows ads. Each test uses freshly reset app state
 * and a set-up plain Activity. A test builds a manager with getInstance, adds networks with
 * six-weight strings, then calls a show method or getBannerView and checks the result. The set
 * passed to a show call names network classes to leave out of the pick; null leaves nothing out.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Wraps one network class in a set, the form the show calls take for networks to keep out.
     */
    private static HashSet<Class> without(Class network) {
        return new HashSet<Class>(Collections.singleton(network));
    }

    @Test
    public void interstitialNeedsTheCountAndTheIntervalAndOnlyAShowResetsThem() throws Exception {
        // With 2 and 1 as arguments, the trace below shows an interstitial only on every second
        // request, and only once a second has passed since the last show.
        AdManager ads = AdManager.getInstance(activity, 2, 1, 0);
        ads.addTappxNetwork(activity, "1,0,0,0,0,0", "tappx");
        assertFalse(ads.showInterstitial(activity, null));
        // Count and interval are met, but the only network is kept out: the failed pick resets nothing.
        assertFalse(ads.showInterstitial(activity, without(TappxAdapter.class)));
        // Third request: count and interval are met and the pick succeeds, so it shows and
        // restarts both the count and the interval clock.
        assertTrue(ads.showInterstitial(activity, null));
        // Just over one second, so the interval is met again.
        Thread.sleep(1010);
        // After the reset the first request only counts; the second reaches the count with the
        // interval met and shows.
        assertFalse(ads.showInterstitial(activity, null));
        assertTrue(ads.showInterstitial(activity, null));
        assertFalse(ads.showInterstitial(activity, null));
        // The count is met again, the interval since the last show is not.
        assertFalse(ads.showInterstitial(activity, null));
    }

    @Test
    public void videoIsNeverDrawnFromAZeroWeightOrAnExcludedNetwork() {
        AdManager ads = AdManager.getInstance(activity, 0, 0, 0);
        // The fifth weight is 0, so this network cannot serve a video even though every other slot
        // is on.
        ads.addRewardNetwork(activity, "1,1,1,1,0,1", "noVideo");
        assertFalse(ads.showVideo("Tienda", null));
        // Only the fifth weight is set, at 3. Excluding its class leaves nothing to draw from, and
        // the call after that, with no exclusions, succeeds.
        ads.addRewardNetwork(activity, "0,0,0,0,3,0", "video");
        assertFalse(ads.showVideo("Tienda", without(RewardNetwork.class)));
        assertTrue(ads.showVideo("Tienda", null));
        // One successful video stores 1 under KEY_COINS_VIDEOS in the default preferences.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("KEY_COINS_VIDEOS", 0));
    }

    @Test
    public void aFailedAdMobLoadIsAskedAgainWhenAnInterstitialIsNextWanted() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // No active network, so the first load fails. Once the saved network info is restored, the
        // next interstitial request must load again and show.
        connectivity.setActiveNetworkInfo(null);
        AdManager ads = AdManager.getInstance(activity, 0, 0, 0);
        ads.addAdMobNetwork(activity, "1,0,0,0,0,0", new String[] {"inter"}, null, null);
        assertFalse(ads.showInterstitial(activity, null));
        connectivity.setActiveNetworkInfo(online);
        assertTrue(ads.showInterstitial(activity, null));
    }

    @Test
    public void aNetworkEnabledForRewardedOrBannerAloneStartsAndLoadsIt() {
        AdManager ads = AdManager.getInstance(activity, 0, 0, 0);
        // Each network has a single nonzero weight, in the second and third slots, so its
        // interstitial weight is 0.
        ads.addChartboostNetwork(activity, "0,1,0,0,0,0", "cb", "sig");
        ads.addTappxNetwork(activity, "0,0,1,0,0,0", "tappx");
        ads.setActivity(activity); // a screen's start: Chartboost caches its more-apps page
        assertTrue(ads.showRewarded(activity));
        assertNotNull(ads.getBannerView(activity));
    }
}

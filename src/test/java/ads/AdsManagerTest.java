/*
 * Robolectric tests of AdsManager's setup from a parameter table, and of how screens hand their
 * lifecycle to the shared AdManager kept in AdsManager.controller. setUpAds drives the two-step
 * setup and waits up to ten seconds for the fetch in between. One test serves a config file from a
 * loopback HttpServer to see which served lines override the table's defaults and which networks
 * get built. The others step real screens through their lifecycle with the default TABLE and check
 * caching, Back handling, banners and controller.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.laser.level.LaserLevelActivity;
import app.laser.level.aaActSplash;
import app.laser.level.aaasokdfamp;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.sun.net.httpserver.HttpServer;
import elvelio.a.data.GameActivity;
import elvelio.a.data.LevelSelectActivity;
import elvelio.mi.piano.miapa;
import elvelio.share.game.CoinZoneActivity;
import elvelio.share.game.LaserMenuActivity;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    // An AdMob banner, a Chartboost interstitial and a wUa video.
    private static final Object[][] TABLE = {{"PARAMS", null, 15, 3, 20, 1, 0, 2},
            {"wAm", "0,0,1,0,0,0", "inter", "banner"}, {"wCb", "1,0,0,0,0,0", "cb", "sig"}, {"wUa", "0,0,0,0,1,0", "app"}};

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    /** Runs the real setup: the first call starts the fetch, the call after it builds the networks. */
    private static AdManager setUpAds(Activity activity, Object[][] table) throws Exception {
        // Clearing both flags makes setup take its first-call path even if an earlier test left
        // them set.
        AppState.set(AdsManager.class, "starting", false);
        AppState.set(AdsManager.class, "initialized", false);
        AdsManager.setup(activity, table);
        long end = System.currentTimeMillis() + 10000;
        // The fetch ends off the test thread; poll every 5 ms and fail the test once ten seconds
        // have passed.
        while (!(Boolean) AppState.get(AdsManager.class, "initialized")) {
            assertTrue("config fetch did not end", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        AdsManager.setup(activity, table);
        return AdsManager.controller;
    }

    @Test
    public void servedLinesOverrideTheTableDefaultsAndNonZeroWeightsBuildTheNetworks() throws Exception {
        // The '#' line and the blank line carry no setting. wCb's served weights are all zero,
        // which is why only two networks are built at the end.
        byte[] body = ("# p_ppv:99\n\np_ppv:7\np_msib:40:1\np_nsli:9\nwCb:0,0,0,0,0,0\np_it:x\np_ct:8\n").getBytes("UTF-8");
        // Port 0 lets the system choose a free port, read back through getAddress to build the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/adv.txt", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // clone is shallow, so row 0 is replaced by a new array rather than edited, leaving
        // TABLE's own first row intact for the other tests.
        Object[][] table = TABLE.clone();
        InetSocketAddress address = server.getAddress();
        // The asserts below tie the table numbers 20, 1 and 3 to p_msib, p_it and p_ct when no
        // served value is applied.
        table[0] = new Object[] {"PARAMS", new URL("http", address.getAddress().getHostAddress(), address.getPort(), "/adv.txt").toString(), 15, 3, 20, 1, 0, 2};
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        try {
            setUpAds(activity, table);
        } finally {
            server.stop(0);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(7, prefs.getInt("p_ppv", 0));
        assertFalse(prefs.contains("# p_ppv"));
        assertEquals(20, prefs.getInt("p_msib", 0)); // a second ':' skips the line
        assertEquals(9, prefs.getInt("p_nsli", 0));
        assertEquals(1, prefs.getInt("p_it", 0)); // not a number: the read stops here
        assertEquals(3, prefs.getInt("p_ct", 0));
        // wAm was not served, so it keeps the table's weight string.
        assertEquals("0,0,1,0,0,0", prefs.getString("wAm", null));
        // networks is private, so reflection reads it to list the class of each built network in
        // order.
        Field networks = AdManager.class.getDeclaredField("networks");
        networks.setAccessible(true);
        List<Class<?>> built = new ArrayList<>();
        for (Object network : (List<?>) networks.get(AdsManager.controller)) {
            built.add(network.getClass());
        }
        // wAm yields AdMobNetwork and wUa yields RewardNetwork; wCb, zeroed by the served line,
        // yields nothing.
        assertEquals(Arrays.asList(AdMobNetwork.class, RewardNetwork.class), built);
    }

    @Test
    public void screenHooksReachTheNetworks() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(LevelSelectActivity.class, CoinZoneActivity.class, GameActivity.class)) {
            AppState.reset();
            // Each screen is created before setup runs, so its networks first reach it at start.
            AppState.set(AdsManager.class, "initialized", false);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).create();
            Activity activity = controller.get();
            AdManager ads = setUpAds(activity, TABLE);
            assertFalse(Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT));
            controller.start(); // AdsManager.onStart: setActivity caches
            assertTrue(screen.getName(), Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT));
            // The interstitial cached at start is shown; the first Back below closes it.
            assertTrue(AdsManager.forceShowInterstitial(activity, null));
            controller.resume();
            activity.onBackPressed(); // Chartboost closes its ad and takes Back: the screen stays
            assertFalse(screen.getName(), activity.isFinishing());
            activity.onBackPressed(); // no network takes it now: the screen goes
            assertTrue(activity.isFinishing());
            controller.pause().stop();
            // A pause starts no network again: Chartboost caches nothing after the shown ad.
            assertFalse(screen.getName(), Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT));
            // The banner for this screen is still there after stop; only destroy removes it.
            assertNotNull(ads.getBannerView(activity));
            controller.destroy(); // AdsManager.onDestroy: destroyActivity frees the banner of its screen
            assertNull(ads.getBannerView(activity));
            // The next screen to resume gets a new banner.
            assertNotNull(ads.getBannerView(Robolectric.buildActivity(screen).setup().get()));
        }
    }

    @Test
    public void everyScreenPausesAndResumesBeforeAndAfterTheAdSetup() throws Exception {
        // Every screen runs its full lifecycle twice. The first time there is no ad setup, and no
        // hook may create a controller. The second time setup runs first, and the hooks must leave
        // controller in place.
        for (boolean ready : new boolean[] {false, true}) {
            for (Class<? extends Activity> screen : Arrays.asList(aaasokdfamp.class, LaserMenuActivity.class,
                    LaserLevelActivity.class, CoinZoneActivity.class, GameActivity.class, LevelSelectActivity.class,
                    miapa.class, aaActSplash.class)) {
                AppState.reset();
                AppState.set(AdsManager.class, "initialized", false);
                if (ready) {
                    setUpAds(Robolectric.buildActivity(Activity.class).get(), TABLE);
                }
                // Pause, resume and pause again exercise resuming after a pause before the screen
                // is stopped and destroyed.
                Robolectric.buildActivity(screen).setup().pause().resume().pause().stop().destroy();
                assertEquals(screen.getName(), ready, AdsManager.controller != null);
            }
        }
    }
}

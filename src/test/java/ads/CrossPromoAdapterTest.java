/*
 * Tests the cross-promotion network that AdManager builds over PromoAds, with a PromoServer
 * serving a one-line list holding a single interstitial. One test shows the loaded promo, checks
 * that AdActivity is started and that a new load follows. The other checks that an all-zero weight
 * string never sets the list URL. With no URL PromoAds loads nothing, and no interstitial can
 * show.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import promo.ads.AdActivity;
import promo.ads.PromoAds;
import testing.AppState;
import testing.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoAdapterTest {
    private PromoServer promo;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        promo = new PromoServer("interstitial|U/a.png|com.a\n");
    }

    @After
    public void tearDown() {
        // The server stops after every test so each setUp starts a fresh one.
        promo.server.stop(0);
    }

    @Test
    public void theDrawShowsTheLoadedPromoAndLoadsTheNext() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = AdManager.getInstance(activity, 0, 0, 0);
        manager.addCrossPromoNetwork(activity, "1,0,0,0,0,0", promo.url + "/list");
        // The list read and image download run on a background thread; wait for them before asking
        // for an interstitial.
        PromoServer.awaitLoad();

        assertTrue(manager.showInterstitial(activity, null));
        assertEquals(AdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // This wait covers the load started by the show, after which PromoAds again reports a
        // ready interstitial.
        PromoServer.awaitLoad();
        assertTrue(PromoAds.isReady());
    }

    @Test
    public void withoutInterstitialWeightThePromoListIsNotRead() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = AdManager.getInstance(activity, 0, 0, 0);
        manager.addCrossPromoNetwork(activity, "0,0,0,0,0,0", promo.url + "/list");
        // listUrl is set only by PromoAds.init; null here means init never ran, so load returns at
        // once.
        assertNull(AppState.get(PromoAds.class, "listUrl"));
        assertFalse(manager.showInterstitial(activity, null));
    }
}

/*
 * Checks that PromoAds loads interstitials from a promo list and shows each one once, in list
 * order. Each line reads type|image URL|package|referrer suffix|search terms. A line whose image
 * does not decode, and the icon line, stay out of the interstitial queue. init starts a background
 * load that awaitLoad waits out. show then starts AdActivity with the entry's image bytes, the
 * package plus suffix as gpurl, and any terms as sterms.
 */
package promo.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppState;
import testing.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class PromoAdsTest {
    /**
     * Assigned by the test; tearDown stops its server.
     */
    private PromoServer promo;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @After
    public void tearDown() {
        promo.server.stop(0);
    }

    @Test
    public void eachLoadedInterstitialShowsOnceWithItsStoreLink() throws Exception {
        promo = new PromoServer("interstitial|U/no.png|com.broken\n"
                + "interstitial|U/a.png|com.a|&referrer=x\n"
                + "icon|U/a.png|com.icon\n"
                + "interstitial|U/a.png|com.b||puzzle games\n");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromoAds.init(activity, promo.url + "/list");
        PromoServer.awaitLoad();
        // Two lines yield interstitials, so the queue is ready.
        assertTrue(PromoAds.isReady());

        PromoAds.show();
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), first.getComponent().getClassName());
        assertArrayEquals(PromoServer.png(), first.getByteArrayExtra("image"));
        assertEquals("com.a&referrer=x", first.getStringExtra("gpurl"));
        // An empty or absent fifth field adds no sterms extra.
        assertFalse(first.hasExtra("sterms"));
        PromoAds.show();
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.b", second.getStringExtra("gpurl"));
        assertEquals("puzzle games", second.getStringExtra("sterms"));

        // Both entries have been shown, so nothing is ready and show starts no activity.
        assertFalse(PromoAds.isReady());
        PromoAds.show();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

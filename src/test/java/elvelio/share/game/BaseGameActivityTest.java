/*
 * Checks the mini-ads row on the aaasokdfamp menu screen. A loopback PromoServer serves a promo
 * list, PromoAds loads it in the background, and the row is rebuilt from the loaded icons when the
 * screen resumes. The test needs the p_nma preference at 1 before the screen is built. It also
 * needs awaitLoad to finish before the pause and resume that fill the row.
 */
package elvelio.share.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import app.laser.level.aaasokdfamp;
import classic.bubbleshooter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import promo.ads.PromoAds;
import testing.AppState;
import testing.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class BaseGameActivityTest {
    /**
     * Created inside the test rather than in setUp, so tearDown relies on the test having assigned
     * it.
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
    public void miniAdsRowHoldsTheLoadedIconsBetweenSpacesOnlyWhileTheFlagIsOn() throws Exception {
        // Three icon lines, one of them pointing at bytes that are not an image, so only two icons
        // load.
        promo = new PromoServer("icon|U/a.png|com.a\nicon|U/no.png|com.broken\nicon|U/a.png|com.b\n");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putInt("p_nma", 1).commit();
        ActivityController<aaasokdfamp> menu = Robolectric.buildActivity(aaasokdfamp.class).setup();
        PromoAds.init(menu.get(), promo.url + "/list");
        PromoServer.awaitLoad();
        // The row is filled on resume, so a pause and resume after the load is what makes the
        // loaded icons appear.
        menu.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout row = menu.get().findViewById(R.id.mp_ll_miniads);
        // Two icons give five children: a Space before, between and after them, each Space with
        // weight 1 so the icons are spread evenly across the row.
        assertEquals(5, row.getChildCount());
        for (int i = 0; i < 5; i++) {
            View child = row.getChildAt(i);
            assertEquals(i % 2 == 0 ? Space.class : ImageView.class, child.getClass());
            if (i % 2 == 0) assertEquals(1f, ((LinearLayout.LayoutParams) child.getLayoutParams()).weight, 0f);
        }
        menu.pause();
        // Pausing empties the row.
        assertEquals(0, row.getChildCount());
        prefs.edit().putInt("p_nma", 0).commit();
        menu.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // With p_nma back at 0, the resume leaves the row empty.
        assertEquals(0, row.getChildCount());
    }
}

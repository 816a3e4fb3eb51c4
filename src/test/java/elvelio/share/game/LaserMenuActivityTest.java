/*
 * Checks how LaserMenuActivity unlocks lasers by coin total. Each button in the jl_ll_buttons_1
 * row has a cost. A laser whose cost is above the "monedas" total shows a dialog with that cost
 * instead of starting LaserLevelActivity. Unlocked lasers are saved as bits in "laser_blocked".
 * The total is set in preferences before the menu is built, and aaasokdfamp.addCoins raises it
 * while the menu is shown.
 */
package elvelio.share.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.laser.level.LaserLevelActivity;
import app.laser.level.aaasokdfamp;
import classic.bubbleshooter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class LaserMenuActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets the total first because the menu reads it while it is created.
     */
    private LaserMenuActivity openMenuWithCoins(int coins) {
        prefs.edit().putInt("monedas", coins).commit();
        return Robolectric.buildActivity(LaserMenuActivity.class).setup().get();
    }

    /**
     * Clicks the child of the row at position laser, then idles the main looper so any dialog the
     * click posts is shown.
     */
    private void clickLaser(LaserMenuActivity menu, int laser) {
        ((LinearLayout) menu.findViewById(R.id.jl_ll_buttons_1)).getChildAt(laser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void below150CoinsOnlyLaser0OpensAndALockedLaserShowsItsCost() {
        LaserMenuActivity menu = openMenuWithCoins(149);
        clickLaser(menu, 1);
        // At 149 coins, laser 1 starts nothing and its dialog names its 150-coin cost; laser 4
        // names 1500.
        assertNull(shadowOf(menu).getNextStartedActivity());
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(locked.isShowing());
        assertEquals("You need 150 coins to unlock this laser.", shadowOf(locked).getMessage().toString());
        clickLaser(menu, 4);
        assertEquals("You need 1500 coins to unlock this laser.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Laser 0 needs no coins, so it opens the level, and no unlock bit is saved.
        clickLaser(menu, 0);
        assertEquals(LaserLevelActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, prefs.getInt("laser_blocked", 0));
    }

    @Test
    public void reachingACostUnlocksThatLaserAndSavesItsBit() {
        LaserMenuActivity menu = openMenuWithCoins(300);
        // At 300 coins, lasers 1 and 2 are unlocked and saved as bit 1 << laser: 2 | 4 = 6. Laser
        // 3 stays locked.
        assertEquals(2 | 4, prefs.getInt("laser_blocked", 0));
        clickLaser(menu, 3);
        assertNull(shadowOf(menu).getNextStartedActivity());
        clickLaser(menu, 2);
        assertEquals(LaserLevelActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // The static unlockedCount, which reset sets to 0, now counts those two lasers.
        assertEquals(2, LaserMenuActivity.unlockedCount);
    }

    @Test
    public void aLaserUnlockedWhileTheMenuWasCoveredShowsItsUnlockedArtOnResume() {
        ActivityController<LaserMenuActivity> menu = Robolectric.buildActivity(LaserMenuActivity.class).setup();
        // The coins change while the screen is paused, so only the resume can refresh the art.
        menu.pause();
        prefs.edit().putInt("monedas", 150).commit();
        menu.resume();
        // The resumed menu's laser 1 art must match that of a menu built fresh with 150 coins.
        assertTrue(laserArt(menu.get(), 1).sameAs(laserArt(openMenuWithCoins(150), 1)));
    }

    /**
     * Reads the bitmap shown by a laser button, which requires the button's drawable to be a
     * BitmapDrawable.
     */
    private static Bitmap laserArt(LaserMenuActivity menu, int laser) {
        return ((BitmapDrawable) ((ImageView) ((LinearLayout) menu.findViewById(R.id.jl_ll_buttons_1)).getChildAt(laser)).getDrawable()).getBitmap();
    }

    @Test
    public void addCoinsCrossingACostShowsTheNewLasersDialog() {
        LaserMenuActivity menu = openMenuWithCoins(140);
        // 140 + 5 = 145 is still below 150, so no dialog appears. The next 5 reach 150, and
        // crossing that cost shows the new-lasers dialog.
        aaasokdfamp.addCoins(menu, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        aaasokdfamp.addCoins(menu, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New lasers unlocked!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(150, aaasokdfamp.getCoins(menu));
    }
}

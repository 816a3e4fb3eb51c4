/*
 * Exercises the main menu activity aaasokdfamp. Each button row's second child and the store icon
 * start their targets, and the info dialog closes on any touch or key. Back opens an exit dialog
 * whose three buttons dismiss, share or finish. The static coin and score helpers store totals in
 * default shared preferences. Each test rebuilds the menu after AppState.reset, so coins and
 * counters start from zero.
 */
package app.laser.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import classic.bubbleshooter.R;
import elvelio.a.data.GameActivity;
import elvelio.a.util.PrefsManager;
import elvelio.mi.piano.miapa;
import elvelio.share.game.CoinZoneActivity;
import elvelio.share.game.LaserMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class aaasokdfampTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Each row is a LinearLayout whose child at index 1 is the clickable button.
     * getNextStartedActivity consumes the intent, so each call sees only its own click's start,
     * and a click that starts nothing makes it throw.
     */
    private static String clickAndGetStarted(aaasokdfamp menu, int row) {
        ((LinearLayout) menu.findViewById(row)).getChildAt(1).performClick();
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper, such as the dismissal, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsOpenTheLaserMenuTheGameThePianoAndTheCoinZone() {
        aaasokdfamp menu = Robolectric.buildActivity(aaasokdfamp.class).setup().get();
        assertEquals(LaserMenuActivity.class.getName(), clickAndGetStarted(menu, R.id.mp_ll_buttons_1));
        assertEquals(GameActivity.class.getName(), clickAndGetStarted(menu, R.id.mp_ll_buttons_2));
        assertEquals(miapa.class.getName(), clickAndGetStarted(menu, R.id.mp_ll_buttons_3));
        menu.findViewById(R.id.mp_iv_store).performClick();
        assertEquals(CoinZoneActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInfoDialogClosesOnAnyTouchOrKey() {
        aaasokdfamp menu = Robolectric.buildActivity(aaasokdfamp.class).setup().get();
        menu.findViewById(R.id.mp_iv_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // A lone ACTION_DOWN at (5,5) must be enough; no up event follows.
        info.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(info.isShowing());
        menu.findViewById(R.id.mp_iv_info).performClick();
        // Volume-up, a key the system normally handles itself, still has to close the dialog.
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(info.isShowing());
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsCloseShareOrOnlyDismiss() {
        aaasokdfamp menu = Robolectric.buildActivity(aaasokdfamp.class).setup().get();
        menu.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Each back press counts one exit-dialog impression for the session, so the counter reads
        // 1 and then 2.
        assertEquals(1, prefs.getInt("IMPRES_END_THIS_SS", 0));
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        assertEquals(2, prefs.getInt("IMPRES_END_THIS_SS", 0));
        // The neutral button shares: the chooser wraps an intent whose text ends with the app's
        // store page address.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=classic.bubbleshooter"));

        menu.onBackPressed();
        // Only the positive button finishes the menu; the negative one merely dismissed.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void addCoinsSavesTheTotalAndCountsItForTheSession() {
        aaasokdfamp menu = Robolectric.buildActivity(aaasokdfamp.class).setup().get();
        PrefsManager.getInstance(menu);
        aaasokdfamp.saveCoins(menu, 40);
        // 40 saved plus 15 added gives 55, both returned and stored under monedas. Only the 15
        // added counts toward the session total, because saveCoins set the base without counting
        // it.
        assertEquals(55, aaasokdfamp.addCoins(menu, 15));
        assertEquals(55, prefs.getInt("monedas", 0));
        assertEquals(15, prefs.getInt("N_COINS_SESSION", 0));
    }

    @Test
    public void aNewBestLevelPays15CoinsOr30ForArcadeAndAReplayNothing() {
        aaasokdfamp menu = Robolectric.buildActivity(aaasokdfamp.class).setup().get();
        // The first 3 is a new best and pays 15 coins; repeating 3 and then a lower 2 pay nothing
        // and leave the best at 3.
        aaasokdfamp.saveBallScore(menu, 3);
        aaasokdfamp.saveBallScore(menu, 3);
        aaasokdfamp.saveBallScore(menu, 2);
        assertEquals(3, prefs.getInt("max_nivel_bolas", 0));
        assertEquals(15, aaasokdfamp.getCoins(menu));
        // Arcade level 1 is a new best paying 30, taking coins from 15 to 45; its replay adds
        // nothing.
        aaasokdfamp.saveArcadeScore(menu, 1);
        aaasokdfamp.saveArcadeScore(menu, 1);
        assertEquals(45, aaasokdfamp.getCoins(menu));
    }
}

/*
 * Drives CoinZoneActivity, where the player earns coins from a reward video or by sharing a store
 * link, and checks both the coin preferences and the shown total. Coins live in the default shared
 * preferences under "monedas" and "KEY_COINS_VIDEOS", so each test seeds them before open() builds
 * the screen. Share apps are faked by registering an ACTION_SEND activity in the shadow package
 * manager. Share payouts are driven by calling onActivityResult by hand with each button's request
 * code.
 */
package elvelio.share.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.laser.level.aaasokdfamp;
import classic.bubbleshooter.R;
import elvelio.a.util.GameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class CoinZoneActivityTest {
    private CoinZoneActivity zone;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the screen only after the test has set its preferences, since the screen reads them
     * while it is created.
     */
    private void open() {
        zone = Robolectric.buildActivity(CoinZoneActivity.class).setup().get();
    }

    /**
     * Makes pkg resolvable as a text/plain share target by adding an activity named pkg + ".Share"
     * that handles ACTION_SEND.
     */
    private static void install(String pkg) throws Exception {
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    /**
     * The first child of each button row is the clickable button; returns the activity the click
     * started for a result, or null if it started none.
     */
    private ShadowActivity.IntentForResult clickButtonIn(int row) {
        ((LinearLayout) zone.findViewById(row)).getChildAt(0).performClick();
        return shadowOf(zone).getNextStartedActivityForResult();
    }

    @Test
    public void videoFromTheWuaNetworkPaysThePerViewCoinsIntoTheShownTotal() {
        // As the remote config leaves them: a video weight for wUa and 7 coins a view.
        prefs.edit().putString("wUa", "0,0,0,0,5,0").putInt("p_ppv", 7).putInt("monedas", 10).commit();
        open();
        clickButtonIn(R.id.t_ll_buttons_1);
        // The view pays p_ppv once: 7 goes into the video counter and 10 + 7 = 17 into the total,
        // which the screen shows at once.
        assertEquals(7, prefs.getInt("KEY_COINS_VIDEOS", 0));
        assertEquals(17, prefs.getInt("monedas", 0));
        assertEquals("17", ((TextView) zone.findViewById(R.id.t_tv_ncoins)).getText().toString());
    }

    @Test
    public void videoWithNoReadyNetworkSaysThereIsNone() {
        open();
        clickButtonIn(R.id.t_ll_buttons_1);
        // The dialog only appears after the main looper is idled, so it is idled before being
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(zone.getString(R.string.asokdf_text_no_video), shadowOf(dialog).getMessage().toString());
        // No ready video means no payout.
        assertEquals(0, prefs.getInt("KEY_COINS_VIDEOS", 0));
    }

    @Test
    public void aShareButtonWhoseAppIsMissingAsksToInstallIt() {
        open();
        // With no app installed, no activity starts; a toast names the missing app instead.
        assertNull(clickButtonIn(R.id.t_ll_buttons_wa));
        assertEquals("You must install Whatsapp before sharing with Whatsapp", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareGoesToItsAppWithTheLinkAndPays20CoinsOncePerNetwork() throws Exception {
        install("com.whatsapp");
        install("com.facebook.katana");
        open();
        ShadowActivity.IntentForResult whatsapp = clickButtonIn(R.id.t_ll_buttons_wa);
        // Each share button starts its app for a result under its own request code, and the
        // payouts below are keyed by these codes.
        assertEquals(88404, whatsapp.requestCode);
        assertEquals("com.whatsapp", whatsapp.intent.getComponent().getPackageName());
        // The shared text carries the app's store link with its tracking parameters.
        assertTrue(whatsapp.intent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="
                + "classic.bubbleshooter&utm_source=L_1_16&utm_medium=sc_coin_zone&utm_campaign=SHARE"));
        // This share attaches a stream, while the one started next does not.
        assertNotNull(whatsapp.intent.getParcelableExtra(Intent.EXTRA_STREAM));
        ShadowActivity.IntentForResult facebook = clickButtonIn(R.id.t_ll_buttons_2);
        assertEquals(88402, facebook.requestCode);
        assertNull(facebook.intent.getParcelableExtra(Intent.EXTRA_STREAM));

        // The first successful result for 88404 pays 20 coins; a repeat pays nothing and shows the
        // only-one-share toast instead.
        zone.onActivityResult(88404, Activity.RESULT_OK, null);
        assertEquals("20", ((TextView) zone.findViewById(R.id.t_tv_ncoins)).getText().toString());
        zone.onActivityResult(88404, Activity.RESULT_OK, null);
        assertEquals(20, aaasokdfamp.getCoins(zone));
        assertEquals(zone.getString(R.string.asokdf_share_only_1_share), ShadowToast.getTextOfLatestToast());
        // A cancelled result for 88403 pays nothing, but a successful one then pays 20 more (20 +
        // 20 = 40), so the one-payout limit holds per request code.
        zone.onActivityResult(88403, Activity.RESULT_CANCELED, null);
        assertEquals(20, aaasokdfamp.getCoins(zone));
        zone.onActivityResult(88403, Activity.RESULT_OK, null);
        assertEquals(40, aaasokdfamp.getCoins(zone));
    }

    @Test
    public void backGoesBackToTheScreenThatOpenedIt() {
        aaasokdfamp menu = Robolectric.buildActivity(aaasokdfamp.class).setup().get();
        // The menu opens the zone through GameUtils.openActivity, and open() then builds the zone
        // itself. Back is then expected to start the menu again and finish the zone.
        GameUtils.openActivity(menu, CoinZoneActivity.class);
        open();
        zone.onBackPressed();
        assertEquals(aaasokdfamp.class.getName(), shadowOf(zone).getNextStartedActivity().getComponent().getClassName());
        assertTrue(zone.isFinishing());
    }
}

/*
 * Robolectric tests of the laser screen, opened the way a user opens it. Coins are stored under
 * "monedas", the laser menu is built, one of its laser buttons is clicked, and the intent it
 * records opens LaserLevelActivity. Helpers read private fields up the class chain, send touches
 * to the fire button, and poll the camera's flash mode for up to two seconds. The tests cover
 * firing feedback, the sound, vibra and brilla toggles, when rate and share prompts appear, the
 * share dialog, share rewards, the coin toast from another thread and navigation.
 */
package app.laser.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import classic.bubbleshooter.R;
import elvelio.a.data.GameActivity;
import elvelio.a.util.GameUtils;
import elvelio.share.game.LaserMenuActivity;
import elvelio.share.game.ShareManager;
import elvelio.share.game.SoundManager;
import elvelio.share.game.BaseGameActivity;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import telvavan.util.MiAnalyticsTracker;
import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class LaserLevelActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // These are the application's default preferences, the same ones the screens and the
        // asserts read.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Opens the laser screen the way the laser menu does, with the given coins and laser. */
    private LaserLevelActivity openLaser(int coins, int laser) {
        return openLaserScreen(coins, laser).get();
    }

    private ActivityController<LaserLevelActivity> openLaserScreen(int coins, int laser) {
        // Coins are written before the menu is built, so the menu and the laser screen it opens
        // both read this amount.
        prefs.edit().putInt("monedas", coins).commit();
        // Clicking the laser-th child of the first button row makes the menu record an intent
        // instead of starting a screen; that intent builds the laser screen.
        LaserMenuActivity menu = Robolectric.buildActivity(LaserMenuActivity.class).setup().get();
        ((LinearLayout) menu.findViewById(R.id.jl_ll_buttons_1)).getChildAt(laser).performClick();
        return Robolectric.buildActivity(LaserLevelActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    private static Object field(Object owner, String name) throws Exception {
        // Walks from the runtime class up through its superclasses until one declares the field.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
    }

    private static void touch(View view, int action) {
        // One-pointer event at (1, 1), inside the view and timed now, dispatched to the view
        // directly rather than through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    private static String flashModeWithin(Camera camera, String wanted) throws Exception {
        long end = System.currentTimeMillis() + 2000;
        // Poll every 5 ms for up to two seconds, then return whatever mode is set, so a timeout
        // shows the actual value in the assert.
        while (!wanted.equals(camera.getParameters().getFlashMode()) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        return camera.getParameters().getFlashMode();
    }

    @Test
    public void firingShowsTheBeamPlaysVibratesAndBlinksTheTorchUntilRelease() throws Exception {
        ActivityController<LaserLevelActivity> screen = openLaserScreen(1500, 1);
        LaserLevelActivity laser = screen.get();
        Vibrator vibrator = (Vibrator) laser.getSystemService(Context.VIBRATOR_SERVICE);
        // flashlight and camera are private and read by reflection. The camera is fetched again
        // after the pause and resume below, since the screen may then hold a new one.
        Camera camera = (Camera) field(field(laser, "flashlight"), "camera");

        // Pressing fire with laser 1 shows flashImage, plays that laser's sound, and starts
        // vibration and the torch.
        touch(laser.fireButton, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, laser.flashImage.getVisibility());
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.asokdf_laser_1_1));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashModeWithin(camera, Camera.Parameters.FLASH_MODE_TORCH));

        touch(laser.fireButton, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, laser.flashImage.getVisibility());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashModeWithin(camera, Camera.Parameters.FLASH_MODE_OFF));

        // A pause and resume must leave firing usable: the camera is read again, and a new press
        // turns the torch on.
        screen.pause().resume();
        touch(laser.fireButton, MotionEvent.ACTION_DOWN);
        camera = (Camera) field(field(laser, "flashlight"), "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashModeWithin(camera, Camera.Parameters.FLASH_MODE_TORCH));
        touch(laser.fireButton, MotionEvent.ACTION_UP);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashModeWithin(camera, Camera.Parameters.FLASH_MODE_OFF));

        // Back while still holding fire: the screen goes, and its window cancels the press.
        int[] at = new int[2];
        // getLocationInWindow gives the button's top-left corner in window coordinates; adding 1
        // puts the touch just inside it.
        laser.fireButton.getLocationInWindow(at);
        laser.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        assertTrue(shadowOf(vibrator).isVibrating());
        laser.onBackPressed();
        screen.pause().stop().destroy();
        // Vibration stops although no ACTION_UP was ever sent.
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void eachToggleShowsItsOtherStateIsSavedAndSilencesFiring() throws Exception {
        LaserLevelActivity laser = openLaser(1500, 0);
        // A fresh screen starts with all three toggles on, as each saved value defaults to true,
        // so one click turns each off.
        for (String name : new String[] {"sound", "vibra", "brilla"}) {
            View on = (View) field(laser, name + "OnView");
            View off = (View) field(laser, name + "OffView");
            on.performClick();
            assertEquals(View.GONE, on.getVisibility());
            assertEquals(View.VISIBLE, off.getVisibility());
            assertFalse(prefs.getBoolean(name + "_on", true));
        }
        // With all three off, a press plays no sound, starts no vibration and leaves the static
        // firing flag false.
        touch(laser.fireButton, MotionEvent.ACTION_DOWN);
        assertFalse(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.asokdf_laser_0_0));
        assertFalse(shadowOf((Vibrator) laser.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertFalse(LaserLevelActivity.firing);
        touch(laser.fireButton, MotionEvent.ACTION_UP);

        ((View) field(laser, "soundOffView")).performClick();
        // Clicking the off view turns sound back on, saves true and shows the on view again.
        assertTrue(prefs.getBoolean("sound_on", false));
        assertEquals(View.VISIBLE, ((View) field(laser, "soundOnView")).getVisibility());
    }

    @Test
    public void withFewerThan4LasersUnlockedFlashModeIsOffAndHidden() throws Exception {
        // brilla_on is saved as true first. With only 750 coins both brilla views are hidden and
        // firing stays false, yet the saved true is left as it was.
        prefs.edit().putBoolean("brilla_on", true).commit();
        LaserLevelActivity laser = openLaser(750, 0);
        assertEquals(View.GONE, ((View) field(laser, "brillaOnView")).getVisibility());
        assertEquals(View.GONE, ((View) field(laser, "brillaOffView")).getVisibility());
        touch(laser.fireButton, MotionEvent.ACTION_DOWN);
        assertFalse(LaserLevelActivity.firing);
        assertTrue(prefs.getBoolean("brilla_on", false));
    }

    @Test
    public void shots5_10And17PromptToRateOnceAndToShareThreeTimesAtMost() throws Exception {
        // Makes com.whatsapp look installed to the package manager before the screen opens.
        install("com.whatsapp");
        // Twenty shots on a fresh screen prompt at shots 5, 10 and 17: one rate prompt and two
        // share prompts, by the totals below.
        assertEquals(Arrays.asList(5, 10, 17), promptedShots(openLaser(0, 0)));
        assertEquals(1, prefs.getInt("IMPRES_RATEUS_TOTAL", 0));
        assertEquals(2, prefs.getInt("IMPRES_SHARE_TOTAL", 0));
        // A second screen prompts only at shot 5. That prompt is a share, which brings the share
        // total to 3 while rate stays at 1, and later shots prompt no more.
        assertEquals(Arrays.asList(5), promptedShots(openLaser(0, 0)));
        assertEquals(1, prefs.getInt("IMPRES_RATEUS_TOTAL", 0));
        assertEquals(3, prefs.getInt("IMPRES_SHARE_TOTAL", 0));
    }

    private static void install(String... packages) {
        for (String name : packages) {
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            // Each fake package gets an ApplicationInfo carrying the same package name.
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
    }

    @Test
    public void theShareDialogFillsAFreeSlotWithTwitterAndTagsItsShowWithTheCounts() throws Exception {
        install("com.whatsapp", "com.google.android.apps.plus", "com.twitter.android");
        // With gp_shared already true, the dialog's neutral button is given the
        // asokdf_share_dialog_tw text, checked below.
        prefs.edit().putBoolean("gp_shared", true).commit();
        LaserLevelActivity laser = openLaser(0, 0);
        // The screen's private shareManager goes straight to the static showShareDialog, and the
        // last hit of the private analytics tracker is checked for its label.
        assertTrue(BaseGameActivity.showShareDialog((ShareManager) field(laser, "shareManager"), false, laser, false));
        List<Map<String, String>> hits = ((Tracker) field(MiAnalyticsTracker.getInstance(laser), "tracker")).getHits();
        assertEquals("impres_1_1", hits.get(hits.size() - 1).get("label"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(laser.getString(R.string.asokdf_share_dialog_tw), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling runs any work the click posted to the main looper before the click count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("N_CLICKS_TW", 0));
    }

    @Test
    public void theCoinToastCanBeAskedForOffTheUiThread() throws Exception {
        LaserLevelActivity laser = openLaser(0, 0);
        // showCoinToast is called from a plain thread. The toast counts only after the main looper
        // is idled, once the thread has ended or two seconds have passed.
        Thread loop = new Thread(() -> GameUtils.showCoinToast(laser, 20f, true));
        loop.start();
        loop.join(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private static List<Integer> promptedShots(LaserLevelActivity laser) {
        List<Integer> shots = new ArrayList<Integer>();
        // Fires twenty shots, each a press and release, and records the shots after which a
        // different latest dialog exists.
        for (int shot = 1; shot <= 20; shot++) {
            Dialog before = ShadowDialog.getLatestDialog();
            touch(laser.fireButton, MotionEvent.ACTION_DOWN);
            touch(laser.fireButton, MotionEvent.ACTION_UP);
            if (ShadowDialog.getLatestDialog() != before) {
                shots.add(shot);
            }
        }
        return shots;
    }

    @Test
    public void aShareThroughThePromptPays20CoinsOncePerNetwork() {
        LaserLevelActivity laser = openLaser(1500, 0);
        // An OK result on the same code pays 20 coins once; the second one toasts instead. A
        // canceled result pays nothing, and an OK on the other code pays again and sets gp_shared.
        laser.onActivityResult(88404, Activity.RESULT_OK, null);
        assertEquals(1520, aaasokdfamp.getCoins(laser));
        assertEquals("Thanks for sharing! You got 20 coins.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        laser.onActivityResult(88404, Activity.RESULT_OK, null);
        assertEquals(1520, aaasokdfamp.getCoins(laser));
        assertEquals(laser.getString(R.string.asokdf_share_only_1_share), ShadowToast.getTextOfLatestToast());

        laser.onActivityResult(88403, Activity.RESULT_CANCELED, null);
        assertEquals(1520, aaasokdfamp.getCoins(laser));
        laser.onActivityResult(88403, Activity.RESULT_OK, null);
        assertEquals(1540, aaasokdfamp.getCoins(laser));
        assertTrue(prefs.getBoolean("gp_shared", false));
    }

    @Test
    public void backReturnsToTheLaserMenuAndTheGameButtonOpensTheGame() throws Exception {
        LaserLevelActivity laser = openLaser(0, 0);
        ((View[]) field(laser, "miniGameButtons"))[0].performClick();
        // The first mini-game button starts GameActivity. Back then starts the laser menu and
        // finishes this screen.
        assertEquals(GameActivity.class.getName(), shadowOf(laser).getNextStartedActivity().getComponent().getClassName());
        laser.onBackPressed();
        assertEquals(LaserMenuActivity.class.getName(), shadowOf(laser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(laser.isFinishing());
    }
}

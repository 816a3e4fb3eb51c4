/*
 * Checks the splash activity: it is the launcher entry, and starting it bumps the session counter
 * and zeroes two per-session counters in default shared preferences. It must start GameActivity
 * and finish itself exactly when 3500 ms of looper time have passed. A pause restarts that wait,
 * and back is ignored. AppState.reset before each test gives every case fresh state.
 */
package app.laser.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import elvelio.a.data.GameActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class aaActSplashTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void launcherCountsTheSessionAndHandsOnToTheGameAfter3500ms() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(aaActSplash.class.getName(),
                app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Non-default seeds make the later assertions show a real increment, 4 to 5, and real
        // resets to 0 rather than defaults.
        prefs.edit().putInt("N_SESSION", 4).putInt("IMPRES_SHARE_THIS_SS", 3).putInt("N_COINS_SESSION", 40).commit();

        ActivityController<aaActSplash> splash = Robolectric.buildActivity(aaActSplash.class, launch).setup();
        assertEquals(5, prefs.getInt("N_SESSION", 0));
        assertEquals(0, prefs.getInt("IMPRES_SHARE_THIS_SS", -1));
        assertEquals(0, prefs.getInt("N_COINS_SESSION", -1));

        // Idling 3400 ms and then 100 ms brackets the delay: nothing is started just before 3500
        // ms, and the game intent is there at 3500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Building the game from the handed-on intent checks that GameActivity can start with it.
        Robolectric.buildActivity(GameActivity.class, next).setup();
    }

    @Test
    public void aPauseWithinTheWaitStartsItAgainAndTheGameOpensOnce() {
        ActivityController<aaActSplash> splash = Robolectric.buildActivity(aaActSplash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Paused at 2000 ms, a timer that kept running would fire 1500 ms later. Instead, 3400 ms
        // after resume shows nothing and a further 3000 ms shows exactly one start, so the wait
        // restarted from resume and was not doubled.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(GameActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null proves the game was started only once.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void backDuringTheSplashKeepsIt() {
        ActivityController<aaActSplash> splash = Robolectric.buildActivity(aaActSplash.class).setup();
        // Back must not finish the splash, so the wait cannot be skipped that way.
        splash.get().onBackPressed();
        assertFalse(splash.get().isFinishing());
    }
}

/*
 * Checks the frame loop that BaseGameActivity runs on a separate thread, through the two
 * LaserMenuActivity buttons whose visibilities the loop swaps each frame. The loop's changes only
 * show after the main looper is idled, so every wait here sleeps and then idles it. The test also
 * reads the private countdownThread field to check that the thread ends once the screen is
 * destroyed.
 */
package elvelio.share.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import classic.bubbleshooter.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class FrameLoopThreadTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void laserMenuButtonsSwapEachFrameWhileShownUntilTheScreenIsDestroyed() throws Exception {
        ActivityController<LaserMenuActivity> menu = Robolectric.buildActivity(LaserMenuActivity.class).setup();
        View first = menu.get().findViewById(R.id.jl_iv_mgame1);
        View second = menu.get().findViewById(R.id.jl_iv_mgame2);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int frame = 0; frame < 2; frame++) {
            awaitSwap(first, main);
            // After each swap, the two buttons are in opposite states.
            assertNotEquals(first.getVisibility(), second.getVisibility());
        }

        menu.pause(); // the loop waits while the screen is paused
        // Gives the loop time to reach its wait before the visibility is sampled.
        Thread.sleep(50);
        main.idle();
        int paused = first.getVisibility();
        // About 1.5 s of 10 ms steps with no change shows the loop is held while the screen is
        // paused.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(10);
            main.idle();
            assertEquals(paused, first.getVisibility());
        }
        menu.resume();
        awaitSwap(first, main);

        menu.pause().stop().destroy();
        // countdownThread is private, so it is read by reflection from the destroyed screen.
        Field field = BaseGameActivity.class.getDeclaredField("countdownThread");
        field.setAccessible(true);
        Thread loop = (Thread) field.get(menu.get());
        // Waits up to 2 s for the loop thread to end after destroy.
        loop.join(2000);
        assertFalse(loop.isAlive());
    }

    /**
     * Polls every 5 ms for up to 2 s until the view's visibility differs from its starting value,
     * then fails if it never changed.
     */
    private static void awaitSwap(View view, ShadowLooper main) throws InterruptedException {
        int before = view.getVisibility();
        long end = System.nanoTime() + 2_000_000_000L;
        while (view.getVisibility() == before && System.nanoTime() < end) {
            Thread.sleep(5);
            main.idle();
        }
        assertNotEquals(before, view.getVisibility());
    }
}

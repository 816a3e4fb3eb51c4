/*
 * Checks the splash screen's logo animation on a 1080 by 1920 dp screen at mdpi, where one dp is
 * one pixel. The logo is laid out centered and 500 px wide when the screen is created. After
 * resume it waits and grows without holding the UI thread, until the screen finishes on its own.
 * The wait loop idles the main looper so the layout changes and the finish can run.
 */
package elvelio.share.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class LaserSplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void logoShowsThenGrowsToFourFifthsOfTheWidthAndTheScreenCloses() throws Exception {
        // Only create is run here, so the logo's starting layout can be read before the animation
        // begins.
        ActivityController<LaserSplashActivity> splash = Robolectric.buildActivity(LaserSplashActivity.class).create();
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.get().findViewById(android.R.id.content)).getChildAt(0);
        ImageView logo = (ImageView) layout.getChildAt(0);
        assertEquals(500, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        assertFalse(splash.get().isFinishing());

        // Centered on the 540 px midline: 540 - 500 / 2 = 290.
        assertEquals(540 - 250, ((RelativeLayout.LayoutParams) logo.getLayoutParams()).leftMargin);

        long resumed = System.nanoTime();
        splash.start().resume(); // the UI thread is free while the logo waits and grows
        // Resume must return within a second, so the wait and the growth cannot be running on the
        // caller.
        assertTrue(System.nanoTime() - resumed < 1_000_000_000L);
        assertFalse(splash.get().isFinishing());
        // Allows up to 15 s for the animation to end and the screen to finish.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!splash.get().isFinishing() && System.nanoTime() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.get().isFinishing());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        // The final width is at least four fifths of 1080, which is 1080 - 216 = 864, and the left
        // margin keeps the logo centered at 540 - width / 2.
        assertTrue(params.width >= 1080 - 216);
        assertEquals(540 - params.width / 2, params.leftMargin);
    }
}

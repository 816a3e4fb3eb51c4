package elvelio.share.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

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
    public void logoShowsThenGrowsToFourFifthsOfTheWidthAndTheScreenCloses() {
        ActivityController<LaserSplashActivity> splash = Robolectric.buildActivity(LaserSplashActivity.class).create();
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.get().findViewById(android.R.id.content)).getChildAt(0);
        ImageView logo = (ImageView) layout.getChildAt(0);
        assertEquals(500, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        assertFalse(splash.get().isFinishing());

        splash.start().resume();
        assertTrue(logo.getLayoutParams().width >= 1080 - 216);
        assertTrue(splash.get().isFinishing());
    }
}

/*
 * Follows the piano path from the menu's third button, which logs an analytics hit, starts miapa
 * and finishes the menu. The pad places 21 key views between two other children. Each key plays
 * its own clip once per touch and keeps SoundPadLayout.pressCount balanced. Back returns to the
 * menu when the piano came from it and otherwise only finishes it. Reflection reads the tracker
 * field because it is not public.
 */
package elvelio.mi.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.laser.level.aaasokdfamp;
import classic.bubbleshooter.R;
import com.google.android.gms.analytics.Tracker;
import elvelio.a.util.SoundManager;
import elvelio.mi.a.SoundPadLayout;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import telvavan.util.MiAnalyticsTracker;
import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class miapaTest {
    /**
     * 21 clip numbers in key order: key i must play sonio_ followed by CLIPS[i].
     */
    private static final int[] CLIPS = {1, 3, 5, 6, 8, 10, 12, 13, 15, 17, 18, 20, 2, 4, 7, 9, 11, 14, 16, 19, 21};

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void pianoFromTheMenuPlaysOneClipPerKeyAndBackReturnsToTheMenu() throws Exception {
        ActivityController<aaasokdfamp> menu = Robolectric.buildActivity(aaasokdfamp.class).setup();
        ((ViewGroup) menu.get().findViewById(R.id.mp_ll_buttons_3)).getChildAt(1).performClick();
        Field field = MiAnalyticsTracker.class.getDeclaredField("tracker");
        field.setAccessible(true);
        List<Map<String, String>> hits = ((Tracker) field.get(MiAnalyticsTracker.getInstance(menu.get()))).getHits();
        // The most recent hit is the one this click recorded.
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("click_btn", hit.get("category"));
        assertEquals("sc_piano", hit.get("label"));
        Intent open = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(miapa.class.getName(), open.getComponent().getClassName());
        assertTrue(menu.get().isFinishing());
        // The menu is taken through pause, stop and destroy before the piano starts.
        menu.pause().stop().destroy();

        miapa piano = Robolectric.buildActivity(miapa.class, open).setup().get();
        ViewGroup pad = (ViewGroup) ((ViewGroup) piano.findViewById(android.R.id.content)).getChildAt(0);
        // One child before and one after the 21 keys, so the keys are children 1 to 21.
        assertEquals(1 + 21 + 1, pad.getChildCount());
        // Under Robolectric every clip loads as id 0; give each loaded path its own id to tell them apart.
        ShadowSoundPool pool = shadowOf(SoundManager.soundPool);
        for (int clip : CLIPS) {
            String path = "sounds/sonio_" + clip + ".ogg";
            // Every clip path must already have been loaded by the piano's setup.
            assertTrue(path, SoundManager.soundIds.containsKey(path));
            SoundManager.soundIds.put(path, SoundManager.soundPool.load(path, 1));
        }
        for (int i = 0; i < CLIPS.length; i++) {
            View key = pad.getChildAt(1 + i);
            // The touch at (1,1) lies inside the key's own area.
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals("key " + i, 1, pool.getPathPlaybacks("sounds/sonio_" + CLIPS[i] + ".ogg").size());
            assertEquals(1, SoundPadLayout.pressCount);
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            // A second release for one press must leave the count at 0, not below it.
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            assertEquals(0, SoundPadLayout.pressCount);
        }

        piano.onBackPressed();
        // Opened from the menu, back starts aaasokdfamp again as well as finishing the piano.
        assertEquals(aaasokdfamp.class.getName(),
                shadowOf(piano).getNextStartedActivity().getComponent().getClassName());
        assertTrue(piano.isFinishing());
    }

    @Test
    public void backWithNothingBehindOnlyClosesThePiano() {
        // Built without the menu's intent, so back has nothing to return to and only finishes.
        miapa piano = Robolectric.buildActivity(miapa.class).setup().get();
        piano.onBackPressed();
        assertNull(shadowOf(piano).getNextStartedActivity());
        assertTrue(piano.isFinishing());
    }
}

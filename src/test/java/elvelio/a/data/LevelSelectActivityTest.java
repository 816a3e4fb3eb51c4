/*
 * Checks the level grid. It holds 640 cells labelled from one, and only cells up to one past the
 * unlock level are open. Tapping an open cell saves it as a zero-based level in frozenbubble
 * preferences and starts the game on it. A locked tap gets a 100 ms vibration and the locked-level
 * toast. setUp builds a fresh activity after AppState.reset, so progress is at its default.
 */
package elvelio.a.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import classic.bubbleshooter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectActivityTest {
    private LevelSelectActivity select;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        select = Robolectric.buildActivity(LevelSelectActivity.class).setup().get();
        grid = (GridView) select.findViewById(R.id.grid_levelselector);
    }

    private TextView cell(int position) {
        // Asks the adapter for a new view with no recycled one, so the cell shows the adapter's
        // current state rather than what is on screen.
        return (TextView) grid.getAdapter().getView(position, null, grid);
    }

    private void tap(int position) {
        // Position is passed as both position and id, and the click goes through the grid's item
        // click listener as a real tap would.
        grid.performItemClick(cell(position), position, position);
    }

    @Test
    public void with640LevelsOnlyUpToUnlockLevelPlus1AreOpen() {
        assertEquals(640, grid.getAdapter().getCount());
        // Position 1 shows "2" and is open while position 2 is locked, consistent with an unlock
        // level of 0 opening cells 0 and 1.
        assertEquals("2", cell(1).getText().toString());
        assertTrue(cell(1).isEnabled());
        assertFalse(cell(2).isEnabled());
        // The last cell, position 639, carries no label.
        assertEquals("", cell(639).getText().toString());
    }

    @Test
    public void anOpenLevelIsSavedZeroBasedAndTheGameStartsOnIt() {
        tap(1);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("frozenbubble", Context.MODE_PRIVATE);
        // Position 1, labelled "2", is stored as level 1, and the game built from the started
        // intent opens on level 1.
        assertEquals(1, prefs.getInt("level", -1));
        Intent game = shadowOf(select).getNextStartedActivity();
        assertTrue(select.isFinishing());
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        assertEquals(1, ((GameView) activity.findViewById(R.id.game)).getThread().getCurrentLevel());
    }

    @Test
    public void aLockedLevelVibratesAndShowsTheLockedToast() {
        tap(2);
        assertNull(shadowOf(select).getNextStartedActivity());
        assertEquals(100L, shadowOf((Vibrator) select.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(select.getString(R.string.asokdf_level_locked),
                ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString());
    }
}

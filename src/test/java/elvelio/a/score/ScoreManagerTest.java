/*
 * Checks ScoreManager's session flow against default shared preferences. An ended session adds its
 * score to score and lifts high_score, a reset session adds nothing, and resetAll clears the total
 * but keeps the high score.
 */
package elvelio.a.score;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import elvelio.a.data.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class ScoreManagerTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void totalAndHighScoreAreKeptThroughGameSettings() {
        // A GameActivity is built first so init receives a started activity as its context.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game);
        ScoreManager scores = ScoreManager.getInstance();
        scores.init(game);
        scores.addSessionScore(50);
        scores.endSession();
        scores.init(game);
        scores.addSessionScore(20);
        // resetSession drops the 20, so the second endSession leaves both totals at 50.
        scores.resetSession();
        scores.endSession();
        assertEquals(50L, prefs.getLong("score", 0L));
        assertEquals(50L, prefs.getLong("high_score", 0L));
        scores.resetAll();
        assertEquals(0L, prefs.getLong("score", -1L));
        assertEquals(50L, prefs.getLong("high_score", 0L));
    }
}

/*
 * Fixes ScoreMath's outputs: comboScore gives 15, 30 and 45 for 2, 3 and 4 items, and streakScore
 * gives 35 for 7.
 */
package elvelio.a.score;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreMathTest {

    @Test
    public void comboScoresTenEachPlusFivePerItemPastThree() {
        assertEquals(15, ScoreMath.comboScore(2));
        assertEquals(30, ScoreMath.comboScore(3));
        assertEquals(45, ScoreMath.comboScore(4));
    }

    @Test
    public void streakScoresFiveEach() {
        assertEquals(35, ScoreMath.streakScore(7));
    }
}

/*
 * Checks Countdown.isFinished with an empty update. It must be finished when progress reaches
 * target, when repeats is 0 or when speed is 0, and unfinished otherwise.
 */
package app.timing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CountdownTest {

    @Test
    public void finishedOnceTargetReachedNoRepeatsLeftOrNoSpeed() {
        Countdown countdown = new Countdown() {
            @Override
            public void update(float deltaSeconds) {
            }
        };
        countdown.target = 10;
        countdown.progress = 9;
        // Repeats of -1 do not count as exhausted: 9 of 10 at speed 1 is still unfinished.
        countdown.repeats = -1;
        countdown.speed = 1f;
        assertFalse(countdown.isFinished());
        countdown.progress = 10;
        assertTrue(countdown.isFinished());
        countdown.progress = 9;
        countdown.repeats = 0;
        assertTrue(countdown.isFinished());
        countdown.repeats = 1;
        countdown.speed = 0f;
        assertTrue(countdown.isFinished());
    }
}

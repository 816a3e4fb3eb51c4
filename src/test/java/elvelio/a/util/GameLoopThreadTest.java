/*
 * Runs a real GameLoopThread whose listener records each delta and the time it arrived. It then
 * stops the loop and checks the thread exits. The first delta must be about 0, and each later one
 * at least 15 ms and within 10 ms of the measured gap between calls.
 */
package elvelio.a.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class GameLoopThreadTest {

    @Test
    public void listenerGetsTheSecondsSinceTheLastFrameUntilStopped() throws Exception {
        List<double[]> frames = Collections.synchronizedList(new ArrayList<double[]>());
        GameLoopThread loop = new GameLoopThread(delta -> frames.add(new double[] {delta, System.nanoTime() / 1e9}), 20);
        loop.start();
        // Polls every 5 ms for up to 2 s, so a slow machine fails the size check instead of
        // hanging.
        long end = System.nanoTime() + 2_000_000_000L;
        while (frames.size() < 4 && System.nanoTime() < end) {
            Thread.sleep(5);
        }
        // setRunning(false) has to end the loop; the bounded join followed by isAlive confirms the
        // thread actually exited.
        loop.setRunning(false);
        loop.join(2000);
        assertFalse(loop.isAlive());
        assertTrue(frames.size() >= 4);
        // The first frame has no earlier one, so its delta is 0 within 5 ms.
        assertEquals(0, frames.get(0)[0], 0.005);
        for (int i = 1; i < frames.size(); i++) {
            assertTrue(frames.get(i)[0] >= 0.015);
            assertEquals(frames.get(i)[1] - frames.get(i - 1)[1], frames.get(i)[0], 0.01);
        }
    }
}

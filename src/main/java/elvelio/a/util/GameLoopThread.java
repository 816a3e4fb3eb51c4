/*
 * Calls the listener's onFrame in a loop, passing the seconds since the previous frame, then
 * sleeps for the interval minus the time onFrame took, so frames start about every intervalMillis.
 * After setRunning(false) the loop ends once its current pass finishes.
 */
package elvelio.a.util;

import elvelio.mi.loop.FrameListener;

public class GameLoopThread extends Thread {
	private FrameListener listener = null;
	private long intervalMillis = 16;
	private long lastTickTime = 0;
	private long elapsedMillis = 0;
	private volatile boolean running = true;
	private float deltaSeconds;

	public GameLoopThread(FrameListener listener, long interval) {
		this.listener = listener;
		if (interval >= 0)
			intervalMillis = interval;
	}

	public void setRunning(boolean b) {
		// The flag is volatile, so the loop sees the change on its next pass.
		running = b;
	}

	@Override
	public void run() {
		lastTickTime = System.currentTimeMillis();
		while (running) {
			try {

				if (listener == null) {
					elapsedMillis = 0;
				} else {

					deltaSeconds = (System.currentTimeMillis() - lastTickTime)
							/ 1000.0f;
					elapsedMillis = System.currentTimeMillis();
					lastTickTime = System.currentTimeMillis();
					listener.onFrame(deltaSeconds);
					elapsedMillis = System.currentTimeMillis() - elapsedMillis;
				}
				// With an interval of 16, a 5 ms frame sleeps 11 ms, and a 20 ms frame sleeps 0.
				sleep(Math.max(intervalMillis - elapsedMillis, 0));
			} catch (Exception ex) {
			}
		}
	}
}

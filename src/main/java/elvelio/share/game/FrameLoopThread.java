package elvelio.share.game;

/**
 * Game loop thread — calls {@link BaseGameActivity#onProgress(float)} at a fixed interval.
 */
public class FrameLoopThread extends Thread
{
	/**
	 * 16 ms is the target period between onProgress calls. The actual period also includes the
	 * frame's own run time.
	 */
	private long intervalMs = 16L;  // ~60fps
	private long lastTime = 0L;
	private long elapsedMs = 0L;
	private float deltaSeconds;
	private volatile boolean running = true;
	private BaseGameActivity target = null;

	/**
	 * Constructs a FrameLoopThread to run on the specified activity at the specified interval.
	 * @param target the activity to update
	 * @param interval the time, in milliseconds, between updates. Negative values keep the default.
	 */
	public FrameLoopThread(BaseGameActivity target, long interval)
	{
		this.target = target;
		if (interval >= 0L) {
			intervalMs = interval;
		}
	}

	/** Also wakes the loop if it waits for a paused target to resume, so a stop ends it. */
	public void setRunning(boolean isRunning) { synchronized (this) { running = isRunning; notify(); } }

	public void run()
	{
		// Starting from now makes the first deltaSeconds close to zero instead of the whole epoch.
		lastTime = System.currentTimeMillis();
		while (running) {
			try
			{
				// While the target activity is paused the loop waits here; its onResume wakes it.
				synchronized (this) {
					while (running && target != null && target.paused) {
						wait();
					}
				}
				if (target != null) {
					deltaSeconds = (System.currentTimeMillis() - lastTime) / 1000.0F;
					elapsedMs = System.currentTimeMillis();
					lastTime = System.currentTimeMillis();
					target.onProgress(deltaSeconds);
					elapsedMs = System.currentTimeMillis() - elapsedMs;
				}
				else {
					elapsedMs = 0L;
				}
				// Frame time is subtracted so each cycle lasts about intervalMs. Frames longer
				// than that are clamped to a sleep of 0.
				Thread.sleep(Math.max(intervalMs - elapsedMs, 0L));
			} catch (Exception ignored) {
			}
		}
	}
}

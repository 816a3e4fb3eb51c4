package elvelio.mi.loop;

/**
 * Called by GameLoopThread once per frame with the seconds since the previous frame.
 */
public interface FrameListener {
	/**
	 * Movement scaled by deltaSeconds keeps speed independent of the frame rate.
	 */
	void onFrame(float deltaSeconds);
}

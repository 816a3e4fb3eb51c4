package telvavan.graphics;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Scales a view about its centre from the first factors to the second and back, over the given
 * milliseconds each way, without end.
 */
public class PulseAnimation extends ScaleAnimation {

	/**
	 * The duration is truncated to whole milliseconds, so 250.9 becomes 250. A full pulse out and
	 * back takes twice the duration.
	 */
	public PulseAnimation(float durationMillis, float fromX, float toX, float fromY, float toY) {
		super(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		setDuration((long) durationMillis);
		setRepeatCount(Animation.INFINITE);
		// REVERSE makes every other repeat run backwards, so the view scales back to the first
		// factors.
		setRepeatMode(Animation.REVERSE);
	}
}

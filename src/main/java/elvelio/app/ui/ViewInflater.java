package elvelio.app.ui;

import android.app.Activity;
import android.view.View;

public class ViewInflater {

	/**
	 * Inflates the layout with no parent, as for a toast or dialog view.
	 */
	public static View inflate(Activity activity, int layoutId) {
		// With a null parent, the layout params declared on the XML root are not applied.
		return activity.getLayoutInflater().inflate(layoutId, null);
	}
}

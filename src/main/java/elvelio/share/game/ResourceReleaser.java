package elvelio.share.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Static helpers for placing a banner and for dropping a screen's drawables when it goes away.
 */
public class ResourceReleaser {

	/**
	 * Params that put a banner at the bottom centre of a RelativeLayout.
	 */
	public static RelativeLayout.LayoutParams bannerParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return params;
	}

	/**
	 * Lets go of the drawables held by the activity's views, so a destroyed screen keeps no
	 * bitmaps alive.
	 */
	public static void release(Activity activity) {
		// Starting at the decor view covers every view in the window, including those outside the
		// content layout.
		release(activity.getWindow().getDecorView());
	}

	private static void release(View view) {
		if (view.getBackground() != null) {
			// This clears the drawable's reference back to its view, so the drawable no longer
			// keeps the view tree reachable.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		// An AdapterView does not allow its children to be touched this way.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			// The recursion goes as deep as the view tree.
			for (int i = 0; i < group.getChildCount(); i++) {
				release(group.getChildAt(i));
			}
		}
	}
}

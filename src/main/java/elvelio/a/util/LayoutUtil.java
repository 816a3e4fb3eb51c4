/*
 * Builds RelativeLayout parameters that size a view to its content in both directions.
 */
package elvelio.a.util;

import android.widget.RelativeLayout.LayoutParams;

public class LayoutUtil {

	public static LayoutParams wrapContentParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}
}

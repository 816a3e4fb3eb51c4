package telvavan.util;

import android.widget.LinearLayout;

public class LayoutParamsFactory {

	/**
	 * Params for a LinearLayout child that fits its content both ways.
	 */
	public static LinearLayout.LayoutParams create() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Params for a LinearLayout child that takes its weight's share of the free width.
	 */
	public static LinearLayout.LayoutParams weighted(float weight) {
		// A width of 0 lets the weight alone share out the free width: weights 1 and 2 give one
		// third and two thirds.
		return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
	}
}

package lqs.kaisi.kdlianliankan;

import android.view.View;
import android.view.ViewGroup;

/**
 * Places views inside their parent by their layout margins.
 */
public class WidgetController {

	/**
	 * Puts the view's top-left corner at x, y in its parent, as its left and top margins.
	 */
	public static void setLayout(View view, int x, int y) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.leftMargin = x;
		params.topMargin = y;
		view.setLayoutParams(params);
	}
}

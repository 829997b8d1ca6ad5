/*
 * A plain GridView subclass that only forwards the three standard constructors, so it can be named
 * in layout XML and also built in code.
 */
package wa.android.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The status bar at the bottom of the task list: a one-row grid of status tabs.
 */
public class WATaskGridView extends GridView {

	public WATaskGridView(Context context) {
		super(context);
	}

	public WATaskGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WATaskGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

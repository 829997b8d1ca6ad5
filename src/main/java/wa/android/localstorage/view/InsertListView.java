/*
 * Overrides only onMeasure so the list is measured at the height of all its rows rather than as a
 * scrolling area.
 */
package wa.android.localstorage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that sits inside a scroll view: it takes the height of all its rows.
 */
public class InsertListView extends ListView {

	public InsertListView(Context context) {
		super(context);
	}

	public InsertListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InsertListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets ListView measure every row. Shifting right by 2
		// keeps the size within the 30 bits a MeasureSpec size can hold, since the top 2 bits
		// store the mode.
		int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expand);
	}
}

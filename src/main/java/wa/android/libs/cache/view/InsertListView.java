package wa.android.libs.cache.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that sits inside a scrolling page: it measures to the full height of its rows instead of
 * scrolling by itself.
 */
public class InsertListView extends ListView {

	public InsertListView(Context context) {
		super(context);
	}

	public InsertListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

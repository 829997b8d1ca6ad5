/*
 * Builds each row in code as a vertical LinearLayout holding three TextViews, and reuses a
 * recycled row when it has exactly three children. desc reads DataItem descriptions by index, so a
 * missing list, a short list or a null entry shows as empty text. On screen the order is title,
 * extra, then time.
 */
package wa.android.libs.cache.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.libs.cache.DataItem;

/**
 * Rows of a group of cached entries: the entry's title (its second description) and the time it
 * was saved (its first description), with any further description below.
 */
public class CacheListAdapter extends BaseAdapter {
	private final Context context;
	private final List<DataItem> dataList;

	public CacheListAdapter(Context context, List<DataItem> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public DataItem getItem(int position) {
		// Unlike getCount, this needs a non-null list; it is meant for positions below getCount.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static String desc(DataItem item, int i) {
		List<String> d = item.getDescData();
		// Example: with two descriptions, index 2 gives "", which hides the extra line.
		return d != null && d.size() > i && d.get(i) != null ? d.get(i) : "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		TextView title, time, extra;
		// A recycled view is reused only when it has the three-child shape built below, so the
		// casts to TextView hold.
		if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 3) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			// The left padding is a third larger: 12 dp at density 2 gives 24 px, and 32 px on the
			// left.
			row.setPadding(pad + pad / 3, pad, pad, pad);
			row.setBackgroundColor(Color.WHITE);
			title = new TextView(context);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			title.setTextColor(Color.parseColor("#333333"));
			time = new TextView(context);
			time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
			time.setTextColor(Color.parseColor("#999999"));
			extra = new TextView(context);
			extra.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
			extra.setTextColor(Color.parseColor("#666666"));
			row.addView(title);
			// The children are added as title, extra, time; the reads by index 0, 1 and 2 below
			// depend on that order.
			row.addView(extra);
			row.addView(time);
		}
		title = (TextView) row.getChildAt(0);
		extra = (TextView) row.getChildAt(1);
		time = (TextView) row.getChildAt(2);
		DataItem item = dataList.get(position);
		title.setText(desc(item, 1));
		String more = desc(item, 2);
		extra.setText(more);
		// GONE rather than INVISIBLE, so an empty extra line takes no height.
		extra.setVisibility(more.length() == 0 ? View.GONE : View.VISIBLE);
		time.setText(desc(item, 0));
		return row;
	}
}

/*
 * Adapts a list of strings to plain text rows built in code. Every call reads the list as it is at
 * that moment, so the owner changes the list and then notifies the adapter. Item ids are the
 * positions.
 */
package wa.android.libs.historylist;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the search history entries of a HistoryListView, one text row each; the last entry (the
 * clear-all entry once there is history) is shown in a highlight colour.
 */
public class HistoryListViewAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<String> history;
	private final SharedPreferences preferences;

	public HistoryListViewAdapter(Activity activity, List<String> history, SharedPreferences preferences) {
		this.activity = activity;
		this.history = history;
		this.preferences = preferences;
	}

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public String getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row only when it is a TextView, otherwise builds one; every property
		// is set again below because a recycled row keeps the look of its last entry.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		// The left padding is a third more than the others: at density 2, pad is 24 px, so the
		// left side gets 32 px.
		text.setPadding(pad + pad / 3, pad, pad, pad);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		text.setText(history.get(position));
		// A single entry is never highlighted; with three entries only position 2 is.
		boolean last = history.size() > 1 && position == history.size() - 1;
		text.setTextColor(last ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
		return text;
	}
}

/*
 * Builds each row in code, a weighted text beside a check box, and recycles rows through a holder
 * stored in the row's tag. Check state lives in a position-keyed array that callers get and change
 * directly. The adapter reads it only when binding a row, so a change shows once that row is
 * rebound.
 */
package wa.android.nc631.message.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rows of a multiple-choice list: a text and a check box each; the checked rows are kept by position.
 */
public class NewMutipleChoiceAdapter extends BaseAdapter {
	private final String[] data;
	private final Context context;
	/**
	 * Every position is preset to false, and get on a missing key also returns false.
	 */
	private final SparseBooleanArray isSelected = new SparseBooleanArray();

	public NewMutipleChoiceAdapter(String[] data, Context context) {
		// A null array becomes an empty one, which gives a list with no rows.
		this.data = data == null ? new String[0] : data;
		this.context = context;
		for (int i = 0; i < this.data.length; i++) {
			isSelected.put(i, false);
		}
	}

	public SparseBooleanArray getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			holder = new ViewHolder();
			holder.tv = new TextView(context);
			// A width of 0 with weight 1 gives the text all the space the box leaves free.
			row.addView(holder.tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			holder.cb = new CheckBox(context);
			// The row takes the clicks; the box only shows the state.
			holder.cb.setClickable(false);
			holder.cb.setFocusable(false);
			row.addView(holder.cb);
			row.setTag(holder);
			convertView = row;
		} else {
			// A recycled row already has its views, so they are taken from the holder instead of
			// being built again.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(data[position]);
		// Set on every bind, so a recycled row never keeps the previous position's check.
		holder.cb.setChecked(isSelected.get(position));
		return convertView;
	}

	/**
	 * The views of one row, reachable from outside through the row's tag.
	 */
	public static class ViewHolder {
		public TextView tv;
		public CheckBox cb;
	}
}

/*
 * List adapter that shows each string of a shared list in one inflated row, reusing the rows the
 * list hands back.
 */
package wa.android.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wa.android.module.task.R;

/**
 * One text row per string, for search history lists.
 */
public class TaskSimpleAdpater extends BaseAdapter {
	private final Context context;
	private final List<String> list;

	public TaskSimpleAdpater(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Reads the list on each call, so changes to it show once the list view refreshes.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is cast to TextView below, so the layout's root must be a TextView. It is
			// inflated against parent for its layout params but left unattached, since the list
			// attaches it.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_searchhistorylist, parent, false);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}

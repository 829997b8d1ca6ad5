/*
 * Adapts a list of DataItem to the system's two-line row layout. The first line is the first
 * description entry, falling back to the item key; the second joins the remaining entries and, for
 * finished items, the submitted text.
 */
package wa.android.localstorage.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wa.android.localstorage.DataItem;
import wa.android.localstorage.R;

/**
 * The rows of a group of saved submissions: the first description line, then the others, and
 * whether the item was already submitted.
 */
public class CacheListAdapter extends BaseAdapter {

	private final Context context;

	private final List<DataItem> list;

	public CacheListAdapter(Context context, List<DataItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		// The recycled row is reused when given; the built-in layout supplies the text1 and text2
		// views used below.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		DataItem item = list.get(position);
		List<String> desc = item.getDescData();
		// With no description entries the item key becomes the title, and the second line holds
		// only the submitted text, if there is any.
		String title = desc == null || desc.isEmpty() ? item.getItemKey() : desc.get(0);
		StringBuilder rest = new StringBuilder();
		// Starts at 1 because entry 0 is the title; entries are joined by two spaces, so [A, B, C]
		// gives "B  C" as the second line.
		for (int i = 1; desc != null && i < desc.size(); i++) {
			if (rest.length() > 0) {
				rest.append("  ");
			}
			rest.append(desc.get(i));
		}
		// The submitted text comes last, with the separator only when something is already before
		// it.
		if (item.isIsfinish()) {
			if (rest.length() > 0) {
				rest.append("  ");
			}
			rest.append(context.getString(R.string.already_submit));
		}
		((TextView) row.findViewById(android.R.id.text1)).setText(title);
		((TextView) row.findViewById(android.R.id.text2)).setText(rest.toString());
		return row;
	}
}

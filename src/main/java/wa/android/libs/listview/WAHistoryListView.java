/*
 * Keeps the stored search strings in records and the shown rows in items, which back the
 * ArrayAdapter. Every change goes records, then trim, then refresh, which rebuilds items with the
 * "all" label at position 0 and notifies the adapter. Each key stores its history as one JSON
 * array string.
 */
package wa.android.libs.listview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.R;

/**
 * Search history list: an "all" entry first, then the latest search strings, newest first. The
 * strings are kept in shared preferences under the key given to initData, at most the record
 * count of them.
 */
public class WAHistoryListView extends ListView {
	private static final String PREFERENCES = "wa_history_list";

	private final List<String> records = new ArrayList<String>();
	private final List<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String key = "";
	private int recordCount = 5;

	public WAHistoryListView(Context context) {
		super(context);
		init(context);
	}

	public WAHistoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Created before refresh runs, because refresh notifies it.
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
		setAdapter(adapter);
		refresh();
	}

	private SharedPreferences preferences() {
		return getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Loads the history stored under key. */
	public void initData(String key) {
		this.key = key == null ? "" : key;
		records.clear();
		String stored = preferences().getString(this.key, null);
		if (stored != null) {
			try {
				JSONArray array = new JSONArray(stored);
				for (int i = 0; i < array.length(); i++) {
					records.add(array.getString(i));
				}
			} catch (JSONException e) {
				records.clear();
			}
		}
		trim();
		refresh();
	}

	/** How many search strings are kept. */
	public void setRecordCount(int count) {
		recordCount = count;
		trim();
		refresh();
	}

	/** Puts a search string first (once) and stores the history. */
	public void savedHistoryRecordData(String record) {
		if (record == null || record.length() == 0) {
			return;
		}
		// Removing first keeps each string only once: with records a to e and a count of 5, saving
		// c gives c, a, b, d, e; saving f then drops e.
		records.remove(record);
		records.add(0, record);
		trim();
		JSONArray array = new JSONArray();
		for (String r : records) {
			array.put(r);
		}
		// apply writes to disk in the background; the list in memory is already up to date.
		preferences().edit().putString(key, array.toString()).apply();
		refresh();
	}

	/** The text of the entry at position: the "all" label or a search string. */
	public String getItem(int position) {
		return items.get(position);
	}

	private void trim() {
		// A negative count keeps nothing.
		while (records.size() > Math.max(recordCount, 0)) {
			records.remove(records.size() - 1);
		}
	}

	private void refresh() {
		items.clear();
		items.add(getContext().getString(R.string.all));
		items.addAll(records);
		adapter.notifyDataSetChanged();
	}
}

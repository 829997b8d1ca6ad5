/*
 * Shows search history as a list backed by the hosting Activity's private preferences. Row 0 is
 * the "all" label, then stored entries newest first, then a clear-all row when any entry exists.
 * init requires an Activity context, wires an adapter over the shared LinkedList and makes the
 * view its own click listener, which is why setAdapter and setOnItemClickListener are blocked.
 * Entries load on first attach or on setStoreKey; addHistory changes only memory, and storeHistory
 * writes the list back on detach. Clicks reach OnHistoryItemClickListener as text, with an empty
 * string for "all" and clear-all.
 */
package wa.android.libs.historylist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.LinkedList;

import wa.android.common.libs.R;

public class HistoryListView extends ListView implements AdapterView.OnItemClickListener {
	@Override
	@Deprecated
	public void setAdapter(ListAdapter adapter) {
		// Replacing the adapter or listener would disconnect the history list that init installs
		// through super; callers receive clicks through setOnHistoryItemClick instead.
		throw new RuntimeException("不要在HistoryListView中调用setAdapter");
	}

	@Override
	@Deprecated
	public void setOnItemClickListener(OnItemClickListener listener) {
		throw new RuntimeException("不要在HistoryListView中调用setOnItemClickListener");
	}

	public HistoryListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	public HistoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public HistoryListView(Context context) {
		super(context);
		this.init(context);
	}

	private static final String PREFERENCE_PRE_KEY = "history_list";
	private static final int HISTORY_LENGTH = 5;

	private void init(Context context) {
		// The Activity is needed for getPreferences, whose preferences belong to that one
		// activity.
		if (!(context instanceof Activity)) {
			throw new RuntimeException("historylistview只能在activity下使用");
		}
		mActivity=(Activity)context;
		preferences = mActivity.getPreferences(Activity.MODE_PRIVATE);
		history = new LinkedList<String>();
		adapter = new HistoryListViewAdapter(mActivity, history, preferences);

		// Keys are this prefix plus a slot number from 0 to 4, and slot 0 holds the newest entry.
		// setStoreKey swaps in a hash of "history_list" plus its key, so separate lists can share
		// one preferences file.
		pre_key = "" + PREFERENCE_PRE_KEY.hashCode();
		super.setAdapter(adapter);
		super.setOnItemClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The list is empty only before the first load, since initHistoryData always adds "all";
		// reattaching therefore keeps unsaved in-memory entries.
		if (history.size() == 0) {
			this.initHistoryData();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Saving on detach is the only point where entries added through addHistory reach
		// preferences.
		this.storeHistory();
	}

	private Activity mActivity;
	private SharedPreferences preferences;
	private LinkedList<String> history;
	private HistoryListViewAdapter adapter;
	private OnHistoryItemClickListener listener;
	private String pre_key,strStoreKey;
	public void setStoreKey(String key){
		strStoreKey=key;
		pre_key = "" + (PREFERENCE_PRE_KEY + strStoreKey).hashCode();
		// Reloads at once from the new prefix, discarding any entries added before the key was
		// set.
		initHistoryData();
	}
	public void setOnHistoryItemClick(OnHistoryItemClickListener listener) {
		this.listener = listener;
	}

	private void initHistoryData() {
		this.history.clear();
		for (int i = 0; i < HISTORY_LENGTH; i++) {
			String strHistory = preferences.getString(pre_key + i, null);
			// Reading stops at the first missing slot, so any later slots are ignored.
			if (strHistory == null) {
				break;
			}
			this.history.add(strHistory);
		}
		this.history.add(0, getContext().getString(R.string.all));
		// Example: slots "a" and "b" give ["all", "a", "b", clear-all]; no slots give just
		// ["all"].
		if (this.history.size() > 1) {
			this.history.add("清除所有历史记录");
		}
		adapter.notifyDataSetChanged();
	}

	private void storeHistory() {
		SharedPreferences.Editor edit = preferences.edit();
		// Skips the last element, which is the clear-all entry when history exists, and the
		// first, which is the "all" label; slot 0 receives the newest entry.
		for (int i = 1; i < this.history.size() - 1; i++) {
			// List index i goes to slot i-1. With only ["all"] in the list, the loop runs zero
			// times and nothing is written.
			edit.putString(pre_key + (i - 1), this.history.get(i));
		}
		edit.commit();
	}

	public void addHistory(String strHistory) {
		// Blank text and the two label strings are rejected so they can never be stored as
		// entries.
		if ((strHistory == null) || "".equals(strHistory)||getResources().getString(R.string.all).equals(strHistory)||"清除所有历史记录".equals(strHistory)) {
			return;
		}
		int indexOf = this.history.indexOf(strHistory);
		boolean needClearBtn = false;
		// Size 1 means only "all" is present, so the first real entry also needs the clear-all row
		// appended.
		if (this.history.size() == 1) {
			needClearBtn = true;
		}
		if (indexOf >= 0) {
			String remove = this.history.remove(indexOf);
			// An existing entry moves to index 1 without changing the list size.
			this.history.add(1, remove);
		} else {
			this.history.add(1, strHistory);
			// Caps the list at six rows by dropping the row just before clear-all. For example,
			// ["all",a,b,c,d,clear] plus e gives ["all",e,a,b,c,clear].
			if (this.history.size() > HISTORY_LENGTH + 1) {
				this.history.remove(this.history.size() - 2);
			}
		}
		if (needClearBtn) {
			this.history.addLast("清除所有历史记录");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a listener every click is ignored, including clear-all.
		if (this.listener != null) {
			String itemAtPosition = (String) parent.getItemAtPosition(position);
			if(getResources().getString(R.string.all).equals(itemAtPosition)){
				itemAtPosition="";
			}else if("清除所有历史记录".equals(itemAtPosition)){
				itemAtPosition="";
				this.clearHistory();
			}
			
			this.listener.onHistoryItemClick(itemAtPosition);
		}
	}

	protected void clearHistory() {
		this.history.clear();
		SharedPreferences.Editor edit = preferences.edit();
		// Removes keys 0 to 5.
		edit.remove(pre_key + "0");
		edit.remove(pre_key + "1");
		edit.remove(pre_key + "2");
		edit.remove(pre_key + "3");
		edit.remove(pre_key + "4");
		edit.remove(pre_key + "5");
		edit.commit();
		// Rebuilds the list as just ["all"], because every slot was removed above.
		this.initHistoryData();
		adapter.notifyDataSetChanged();
	}

}

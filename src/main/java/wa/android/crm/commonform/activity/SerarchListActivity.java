/*
 * Base for list screens that pair a search box with a stored history of up to five recent terms.
 * initView wires the views: focusing or tapping the box runs ctrSearchEdit, which swaps the result
 * list for the history list read from SharedPreferences. Pressing Enter, DPAD down or button X
 * saves the term and shows results, and picking a history row fills the box. Both of these paths
 * set condition and end in searchOnKeyListener, which subclasses implement. isKeyUp lets the focus
 * or click event that follows a submitted search skip reopening the history.
 */
package wa.android.crm.commonform.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovex.utils.R;

import java.util.ArrayList;
import java.util.List;

import wa.android.libs.listview.WALoadListView;
import wa.android.libs.util.V631BaseActivity;

public abstract class SerarchListActivity extends V631BaseActivity {

	protected Button backButton;
	protected Button cancel;
	protected WALoadListView staffListView;
	protected TextView titleview;
	protected ListView histryListView;
	protected ArrayAdapter<String> listadapter;
	protected List<String> historyData = new ArrayList<String>();
	protected Handler handler;
	protected RelativeLayout dataPanel;
	protected LinearLayout noDataPanel;
	protected EditText searchEditText;
	/**
	 * Set after a submitted search so the next ctrSearchEdit call does not reopen the history,
	 * then cleared by it.
	 */
	protected boolean isKeyUp = false;
	protected ImageView staffsearch_delete;
	/**
	 * Appended to the preferences file name (class name + storyKey), so screens can keep separate
	 * histories.
	 */
	protected String storyKey = "";
	/**
	 * Current search term passed to subclasses; set to empty when the "all" entry is chosen.
	 */
	protected String condition = "";
	protected int pageCount = 1;
	protected boolean up = false;

	// 有输入内容时显示删除按钮
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable arg0) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			Log.d("TAG", "onTextChanged--------------->");
			String text = searchEditText.getText().toString();

			if (text != null && text.length() > 0) {
				staffsearch_delete.setVisibility(View.VISIBLE);
			} else {
				staffsearch_delete.setVisibility(View.GONE);
			}
		}

	};

	protected void initView() {
		String allString = getResources().getString(R.string.all);
		cancel = (Button) this.findViewById(R.id.cancel);
		titleview = (TextView) this.findViewById(R.id.titlepanel_title);
		titleview.setMaxLines(2);
		backButton = (Button) this.findViewById(R.id.titlepanel_leftBtn);
		histryListView = (ListView) this.findViewById(wa.android.yonyoucrm.R.id.search_listview);
		staffListView = (WALoadListView) this.findViewById(wa.android.yonyoucrm.R.id.Staff_list);
		listadapter = new ArrayAdapter<String>(getBaseContext(), R.layout.layout_searchhistorylist, historyData) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				// The last row is the "all" entry added by ctrSearchEdit and is drawn blue; when
				// it is the only row, it stays grey.
				if (historyData != null && historyData.size() > 1 && position == historyData.size() - 1) {
					((TextView) view).setTextColor(Color.parseColor("#33aaff"));
				} else {
					((TextView) view).setTextColor(Color.parseColor("#333333"));
				}
				return view;
			};
		};
		histryListView.setAdapter(listadapter);
		histryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, final long id) {
				// Choosing the "all" entry searches with an empty condition instead of its label.
				if (historyData.get(position).equals(allString)) {
					condition = "";
				} else {
					condition = historyData.get(position);
				}
				searchEditText.setText(condition);
				staffListView.setVisibility(View.VISIBLE);
				histryListView.setVisibility(View.GONE);
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				searchOnKeyListener();
			}
		});
		noDataPanel = (LinearLayout) this.findViewById(wa.android.yonyoucrm.R.id.stafflist_nodataPanel);
		dataPanel = (RelativeLayout) this.findViewById(wa.android.yonyoucrm.R.id.stafflist_dataPanel);
		searchEditText = (EditText) this.findViewById(R.id.staffsearch_editText);
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ctrSearchEdit();
			}
		});
		searchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ctrSearchEdit();
			}
		});
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts on key-down only and returns false, so the EditText still receives the key.
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
							|| keyCode == KeyEvent.KEYCODE_BUTTON_X) {
						// An empty box is ignored: no history is written and no search runs.
						if (!searchEditText.getText().toString().equals("")) {
							// 保存最近的5条搜索记录
							SharedPreferences sharedPreferences = getSharedPreferences(getClass().getName() + storyKey, 0);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// Slots "1" to "5" are read in order, missing ones as null, so
							// history[0] is the most recent term.
							List<String> history = new ArrayList<String>();
							history.add(sharedPreferences.getString("1", null));
							history.add(sharedPreferences.getString("2", null));
							history.add(sharedPreferences.getString("3", null));
							history.add(sharedPreferences.getString("4", null));
							history.add(sharedPreferences.getString("5", null));
							condition = searchEditText.getText().toString();
							if (!condition.equals("")) {
								// The term is prepended unless it equals the latest entry, or the
								// history is empty and the term is the "all" label. For example,
								// [a, b] plus c becomes [c, a, b], while a again leaves [a, b].
								if ((history.get(0) == null || !condition.equals(history.get(0)))
										&& (history.get(0) != null || !condition.equals(allString))) {
									history.add(0, condition);
								}
							}
							// The file is cleared and rewritten. The loop stops at the first null
							// so slots stay contiguous, and only five are written, so a sixth
							// older term is dropped.
							editor.clear();
							editor.putString("", allString);
							for (int i = 1; i <= 5; i++) {
								if (history.get(i - 1) != null) {
									editor.putString(Integer.valueOf(i).toString(), history.get(i - 1));
								} else {
									break;
								}
							}
							editor.commit();
							staffListView.setVisibility(View.VISIBLE);
							histryListView.setVisibility(View.GONE);
							InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							// Marks the submit so the focus or click it may trigger does not bring
							// the history back.
							isKeyUp = true;
							searchOnKeyListener();
						}
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		staffsearch_delete = (ImageView) this.findViewById(R.id.staffsearch_delete);
		staffsearch_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the pressed icon, and restores the normal one only after clearing
				// non-empty text.
				staffsearch_delete.setImageResource(wa.android.yonyoucrm.R.drawable.search_delete_touch);
				String text = searchEditText.getText().toString();
				int end = text.length();
				if (end > 0) {
					searchEditText.setText("");
					staffsearch_delete.setImageResource(R.drawable.search_delete);
				}
			}
		});
		searchEditText.addTextChangedListener(textWatcher);
	}

	// 控制搜索框及搜索历史的显示
	private void ctrSearchEdit() {
		// Skipped once after a submit, because isKeyUp is cleared at the end of this method either
		// way.
		if (!isKeyUp) {
			if (noDataPanel.getVisibility() == View.VISIBLE) {
				noDataPanel.setVisibility(View.GONE);
			}
			cancel.setVisibility(View.VISIBLE);
			// Registered again on every call, replacing the previous listener.
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(staffListView.getWindowToken(), 0);
					showStaffListview();

				}
			});
			staffListView.setVisibility(View.GONE);
			histryListView.setVisibility(View.VISIBLE);
			// Rebuilds the list from the stored slots in the order 1 to 5, then appends the "all"
			// label as the last row.
			historyData.clear();
			SharedPreferences sharedPreferences = getSharedPreferences(getClass().getName() + storyKey, 0);
			for (int i = 1; i <= 5; i++) {
				String historyItem = sharedPreferences.getString(Integer.valueOf(i).toString(), null);

				if (historyItem != null) {
					historyData.add(historyItem);
				}
			}
			historyData.add((String) getResources().getText(R.string.all));
			listadapter.notifyDataSetChanged();
		}
		isKeyUp = false;
	}

	/**
	 * Returns to the results view and hides cancel, the history list and the no-data panel.
	 */
	protected void showStaffListview() {
		cancel.setVisibility(View.GONE);
		dataPanel.setVisibility(View.VISIBLE);
		staffListView.setVisibility(View.VISIBLE);
		noDataPanel.setVisibility(View.GONE);
		histryListView.setVisibility(View.GONE);
	}

	protected void showNoDataView() {
		histryListView.setVisibility(View.GONE);
		staffListView.setVisibility(View.GONE);
		noDataPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs the search for the current condition; called after a submitted key or a history pick.
	 */
	protected abstract void searchOnKeyListener();

}

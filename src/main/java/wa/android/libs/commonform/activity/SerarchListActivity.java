/*
 * Shared base for list screens that have a search box and a stored search history. initView binds
 * the common views and wires their listeners. Focusing or tapping the search box swaps the result
 * list for a history panel loaded from SharedPreferences. Pressing Enter or picking a history
 * entry sets condition and calls the subclass's searchOnKeyListener to run the query. History is
 * stored per concrete class plus storyKey, as up to five entries under keys "1" to "5", newest
 * first. Subclasses share handler, pageCount and up for their own paging.
 */
package wa.android.libs.commonform.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.R;
import wa.android.libs.listview.WALoadListView;

public abstract class SerarchListActivity extends CommitBaseActivity{
	protected TextView titleview;
	protected ListView histryListView;
	protected List<String> historyData = new ArrayList<String>();
	protected WALoadListView staffListView;
	protected ArrayAdapter<String> listadapter;
	protected LinearLayout noDataPanel;
	protected RelativeLayout dataPanel;
	protected EditText searchEditText;
	protected Button backButton;
	protected Handler handler;
	protected Button cancel;
	/**
	 * Set to true after an Enter search. The next ctrSearchEdit call then skips opening the
	 * history panel once and resets the flag.
	 */
	protected boolean isKeyUp = false;
	/**
	 * Suffix added to the class name to form the SharedPreferences file name, so subclasses can
	 * keep separate histories.
	 */
	protected String storyKey = "";
	/**
	 * The current search text. The "all" entry and clearing the history both set it to empty.
	 */
	protected String condition="";
	private LinearLayout searchState;
	protected ImageView staffsearch_delete;
	protected int pageCount = 1;
	/**
	 * True while loading the next page and false for a fresh load; subclasses read it to decide
	 * whether to append or replace.
	 */
	protected boolean up = false;

	/**
	 * Must run after setContentView because every field here comes from findViewById. It also
	 * attaches textWatcher, which needs searchEditText and staffsearch_delete to be bound already.
	 */
	protected void initView() {
		String allText = getResources().getString(R.string.all);
		cancel = (Button) findViewById(R.id.cancel);
		titleview = (TextView) findViewById(R.id.titlepanel_title);
		searchState = (LinearLayout) findViewById(R.id.search_state);
		titleview.setMaxLines(2);
		backButton = (Button) findViewById(R.id.titlepanel_leftBtn);
		histryListView = (ListView) findViewById(R.id.search_listview);
		staffListView = (WALoadListView) findViewById(R.id.Staff_list);
		listadapter = new ArrayAdapter<String>(getBaseContext(),
				R.layout.cf_layout_searchhistorylist, historyData){
			@Override
			@NonNull
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// The history rows are [all, up to five entries, clear history]. The size check
				// needs more than one row because the clear row is only added when some history
				// exists.
				View view = super.getView(position, convertView, parent);
				// 最后一项“清除搜索历史”用高亮色显示
				if (historyData != null && historyData.size() > 1
						&& position == historyData.size() - 1) {
					((TextView) view).setTextColor(Color.parseColor("#33aaff"));
				} else {
					((TextView) view).setTextColor(Color.parseColor("#333333"));
				}
				return view;
			}
		};
		histryListView.setAdapter(listadapter);
		histryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The "all" text is tested first, so when "all" is the only row, index 0 is not
				// mistaken for the clear-history row.
				if (historyData.get(arg2).equals(allText)) {
					condition = "";
					searchOnKeyListener();
				} else if (arg2 == historyData.size() - 1) {
					condition = "";
					SharedPreferences pres = getSharedPreferences(
							SerarchListActivity.this.getClass().getName() + storyKey, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pres.edit();
					// This branch removes the five history keys and runs no search, but the list
					// is still shown afterwards.
					editor.remove("1");
					editor.remove("2");
					editor.remove("3");
					editor.remove("4");
					editor.remove("5");
					editor.apply();

				} else {
					condition = historyData.get(arg2);
					searchOnKeyListener();

				}
				searchEditText.setText(condition);

				staffListView.setVisibility(View.VISIBLE);
				searchState.setVisibility(View.GONE);
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);  
			}

		});
		noDataPanel = (LinearLayout) findViewById(R.id.stafflist_nodataPanel);
		dataPanel = (RelativeLayout) findViewById(R.id.stafflist_dataPanel);
		searchEditText = (EditText) findViewById(R.id.staffsearch_editText);
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View arg0, boolean arg1) {
				if(arg1) ctrSearchEdit();
			}
		});
		searchEditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ctrSearchEdit();
			}
		});
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
				// Only the key-down event of Enter, DPAD_DOWN or key code 99 triggers a search,
				// and empty text does nothing.
				if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == 99) {
					if (searchEditText.getText().toString()
							.equals("")) {
					} else {
						SharedPreferences pres = getSharedPreferences(
								SerarchListActivity.this.getClass().getName() + storyKey, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = pres.edit();
					// Slots 1 to 5 are read as they stand, nulls included, so the list holds
					// exactly five elements before the new text is inserted.
					List<String> recordList = new ArrayList<String>();
					recordList.add(pres.getString("1", null));
					recordList.add(pres.getString("2", null));
					recordList.add(pres.getString("3", null));
					recordList.add(pres.getString("4", null));
					recordList.add(pres.getString("5", null));

					condition = searchEditText.getText()
							.toString();

					// The text goes to the front unless it equals the newest entry, or it is the
					// "all" text while no history exists yet. For example, stored [a, b, c, d, e]
					// plus new text f is saved as f, a, b, c, d, and e is dropped. Searching b
					// instead saves b, a, b, c, d, because only the newest entry is compared.
					if (!condition.equals("")) {
						if (recordList.get(0) == null
								|| !condition.equals(recordList.get(0))) {
							if (!(recordList.get(0) == null && condition
									.equals(allText))) {
								recordList.add(0, condition);
							}
						}
					}
					editor.clear();
					editor.putString("", allText);
					// Slots are written in order and writing stops at the first null, so the
					// stored history has no gaps.
					for (int i = 1; i <= 5; i++) {
						if (recordList.get(i-1) != null) {
							editor.putString(Integer.valueOf(i).toString(),
									recordList.get(i-1));
						} else {
							break;
						}
					}
					editor.apply();

					staffListView.setVisibility(View.VISIBLE);
					searchState.setVisibility(View.GONE);
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
					inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);  
					isKeyUp = true;
					searchOnKeyListener();
					}
				}
					break;
				default:
					break;
				}
				// Returning false leaves the key event unconsumed, so the EditText still handles
				// it.
				return false;
			}
		});
		staffsearch_delete = (ImageView) findViewById(R.id.staffsearch_delete);
		staffsearch_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The pressed icon is swapped back only when there was text to clear. With empty
				// text it keeps the pressed image.
				staffsearch_delete
						.setImageResource(R.drawable.cf_search_delete_touch);
				String str = searchEditText.getText().toString();
				int len = str.length();
				if (len > 0) {
					searchEditText.setText("");
					staffsearch_delete
							.setImageResource(R.drawable.cf_search_delete);
				}
			}
		});
		
		searchEditText.addTextChangedListener(textWatcher);
	}

	/**
	 * Opens the history panel: it hides the result list and shows cancel, which hides the keyboard
	 * and restores the list through showStaffListview. It then rebuilds historyData from the
	 * stored slots, skipping empty ones.
	 */
	private void ctrSearchEdit() {
		if (!isKeyUp) {
			if (noDataPanel.getVisibility() == View.VISIBLE) {
				noDataPanel.setVisibility(View.GONE);
			}
			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
					inputMethodManager.hideSoftInputFromWindow(staffListView.getWindowToken(), 0);    
					showStaffListview();
				}
			});
			staffListView.setVisibility(View.GONE);
			searchState.setVisibility(View.VISIBLE);
			historyData.clear();
			SharedPreferences pres = getSharedPreferences(
					getClass().getName() + storyKey, Context.MODE_PRIVATE);
			for (int i = 1; i <= 5; ++i) {
				String historyString = pres.getString(
						Integer.valueOf(i).toString(), null);
				if (historyString != null)
					historyData.add(historyString);
			}
			// The "all" row always comes first, and the clear row is appended only when at least
			// one stored entry exists. For example, two stored entries give four rows.
			historyData
					.add(0, (String) getResources().getText(R.string.all));
			if (historyData.size() > 1)
				historyData.add(getString(R.string.clear_searchhistory));
			listadapter.notifyDataSetChanged();
		}
		isKeyUp = false;
	}

	protected void showStaffListview() {
		cancel.setVisibility(View.GONE);
		dataPanel.setVisibility(View.VISIBLE);
		staffListView.setVisibility(View.VISIBLE);
		noDataPanel.setVisibility(View.GONE);
		searchState.setVisibility(View.GONE);
	}

	protected void showNoDataView() {
		searchState.setVisibility(View.GONE);
		staffListView.setVisibility(View.GONE);
		noDataPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs the subclass's query after condition and the visible views have been updated.
	 */
	protected abstract void searchOnKeyListener();

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("TAG", "onTextChanged--------------->");
			
			String str = searchEditText.getText().toString();
			if(str != null && str.length()>0) {
				staffsearch_delete.setVisibility(View.VISIBLE);
			} else {
				staffsearch_delete.setVisibility(View.GONE);
			}
		}
	};
	

}

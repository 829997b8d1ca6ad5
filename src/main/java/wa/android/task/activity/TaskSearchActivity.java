/*
 * Search screen for the task list that keeps up to five recent search terms in preferences and
 * returns the submitted text to the caller. onCreate first loads five stored slots into history,
 * with null for an empty slot, then builds the views. The visible history rows are rebuilt by
 * ctrSearchEdit only when the edit field is clicked or changes focus, and they always end with the
 * "all" label. searchBtnClick puts the new term first, writes the slots back, returns the text
 * with result code 1 and finishes.
 */
package wa.android.task.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.module.task.R;

public class TaskSearchActivity extends BaseActivity {
	protected ListView histryListView;
	protected EditText searchEditText;
	protected ImageView staffsearch_delete;
	/**
	 * Five slots read at start-up, in order from newest to oldest, with null marking an empty
	 * slot. searchBtnClick inserts new terms at the front.
	 */
	protected List<String> history;
	/**! 数据 */
	protected List<String> historyData = new ArrayList<String>();
	protected ArrayAdapter<String> listadapter;
	/**
	 * Prefix for every history key, derived from the server address in initSearchHistory.
	 */
	protected String historyStrKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSearchHistory();
		initView();
	}

	private void initView() {
		setContentView(R.layout.acitivity_task_search);
		// 搜索历史
		histryListView = (ListView) findViewById(R.id.search_listview);
		listadapter = new ArrayAdapter<String>(this.getBaseContext(), R.layout.layout_searchhistorylist,
				historyData);
		histryListView.setAdapter(listadapter);
		
		searchEditText = (EditText) findViewById(R.id.staffsearch_editText);
		searchEditText.setHint(R.string.tasksearchhint);
		
		histryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String input = null;
				// The last row is the "all" label, so clicking it submits empty text. For example,
				// with 3 stored terms there are 4 rows, and row 3 is not below 3, so input becomes
				// "".
				if ((int) id < listadapter.getCount() - 1) {
					input = listadapter.getItem((int) id);
				} else {
					input = "";
				}
				searchEditText.setText(input);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The soft keyboard is toggled before the term is submitted and the activity
				// closes.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				searchBtnClick();
			}
		});
		histryListView.setDivider(new ColorDrawable(0xFF888888));
		histryListView.setDividerHeight(1);

		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Both a focus change and a click reload the history rows from preferences.
				ctrSearchEdit();
			}
		});
		searchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctrSearchEdit();
			}
		});
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					// enter键
					// down键
					if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_BUTTON_X)
							&& (!searchEditText.getText().toString().equals(""))) {
						searchBtnClick();
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		staffsearch_delete = (ImageView) findViewById(R.id.staffsearch_delete);
		staffsearch_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pressed icon is set first, and reset to the normal icon only when there was
				// text to clear.
				staffsearch_delete.setImageResource(R.drawable.search_delete_touch);
				String str = searchEditText.getText().toString();
				int end = str.length();
				if (end > 0) {
					searchEditText.setText("");
					staffsearch_delete.setImageResource(R.drawable.search_delete);
				}
			}
		});
		searchEditText.addTextChangedListener(textWatcher);
	}

	private void searchBtnClick() {
		// 放入历史记录
		String input = searchEditText.getText().toString();
		// A non-empty term is put first unless it equals the current first entry. When the first
		// slot is empty, a term equal to the "all" label is also skipped. Example: history [a,
		// null, …]; input "a" is not added, while "b" gives [b, a, null, …].
		if (!input.equals("")
				&& ((history.get(0) == null || !input.equals(history.get(0))) && (history.get(0) != null || !input
						.equals(getResources().getString(R.string.all))))) {

			history.add(0, input);
		}
		// The "all" label is stored under the bare key, with no slot number.
		PreferencesUtil.writePreference(this, historyStrKey, getResources().getString(R.string.all));

		// Slots 1 to 5 are written from the first five entries, stopping at the first null. An
		// older entry pushed to sixth place or beyond is therefore not stored.
		for (int i = 1; i <= 5; i++) {
			if (history.get(i - 1) != null) {
				PreferencesUtil.writePreference(this, historyStrKey + Integer.valueOf(i).toString(), history.get(i - 1));
			} else {
				break;
			}
		}
		Intent intent = new Intent();
		intent.putExtra("searchStr", searchEditText.getText().toString());
		// The caller reads the term from the "searchStr" extra; result code 1 marks a submitted
		// search.
		this.setResult(1, intent);
		finish();
	}

	private void initSearchHistory() {
		historyStrKey = CommonServers.getServerAddress(this).replace(".", "").replace(":", "").replace("//", "")
				+ "taskList";
		history = new ArrayList<String>();
		// An empty stored value becomes null, which searchBtnClick treats as an empty slot.
		history.add(PreferencesUtil.readPreference(this, historyStrKey + "1").equals("") == true ? null : PreferencesUtil.readPreference(this, historyStrKey + "1"));
		history.add(PreferencesUtil.readPreference(this, historyStrKey + "2").equals("") == true ? null : PreferencesUtil.readPreference(this, historyStrKey + "2"));
		history.add(PreferencesUtil.readPreference(this, historyStrKey + "3").equals("") == true ? null : PreferencesUtil.readPreference(this, historyStrKey + "3"));
		history.add(PreferencesUtil.readPreference(this, historyStrKey + "4").equals("") == true ? null : PreferencesUtil.readPreference(this, historyStrKey + "4"));
		history.add(PreferencesUtil.readPreference(this, historyStrKey + "5").equals("") == true ? null : PreferencesUtil.readPreference(this, historyStrKey + "5"));
	}

	private void ctrSearchEdit() {
		// Cleared and refilled in place because the adapter wraps this exact list.
		historyData.clear();
		String str;
		// 显示搜索历史
		for (int i = 1; i <= 5; i++) {
			str = PreferencesUtil.readPreference(this, historyStrKey + Integer.valueOf(i).toString());
			if (str != null && !str.equals("")) {
				historyData.add(str);
			}
		}
		// Appended last every time, which the row click handler relies on to map the last row to
		// empty text.
		historyData.add((String) getResources().getText(R.string.all));
		listadapter.notifyDataSetChanged();
	}

	/**
	 * Only onTextChanged does any work: it shows the delete icon while the field has text and
	 * hides it when the field is empty.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.d("TAG", "onTextChanged--------------->");
			String str = searchEditText.getText().toString();
			if (str != null && str.length() > 0) {
				staffsearch_delete.setVisibility(View.VISIBLE);
			} else {
				staffsearch_delete.setVisibility(View.GONE);
			}
		}

	};
}

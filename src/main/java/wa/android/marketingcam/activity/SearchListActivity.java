/*
 * Search screen where the user types a query or picks one from a history list, then gets the
 * chosen text back as the "condition" extra with result code 6 before the screen closes. onCreate
 * reads the starting condition and the history key from the intent, and initView wires up the
 * title bar, the clear button, the key listener and the history list. The isKeyUp flag is shared
 * between the Enter handler and ctrSearchEdit, so the first focus change or tap after a submitted
 * search does not bring the history list back. Subclasses can override searchOnKeyListener or
 * backFinishData to change what a submitted search does.
 */
package wa.android.marketingcam.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wa.android.constants.CommonServers;
import wa.android.crm.activity.V631BaseActivity;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.listview.WAHistoryListView;
import wa.android.yonyoucrm.R;

public class SearchListActivity extends V631BaseActivity {
	protected RelativeLayout dataPanel;
	protected LinearLayout noDataPanel;
	protected EditText mSearchEditText;
	protected ImageView mBackButton;
	protected WAHistoryListView mHistryListView;
	protected String url;
	protected ProgressDialog progressDlg;
	protected Handler handler;
	/**
	 * Set to true when a search is submitted; ctrSearchEdit uses it up once, skipping the history
	 * list, and then resets it to false.
	 */
	protected boolean isKeyUp = false;
	/**
	 * Text returned to the caller; an empty string is what the "all" history entry maps to.
	 */
	protected String condition = "";
	protected int pageCount = 1;
	protected boolean up = false;
	protected ImageView mStaffsearch_delete;
	protected TextView mTitleText;
	protected String mHistoryKey = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);

		// getStringExtra returns null when an extra is missing, and that null replaces the ""
		// field defaults.
		this.condition = this.getIntent().getStringExtra("condition");
		mHistoryKey = this.getIntent().getStringExtra("historykey");
		// initView must run before the setText calls below, because it is what looks up
		// mSearchEditText and mTitleText.
		initView();
		mSearchEditText.setText(condition);
		mTitleText.setText("搜索");
	}

	protected void initView() {

		// Service endpoint, built from the configured server address followed by the servlet path.
		url = Constants.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA;

		// The dialog is indeterminate and not cancelable, so while it is shown Back does not
		// dismiss it.
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(com.chad.library.R.string.loading));
		progressDlg.setIndeterminate(true);
		progressDlg.setCancelable(false);
		mTitleText = (TextView) findViewById(com.galnovex.utils.R.id.common_title_crm_title);
		mBackButton = (ImageView) findViewById(com.galnovex.utils.R.id.common_title_crm_bkbtn);
		mHistryListView = (WAHistoryListView) findViewById(R.id.search_listview);
		noDataPanel = (LinearLayout) findViewById(R.id.stafflist_nodataPanel);
		dataPanel = (RelativeLayout) findViewById(R.id.stafflist_dataPanel);
		mSearchEditText = (EditText) findViewById(com.galnovex.utils.R.id.staffsearch_editText);
		// Focus changes and taps on the field both go to ctrSearchEdit, which decides whether the
		// history list appears.
		mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ctrSearchEdit();
			}
		});
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSearchEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ctrSearchEdit();
			}
		});
		mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled, and the listener returns false, so the EditText
				// still gets its own default handling of the key.
				switch (event.getAction()) {
					// 输入操作
					case KeyEvent.ACTION_DOWN: {
						// Enter, D-pad down or the gamepad X button submits the query, but only
						// when the field has text; with an empty field nothing changes.
						if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_BUTTON_X)
								&& !mSearchEditText.getText().toString().equals("")) {
							condition = mSearchEditText.getText().toString();
							if (!condition.equals("")) {
								// The query is written to history before the list is hidden and
								// the result is sent.
								mHistryListView.savedHistoryRecordData(condition);
							}
							mHistryListView.setVisibility(View.GONE);
							// 隐藏软键盘
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							// Set before the search runs, so the next ctrSearchEdit call does not
							// reopen the history list.
							isKeyUp = true;
							searchOnKeyListener();
						}
						break;
					}
				}
				return false;
			}
		});
		// 「X」按钮
		mStaffsearch_delete = (ImageView) findViewById(com.galnovex.utils.R.id.staffsearch_delete);
		// The pressed image is shown first; it goes back to the normal image only when there was
		// text to clear, so on an empty field the pressed image stays.
		mStaffsearch_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mStaffsearch_delete.setImageResource(R.drawable.search_delete_touch);
				String str = mSearchEditText.getText().toString();
				int st = str.length();
				if (st > 0) {
					// Clearing the text fires textWatcher, which hides this button.
					mSearchEditText.setText("");
					mStaffsearch_delete.setImageResource(com.galnovex.utils.R.drawable.search_delete);
				}
			}
		});

		mSearchEditText.addTextChangedListener(textWatcher);
		mHistryListView.initData(mHistoryKey);
		mHistryListView.setRecordCount(5);
		final String allText = getResources().getString(com.galnovex.utils.R.string.all);
		mHistryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An entry equal to the localized "all" string becomes an empty condition, so the
				// caller gets "" instead of the label.
				if (mHistryListView.getItem(position).equals(allText)) {
					condition = "";
				} else {
					condition = mHistryListView.getItem(position);
				}
				mSearchEditText.setText(condition);
				backFinishData();
			}
		});
	}

	/**
	 * Created as a field initializer, so it already exists when initView attaches it; only
	 * onTextChanged does real work, showing the clear button while the field has text and hiding
	 * it when the field is empty.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			Log.d("TAG", "onTextChanged--------------->");
			String editText = mSearchEditText.getText().toString();

			if (editText != null && editText.length() > 0) {

				mStaffsearch_delete.setVisibility(View.VISIBLE);
			} else {

				mStaffsearch_delete.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}
	};

	/**
	 * Hook for subclasses; by default the current condition is simply returned to the caller.
	 */
	protected void searchOnKeyListener() {
		backFinishData();
	}

	/**
	 * Shows the history list above the other views unless a search was just submitted; isKeyUp is
	 * always reset here, so the suppression lasts for one call only.
	 */
	private void ctrSearchEdit() {
		if (!isKeyUp) {
			mHistryListView.setVisibility(View.VISIBLE);
			mHistryListView.bringToFront();
		}
		isKeyUp = false;
	}

	protected void backFinishData() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		Intent intent = new Intent();
		intent.putExtra("condition", condition);
		// Callers must check for result code 6, not RESULT_OK; for example, picking the "all"
		// entry returns code 6 with condition "".
		setResult(6, intent);
		finish();
	}

}

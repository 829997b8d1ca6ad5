/*
 * Provides shared search-screen behaviour for subclasses. initView binds the search box, the
 * history list, the results list and the empty panel, and wires their listeners. Pressing Enter,
 * D-pad down or button X with non-empty text saves the term at the head of a five-entry history in
 * shared preferences, switches to the results list and calls the abstract searchOnKeyListener
 * hook, with the term held in condition. Focusing or clicking the box instead shows the saved
 * history plus an "all" entry, unless a search has just run, which the isKeyUp flag signals.
 * Subclasses call showStaffListview or showNoDataView once their results arrive.
 */
package wa.android.crm.object.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.chad.library.R;

import java.util.ArrayList;
import java.util.List;

import wa.android.constants.CommonServers;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.util.V631BaseActivity;

public abstract class SerarchListActivity extends V631BaseActivity
{
	protected String url;
	protected Button backButton;
	protected ListView histryListView;
	protected EditText searchEditText;
	protected WALoadListView staffListView;
	protected ImageView staffsearch_delete;
	protected LinearLayout noDataPanel;
	protected RelativeLayout dataPanel;
	protected ArrayAdapter<String> listadapter;
	/**
	 * Backs listadapter by reference, so ctrSearchEdit refills this same list and notifies the
	 * adapter. Replacing the list object would detach it from the history view.
	 */
	protected List<String> historyData = new ArrayList<String>();
	protected Handler handler;
	/**
	 * Set just before a search runs so that the next ctrSearchEdit call leaves the results on
	 * screen instead of swapping in the history list. That call always clears it again.
	 */
	protected boolean isKeyUp = false;
	/**
	 * Holds the text last submitted from the search box. It is set before searchOnKeyListener
	 * runs, so subclasses can read it there.
	 */
	protected String condition = "";
	protected int pageCount = 1;
	protected boolean up = false;
	protected ProgressDialog progressDlg;

	/**
	 * Must run after the content view is set, because every findViewById here expects those ids to
	 * exist in the layout. Otherwise the later listener calls fail on null views.
	 */
	protected void initView()
	{
		// Builds the request address from the configured server address plus the common servlet
		// path.
		url = Constants.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA;

		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.loading));
		progressDlg.setIndeterminate(true);
		progressDlg.setCancelable(false);

		backButton = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		histryListView = (ListView) findViewById(wa.android.yonyoucrm.R.id.search_listview);
		staffListView = (WALoadListView) findViewById(wa.android.yonyoucrm.R.id.Staff_list);
		// The adapter shows historyData, which starts empty until ctrSearchEdit fills it.
		listadapter = new ArrayAdapter<String>(getBaseContext(), com.galnovex.utils.R.layout.layout_searchhistorylist, historyData);
		histryListView.setAdapter(listadapter);

		noDataPanel = (LinearLayout) findViewById(wa.android.yonyoucrm.R.id.stafflist_nodataPanel);
		dataPanel = (RelativeLayout) findViewById(wa.android.yonyoucrm.R.id.stafflist_dataPanel);

		searchEditText = (EditText) findViewById(com.galnovex.utils.R.id.staffsearch_editText);
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				ctrSearchEdit();
			}
		});
		searchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctrSearchEdit();
			}
		});

		final String allText = getResources().getString(com.galnovex.utils.R.string.all);
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					// Only ACTION_DOWN is handled, so one key press triggers at most one search.
					if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
							|| keyCode == KeyEvent.KEYCODE_BUTTON_X) {
						// 写入历史
						if (!searchEditText.getText().toString().equals("")) {
							SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// Holds the five stored slots in order, with null for any slot that
							// was never written.
							List<String> history = new ArrayList<String>();
							history.add(sharedPreferences.getString("1", null));
							history.add(sharedPreferences.getString("2", null));
							history.add(sharedPreferences.getString("3", null));
							history.add(sharedPreferences.getString("4", null));
							history.add(sharedPreferences.getString("5", null));

							condition = searchEditText.getText().toString();
							// The term goes to the front unless it repeats the newest entry, or
							// the history is empty and the term is the "all" label. Example:
							// stored "a","b" and typed "c" gives c,a,b,null,null,null. Typing "a"
							// again leaves the list unchanged.
							if (!condition.equals("")
									&& (history.get(0) == null || !condition.equals(history.get(0)))
									&& !(history.get(0) == null && condition.equals(allText))) {
								history.add(0, condition);
							}
							// Old slots are cleared first, so no stale entry survives past the new
							// list's first null.
							for (int i = 1; i <= 5; i++) {
								editor.remove(Integer.valueOf(i).toString());
							}
							editor.putString("", allText);
							// Writes entries into keys 1 to 5 and stops at the first null. In the
							// example above, keys 1=c, 2=a and 3=b are written. A sixth element,
							// the oldest entry, is dropped.
							for (int i = 1; i <= 5; i++) {
								if (history.get(i - 1) != null)
									editor.putString(Integer.valueOf(i).toString(), history.get(i - 1));
								else
									break;
							}
							editor.commit();

							staffListView.setVisibility(View.VISIBLE);
							histryListView.setVisibility(View.GONE);

							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							// Toggles the soft keyboard, which is open while typing, so it closes
							// before the results load.
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

							isKeyUp = true;
							searchOnKeyListener();
						}
					}
					break;
				case KeyEvent.ACTION_UP:
				default:
					break;
				}
				// Returning false lets the EditText still handle the key normally after this
				// listener runs.
				return false; // no interception!!!
			}
		});

		this.staffsearch_delete = (ImageView) this.findViewById(com.galnovex.utils.R.id.staffsearch_delete);
		this.staffsearch_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Shows the pressed image first. The normal image is restored only when there was
				// text to clear, so on an empty box the pressed image stays.
				staffsearch_delete.setImageResource(wa.android.yonyoucrm.R.drawable.search_delete_touch);

				String s = searchEditText.getText().toString();
				int length = s.length();
				if (length > 0) {
					searchEditText.setText("");
					staffsearch_delete.setImageResource(com.galnovex.utils.R.drawable.search_delete);
				}
			}
		});
		searchEditText.addTextChangedListener(textWatcher);
	}

	/**
	 * Shows the clear icon only while the box holds text. Example: deleting the last character
	 * hides the icon.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.d("TAG", "onTextChanged--------------->");
			String text = searchEditText.getText().toString();
			if (text != null && text.length() > 0)
				staffsearch_delete.setVisibility(View.VISIBLE);
			else
				staffsearch_delete.setVisibility(View.GONE);

		}
	};

	/**
	 * Called on every focus change and click. When no search just ran, it hides the empty panel
	 * and results and lists stored keys 1 to 5, skipping missing ones.
	 */
	private void ctrSearchEdit() {
		if (!isKeyUp) {
			if (noDataPanel.getVisibility() == View.VISIBLE)
				noDataPanel.setVisibility(View.GONE);

			staffListView.setVisibility(View.GONE);
			histryListView.setVisibility(View.VISIBLE);
			
			historyData.clear();
			SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
			int allPageCount = 5;
			for (int i = 1; i <= allPageCount; i++) {
				String s = sharedPreferences.getString(Integer.valueOf(i).toString(), null);
				if (s != null)
					historyData.add(s);
			}
			// The "all" label is always appended last, after any stored terms.
			historyData.add((String) getResources().getText(com.galnovex.utils.R.string.all));
			listadapter.notifyDataSetChanged();
		}
		isKeyUp = false;
	}

	protected void showStaffListview() {
		dataPanel.setVisibility(View.VISIBLE);
		staffListView.setVisibility(View.VISIBLE);
		noDataPanel.setVisibility(View.GONE);
		histryListView.setVisibility(View.GONE);
	}

	/**
	 * Unlike showStaffListview, this leaves dataPanel's visibility unchanged.
	 */
	protected void showNoDataView() {
		histryListView.setVisibility(View.GONE);
		staffListView.setVisibility(View.GONE);
		noDataPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Called after the history is saved and the results list is shown. The implementation runs the
	 * search for condition.
	 */
	protected abstract void searchOnKeyListener();
}

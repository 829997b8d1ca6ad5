/*
 * Provides the shared search screen for refer lists: a search box with a clear icon, a result list
 * and a history of up to five search terms kept in SharedPreferences. Focusing or tapping the
 * search box shows the history list. Submitting with Enter, D-pad down or button X saves the term
 * to the history, switches to the result list, hides the keyboard, stores the text in condition
 * and calls the abstract searchOnKeyListener. initView must run after the layout is set, because
 * it looks up every view by id and the listeners use those references.
 */
package wa.android.crm.customer.referlist.activity;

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

import wa.android.common.activity.BaseActivity;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.listview.WALoadListView;

/**
 * Subclasses supply searchOnKeyListener, which runs after condition already holds the submitted
 * text.
 */
public abstract class AbstractReferListActivity extends BaseActivity
{

	protected Button backButton;
	protected EditText searchEditText;
	protected WALoadListView staffListView;
	protected ImageView staffsearch_delete;
	protected ProgressDialog progressDlg;
	protected ArrayAdapter<String> listadapter;
	protected Handler handler;
	protected ListView histryListView;
	/**
	 * Backing list of listadapter; ctrSearchEdit refills this same list in place, so
	 * notifyDataSetChanged is enough to refresh the history view.
	 */
	protected List<String> historyData = new ArrayList<String>();
	/**
	 * Set just before a submitted search; the next ctrSearchEdit call then skips showing the
	 * history once and clears the flag.
	 */
	protected boolean isKeyUp = false;
	/**
	 * Last submitted search text; it stays empty until the first search.
	 */
	protected String condition = "";
	protected String url;
	/**
	 * One-based count of loaded pages; together with up it is left for paging code to maintain,
	 * since nothing in this class changes either.
	 */
	protected int pageCount = 1;
	protected LinearLayout noDataPanel;
	protected RelativeLayout dataPanel;
	protected boolean up = false;

	/**
	 * Builds the progress dialog and server URL, binds the views and wires the search box
	 * listeners.
	 */
	protected void initView()
	{

		url = Constants.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA;
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(this.getResources().getString(R.string.loading));
		progressDlg.setIndeterminate(true);
		progressDlg.setCancelable(false);

		backButton = (Button) this.findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		histryListView = (ListView) this.findViewById(wa.android.yonyoucrm.R.id.search_listview);
		staffListView = (WALoadListView) this.findViewById(wa.android.yonyoucrm.R.id.Staff_list);

		listadapter = new ArrayAdapter<String>(this.getBaseContext(), com.galnovex.utils.R.layout.layout_searchhistorylist, historyData);
		histryListView.setAdapter(listadapter);

		noDataPanel = (LinearLayout) this.findViewById(wa.android.yonyoucrm.R.id.stafflist_nodataPanel);
		dataPanel = (RelativeLayout) this.findViewById(wa.android.yonyoucrm.R.id.stafflist_dataPanel);
		searchEditText = (EditText) this.findViewById(com.galnovex.utils.R.id.staffsearch_editText);
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				ctrSearchEdit();
			}
		});

		searchEditText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				ctrSearchEdit();
			}
		});
		// Read once, so the key listener can compare the term with the localized "all" label and
		// store that label.
		final String allText = getResources().getString(com.galnovex.utils.R.string.all);
		searchEditText.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				switch (event.getAction())
				{
				// Only a key-down of Enter, D-pad down or button X with non-empty text submits;
				// the listener always returns false, so the key still gets its default handling.
				case KeyEvent.ACTION_DOWN:
					if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_BUTTON_X))
					{
						if (!searchEditText.getText().toString().equals(""))
						{

							// The empty-named file is shared with other code that uses the same
							// preference file with mode 0, so only the history keys are touched
							// here.
							SharedPreferences sharedPre = getSharedPreferences("", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPre.edit();
							// Loads the stored entries under keys "1" to "5", with null for each
							// missing slot, so the list holds five items before a possible
							// prepend.
							List<String> string_history = new ArrayList<String>();
							string_history.add(sharedPre.getString("1", null));
							string_history.add(sharedPre.getString("2", null));
							string_history.add(sharedPre.getString("3", null));
							string_history.add(sharedPre.getString("4", null));
							string_history.add(sharedPre.getString("5", null));
							condition = searchEditText.getText().toString();

							if (!condition.equals(""))
							{
								// Prepend the term unless it repeats the latest entry (or is the "all" entry on an empty history)
								if ((string_history.get(0) == null || !condition.equals(string_history.get(0)))
										&& (string_history.get(0) != null || !condition.equals(allText)))
								{
									// Prepending can give six entries, and only the first five are
									// written back, so the oldest one drops: stored a, b, c, d, e
									// and a search for x become x, a, b, c, d.
									string_history.add(0, condition);
								}
							}
							// The removals are overridden by the puts below, so the history ends up
							// being exactly the entries written below.
							for (int i = 1; i <= 5; i++)
							{
								editor.remove(Integer.valueOf(i).toString());
							}
							editor.putString("", allText);
							// Writing stops at the first null, so the entries stay contiguous from
							// key 1: stored a, b and a new x put x, a, b under keys 1 to 3, while
							// keys 4 and 5 stay removed.
							for (int i = 1; i <= 5 && string_history.get(i - 1) != null; i++)
							{

								editor.putString(Integer.valueOf(i).toString(), string_history.get(i - 1));

							}
							editor.commit();

							// Switches to the result list and toggles the soft keyboard, then sets
							// isKeyUp so that a focus or click event that follows does not bring
							// the history back.
							staffListView.setVisibility(View.VISIBLE);
							histryListView.setVisibility(View.GONE);
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
									InputMethodManager.HIDE_NOT_ALWAYS);
							isKeyUp = true;
							searchOnKeyListener();
						}
					}
					break;
				}

				return false;
			}
		});

		staffsearch_delete = (ImageView) this.findViewById(com.galnovex.utils.R.id.staffsearch_delete);
		staffsearch_delete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Shows the pressed icon; it goes back to the normal icon only when there was text
				// to clear.
				staffsearch_delete.setImageResource(wa.android.yonyoucrm.R.drawable.search_delete_touch);
				String str_staff = searchEditText.getText().toString();
				int length = str_staff.length();
				if (length > 0)
				{
					searchEditText.setText("");
					staffsearch_delete.setImageResource(com.galnovex.utils.R.drawable.search_delete);
				}
			}
		});
		// The watcher only toggles the clear icon, making it visible while the box has text and
		// hiding it when the box is empty.
		searchEditText.addTextChangedListener(textWatcher);
	}

	/**
	 * Runs on every focus change, whether gaining or losing focus, and on every tap. It shows the
	 * history unless a search was just submitted, and in both cases it leaves isKeyUp false.
	 */
	private void ctrSearchEdit()
	{

		if (isKeyUp == false)
		{
			// 0 is View.VISIBLE, so the no-data panel is hidden before the history is shown.
			if (noDataPanel.getVisibility() == 0)
			{
				noDataPanel.setVisibility(View.GONE);
			}
			staffListView.setVisibility(View.GONE);
			histryListView.setVisibility(View.VISIBLE);

			historyData.clear();
			SharedPreferences sharedPre = this.getSharedPreferences("", Context.MODE_PRIVATE);
			// Missing slots are skipped, and the localized "all" entry is always appended last, so
			// the history list is never empty.
			for (int i = 1; i <= 5; i++)
			{
				String temp = sharedPre.getString(Integer.valueOf(i).toString(), null);
				if (temp != null)
				{
					historyData.add(temp);
				}
			}
			historyData.add((String) this.getResources().getText(com.galnovex.utils.R.string.all));
			listadapter.notifyDataSetChanged();
		}
		isKeyUp = false;
	}

	private TextWatcher textWatcher = new TextWatcher()
	{

		@Override
		public void afterTextChanged(Editable s)
		{
			Log.d("TAG", "afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			Log.d("TAG", "onTextChanged--------------->");
			String str_ser = searchEditText.getText().toString();
			if (str_ser != null && str_ser.length() > 0)
			{
				staffsearch_delete.setVisibility(View.VISIBLE);
			}
			else
			{
				staffsearch_delete.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Unlike showNoDataView, this also makes dataPanel visible; showNoDataView leaves dataPanel as
	 * it was.
	 */
	protected void showStaffListview()
	{
		dataPanel.setVisibility(View.VISIBLE);
		staffListView.setVisibility(View.VISIBLE);
		noDataPanel.setVisibility(View.GONE);
		histryListView.setVisibility(View.GONE);
	}

	protected void showNoDataView()
	{
		histryListView.setVisibility(View.GONE);
		staffListView.setVisibility(View.GONE);
		noDataPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Called from the key listener after the history is saved and condition is set; an
	 * implementation starts the query for condition.
	 */
	protected abstract void searchOnKeyListener();


}

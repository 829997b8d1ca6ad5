/*
 * Lets the user search the users of one organisation, pick at most one, and return that pick to
 * the launching screen. On start it shows a locally saved recipient list, read from
 * SharedPreferences and deserialized from Base64. Searches go through ActionUserListProvider,
 * which posts its result to the handler as a message code. The up flag and pageCount, set by the
 * search and refresh listeners, decide whether the handler replaces or appends rows in 25-row
 * pages. Up to five past search terms live in the "persionHistory" preferences and are shown as a
 * clickable list while the search box is active.
 */
package wa.android.crm.commonform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.Base64;
import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.adapter.UserListAdapter;
import wa.android.crm.commonform.data.UserListVO;
import wa.android.crm.commonform.data.UserVO;
import wa.android.crm.commonform.dataprovider.ActionUserListProvider;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.v63task.data.Constants;
import wa.android.nc631.message.data.SearchConditionVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.yonyoucrm.R;

/**
 * The result list, the history list and the no-data panel share one screen, and each method
 * toggles their visibility to show one mode at a time.
 */
public class UserListActivity extends V631BaseActivity {

	private ListView histryListView;
	private TextView searhtitleView;
	private ArrayAdapter<String> listadapter;
	private List<String> historyData = new ArrayList<String>();
	/**
	 * Set after a search is submitted from the keyboard so that the next ctrSearchEdit call skips
	 * reopening the history panel once; that call then clears it again.
	 */
	private boolean isKeyUp = false;
	/**
	 * Current search text, reused by pull-to-refresh and load-more so that later pages keep the
	 * same filter.
	 */
	private String condition = "";
	private String orgid;
	private View backButton;
	private Handler handler;
	private WALoadListView staffListView;
	private Button cancel;
	private ProgressDialog progressDlg;
	private LinearLayout noDataPanel;
	private EditText searchEditText;
	private ImageView staffsearch_delete;
	private RelativeLayout dataPanel;
	private UserListAdapter adapter;
	private String url;
	/**
	 * Backing list handed to UserListAdapter; updateList and updateListAdd change it in place and
	 * then notify the adapter instead of replacing the list.
	 */
	private List<UserVO> personListAll = new ArrayList<>();
	/**
	 * Holds zero or one entry, because the item click handler clears it before adding a new pick;
	 * backWithData returns it.
	 */
	protected List<UserVO> selectedPersonList = new ArrayList<>();
	/**
	 * Number of 25-row pages already requested; onDownRefresh uses it to compute the next start
	 * row.
	 */
	private int pageCount = 1;
	/**
	 * True while a load-more request is pending, so that the handler appends rather than replaces;
	 * every fresh search or pull-to-refresh resets it to false.
	 */
	private boolean up = false;
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personlist);
		// The data provider reports back through this handler: 0 carries results, 2 only a
		// search-condition hint, 4 and 5 server errors whose first message is toasted before the
		// same map is rendered, and -10 means no data.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Map map = (Map) msg.obj;
					if (up) {
						updateListAdd(map);
					} else {
						updateList(map);
					}

					listViewComplete();
					break;
				case 2:
					Map mapC = (Map) msg.obj;
					updateCondition(mapC);
					listViewComplete();
					break;
				
				case 4:
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateList(mapforerror);
					listViewComplete();
					break;

				case 5:
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateList(mapforflag);
					listViewComplete();
					break;
				case -10:
					showNoDataView();
					listViewComplete();
					break;
				}
			}

			// Runs after every handled code so that the refresh indicator stops and the loading
			// dialog is closed whichever path produced the message.
			private void listViewComplete()
			{
				staffListView.onRefreshComplete();
				progressDlg.dismiss();
			}
		};
		initView();
		initData();
	}

	private void updateCondition(Map map) {
		SearchConditionVO condition = (SearchConditionVO) map.get("searchcondition");
		if (condition != null) {
			searchEditText.setHint(condition.getConditiondesc());
		}
	}


	/**
	 * Replaces the whole list and drops any current selection. A page of fewer than 25 rows turns
	 * load-more off. An empty page shows the no-data panel, while a missing list shows the full
	 * no-data view, which also hides the history panel.
	 */
	private void updateList(Map map) {
		UserListVO mlbv = (UserListVO) map.get("userlist");
		selectedPersonList.clear();
		SearchConditionVO condition = (SearchConditionVO) map.get("searchcondition");
		if (condition != null) {
			searchEditText.setHint(condition.getConditiondesc());
		}

		if (mlbv != null && mlbv.getReferlist() != null) {
			List<UserVO> personList = mlbv.getReferlist();
			personListAll.clear();
			personListAll.addAll(personList);
			adapter.notifyDataSetChanged();

			if (personList.size() < 25) {
				staffListView.setCanLoad(false);
			} else {
				staffListView.setCanLoad(true);
			}
			staffListView.onRefreshComplete();

			if (personList.size() == 0) {
				staffListView.setVisibility(View.GONE);
				noDataPanel.setVisibility(View.VISIBLE);
			} else {
				staffListView.setVisibility(View.VISIBLE);
				noDataPanel.setVisibility(View.GONE);
			}

		} else {
			showNoDataView();
		}

	}

	/**
	 * Appends a further page without touching the selection. A missing list toasts "no more data"
	 * and turns load-more off, so the list stops asking for pages.
	 */
	private void updateListAdd(Map map) {
		UserListVO mlbv = (UserListVO) map.get("userlist");

		if (mlbv != null && mlbv.getReferlist() != null) {
			List<UserVO> personList = mlbv.getReferlist();

			personListAll.addAll(personList);
			adapter.notifyDataSetChanged();
			
			if (personList.size() < 25) {
				staffListView.setCanLoad(false);
			} else {
				staffListView.setCanLoad(true);
			}

			staffListView.onRefreshComplete();
			staffListView.setVisibility(View.VISIBLE);
			noDataPanel.setVisibility(View.GONE);
		} else {
			toastMsg(getString(R.string.no_more_data));
			staffListView.setCanLoad(false);

		}
	}
	
	
	private void showNoDataView() {
		staffListView.onRefreshComplete();
		histryListView.setVisibility(View.GONE);
		searhtitleView.setVisibility(View.GONE);
		staffListView.setVisibility(View.GONE);
		noDataPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * The adapter is created here, after initView, and bound to the list. The saved recipient list
	 * is rendered through updateList, so when nothing was saved it returns null and the no-data
	 * view shows. orgid from the intent is sent with every request.
	 */
	private void initData() {
		orgid = getIntent().getStringExtra("orgid");
		adapter = new UserListAdapter(this, personListAll);
		// 将adapter绑定到相应的listView上
		staffListView.setAdapter(adapter);
		
		
		Map map = new HashMap<>();
		UserListVO pl = new UserListVO();
		pl.setReferlist(getSavedReciversHistry());
		map.put("userlist", pl);
		updateList(map);
		
	}
	
	
	/**
	 * name取值规则：服务器IP + 端口 + 用户名 + “histryreciviers”
	 * 
	 * @return
	 */
	private String getKeys() {
		// Joins the server IP, port and user name into the preferences file name, so each server
		// and account keeps its own saved recipients.
		return PreferencesUtil.readPreference(this, "SERVER_IP")
				+ PreferencesUtil.readPreference(this, "SERVER_PORT") + PreferencesUtil.readPreference(this, "USER_NAME")
				+ "histryreciviers";
	}

	
	/**
	 * 读取保存的历史接收人列表
	 */
	private List<UserVO> getSavedReciversHistry() {
		// Reads the "users" string, decodes it from Base64 and deserializes it as a List of
		// UserVO. An empty string or any exception yields null. Each restored user is unselected
		// so the screen never opens with a pick already made.
		List<UserVO> personForSave = null;
		try {
			String personBase64 = getSharedPreferences(getKeys(), MODE_PRIVATE).getString("users", "");
			if (personBase64 != null && !"".equals(personBase64)) {
				byte[] base64Bytes = Base64.decodeBase64(personBase64.getBytes());
				ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				personForSave = (List<UserVO>) ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (personForSave != null) {
			for (UserVO p : personForSave) {
				p.setIsSelected(false);
			}
		}
		return personForSave;

	}

	private void initView() {

		TextView title = (TextView) this.findViewById(com.galnovex.utils.R.id.titlepanel_title);
		title.setText(R.string.search_persion);
		backButton = this.findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backWithData();
			}
		});
		// 得到服务器地址信息
		url = Constants.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA;
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(com.chad.library.R.string.loading));
		progressDlg.setIndeterminate(true);
		progressDlg.setCancelable(false);
		// 搜索历史列表
		histryListView = (ListView) this.findViewById(R.id.search_listview);
		searhtitleView = (TextView) this.findViewById(R.id.text_searhtitle);
		staffListView = (WALoadListView) this.findViewById(R.id.Staff_list);
		cancel = (Button) this.findViewById(com.galnovex.utils.R.id.cancel);
		// With only the "all" entry present the size is 1, so nothing is highlighted; the
		// clear-history entry is appended, and so highlighted, only when at least one saved term
		// exists.
		listadapter = new ArrayAdapter<String>(this.getBaseContext(), com.galnovex.utils.R.layout.layout_searchhistorylist, historyData) {
			@Override
			@NonNull
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// 最后一项（清除历史）使用高亮颜色，其余为深灰色
				if (historyData != null && historyData.size() > 1 && position == historyData.size() - 1) {
					((TextView) view).setTextColor(Color.parseColor("#33aaff"));
				} else {
					((TextView) view).setTextColor(Color.parseColor("#333333"));
				}
				return view;
			};
		};
		histryListView.setAdapter(listadapter);

		staffListView.setAdapter(adapter);

		noDataPanel = (LinearLayout) this.findViewById(R.id.stafflist_nodataPanel);
		dataPanel = (RelativeLayout) this.findViewById(R.id.stafflist_dataPanel);
		searchEditText = (EditText) this.findViewById(com.galnovex.utils.R.id.staffsearch_editText);
		searchEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isKeyUp) {
					if (noDataPanel.getVisibility() == View.VISIBLE) {
						noDataPanel.setVisibility(View.GONE);
					}
					staffListView.setVisibility(View.GONE);
					histryListView.setVisibility(View.VISIBLE);
					searhtitleView.setVisibility(View.VISIBLE);
					historyData.clear();
					SharedPreferences sharedPreferences = getSharedPreferences("persionHistory", MODE_PRIVATE);
					for (int i = 1; i <= 5; i++) {
						String str = sharedPreferences.getString(((Integer) i).toString(), null);
						if (str != null)
							historyData.add(str);
					}

					historyData.add(0, (String) getResources().getText(com.galnovex.utils.R.string.all));
					if (historyData.size() > 1) {
						historyData.add(getString(R.string.clear_all_history));
					}
					listadapter.notifyDataSetChanged();
				}
				isKeyUp = false;
			}
		});

		// Compared against history items and typed text to tell the "all" pseudo-entry from a real
		// search term.
		final String allText = getResources().getString(com.galnovex.utils.R.string.all);
		
		searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ctrSearchEdit();
			}
		});
		
		searchEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ctrSearchEdit();
			}
		});
		
		searchEditText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					// Acts only on key-down of Enter, D-pad down or button X with non-empty text.
					// Returning false lets the edit box still process the key.
					if (((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) || (keyCode == KeyEvent.KEYCODE_BUTTON_X))) {
						if (!searchEditText.getText().toString().equals("")) {
							SharedPreferences sharedPreferences = getSharedPreferences("persionHistory", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							List<String> history = new ArrayList<String>();
							history.add(sharedPreferences.getString("1", null));
							history.add(sharedPreferences.getString("2", null));
							history.add(sharedPreferences.getString("3", null));
							history.add(sharedPreferences.getString("4", null));
							history.add(sharedPreferences.getString("5", null));

							condition = searchEditText.getText().toString();
							// The new term goes to the front unless it equals the newest saved
							// term, or nothing is saved and the term equals the "all" text. For
							// example, saved [a,b,c,d,e] plus x becomes [x,a,b,c,d,e], and the
							// loop below stores only x,a,b,c,d.
							if (!condition.equals("") && !(history.get(0) != null && condition.equals(history.get(0))) && !(history.get(0) == null && condition.equals(allText))) {
								history.add(0, condition);
							}

							// Clearing first removes stale keys; keys "1" to "5" are rewritten in
							// order and the loop stops at the first null, so there are never gaps.
							editor.clear();
							editor.putString("", allText);
							for (int i = 1; i <= 5; i++) {
								if (history.get(i - 1) != null)
									editor.putString(((Integer) i).toString(), history.get(i - 1));
								else
									break;
							}
							editor.commit();

							staffListView.setVisibility(View.VISIBLE);
							histryListView.setVisibility(View.GONE);
							searhtitleView.setVisibility(View.GONE);
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);

							// A new search starts from page one and replaces the list, with the
							// blocking dialog shown until the handler dismisses it.
							isKeyUp = true;
							up = false;
							pageCount = 1;
							progressDlg.show();
							ActionUserListProvider psonlistProvider = new ActionUserListProvider(
									UserListActivity.this, handler);
							psonlistProvider.getActionUserList(orgid, "1", condition,
									"", "1");
						}
						break;
					}
				}
				return false;
			}
		});

		histryListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// "all" searches with an empty condition. The clear-history entry wipes the stored
				// terms and leaves condition unchanged, so the previous search is run again.
				if (historyData.get(position).equals(allText)) {
					condition = "";
				} else if (historyData.get(position).equals(getString(R.string.clear_all_history))) {
					clearSearchHistory();
				} else {
					condition = historyData.get(position);
				}

				searchEditText.setText(condition);
				staffListView.setVisibility(View.VISIBLE);
				histryListView.setVisibility(View.GONE);
				searhtitleView.setVisibility(View.GONE);
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				ActionUserListProvider psonlistProvider = new ActionUserListProvider(UserListActivity.this,
						handler);
				up = false;
				pageCount = 1;
				progressDlg.show();
				psonlistProvider.getActionUserList(orgid, "1", condition,
						"", "1");

			}
		});
		
		staffsearch_delete = (ImageView) this.findViewById(com.galnovex.utils.R.id.staffsearch_delete);

		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
			@Override
			public void onUpRefresh() {
				// Pull-to-refresh reloads page one with the current condition, without the
				// progress dialog.
				up = false;
				pageCount = 1;
				ActionUserListProvider psonlistProvider = new ActionUserListProvider(UserListActivity.this, handler);
				psonlistProvider.getActionUserList(orgid, "1", condition,
						"", "1");

			}

			@Override
			public void onDownRefresh() {
				up = true;
				// Start rows are 1-based: with pageCount 1 the request starts at row 26, then
				// pageCount becomes 2 and the next one starts at 51. The counter moves forward
				// before the response arrives.
				int startline = pageCount * 25 + 1;
				ActionUserListProvider psonlistProvider = new ActionUserListProvider(UserListActivity.this, handler);
				psonlistProvider.getActionUserList(orgid, String.valueOf(startline), condition,
						"", "1");
				pageCount++;
			}

		});
		staffsearch_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shows the pressed icon, then restores the normal icon only when there was text
				// to clear.
				staffsearch_delete.setImageResource(R.drawable.search_delete_touch);
				String str = searchEditText.getText().toString();
				int end = str.length();
				if (end > 0) {
					searchEditText.setText("");
					staffsearch_delete.setImageResource(com.galnovex.utils.R.drawable.search_delete);
				}
			}
		});

		// 单选人员：点击切换选中状态
		staffListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
				// Uses the row id as the index into personListAll and the ViewHolder stored as the
				// row tag by the adapter. Picking a new user unselects all others first, so the
				// selection is single; tapping the picked user again unselects it.
				UserListAdapter.ViewHolder tag = (UserListAdapter.ViewHolder) arg1.getTag();
				UserVO person = personListAll.get((int) id);
				if (person.getIsSelected()) {
					person.setIsSelected(false);
					tag.selecetedView.setSelected(false);
					selectedPersonList.remove(person);
				} else {
					for (UserVO user : personListAll) {
						user.setIsSelected(false);
					}
					selectedPersonList.clear();
					person.setIsSelected(true);
					tag.selecetedView.setSelected(true);
					selectedPersonList.add(person);
				}
				adapter.notifyDataSetChanged();
			}
		});

		searchEditText.addTextChangedListener(textWatcher);
	}

	/**
	 * Only stops the refresh indicator; it does not close progressDlg.
	 */
	protected void dissmissDLG() {
		staffListView.onRefreshComplete();
	}



	/**
	 * Returns from history mode to the result list, as used by the cancel button.
	 */
	private void showStaffListview() {
		dataPanel.setVisibility(View.VISIBLE);
		staffListView.setVisibility(View.VISIBLE);
		noDataPanel.setVisibility(View.GONE);
		histryListView.setVisibility(View.GONE);
		searhtitleView.setVisibility(View.GONE);

	}

	/**
	 * 控制搜索输入框事件
	 */
	private void ctrSearchEdit() {
		// The cancel button is made visible and given a listener on each call. The listener hides
		// the keyboard before the result list is shown again.
		if (cancel != null) {

			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
							Activity.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(staffListView.getWindowToken(), 0);
					showStaffListview();
				}
			});
		}
		// Rebuilds the history list from keys "1" to "5", puts "all" first and adds the clear
		// entry last only when at least one term was found.
		if (!isKeyUp) {
			if (noDataPanel.getVisibility() == View.VISIBLE) {
				noDataPanel.setVisibility(View.GONE);
			}
			staffListView.setVisibility(View.GONE);
			histryListView.setVisibility(View.VISIBLE);
			searhtitleView.setVisibility(View.VISIBLE);
			historyData.clear();
			SharedPreferences sharedPreferences = getSharedPreferences("persionHistory", MODE_PRIVATE);
			for (int i = 1; i <= 5; i++) {
				String str = sharedPreferences.getString(((Integer) i).toString(), null);
				if (str != null)
					historyData.add(str);
			}

			historyData.add(0, (String) getResources().getText(com.galnovex.utils.R.string.all));
			if (historyData.size() > 1) {
				historyData.add(getString(R.string.clear_all_history));
			}
			listadapter.notifyDataSetChanged();
		}
		isKeyUp = false;
	}

	/**
	 * Only keeps the delete icon visible while the search box has text.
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


	/**
	 * 清除所有历史记录
	 */
	protected void clearSearchHistory() {

		// Removes only keys "1" to "5"; the "" key written by the key listener stays. apply writes
		// asynchronously, and the in-memory list is already empty.
		historyData.clear();
		SharedPreferences sharedPreferences = getSharedPreferences("persionHistory", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for (int i = 1; i <= 5; i++) {
			editor.remove(((Integer) i).toString());
		}
		editor.apply();
		listadapter.notifyDataSetChanged();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {

		// The hardware back key goes through the same path as the title back button, so the
		// selection is returned either way.
		backWithData();
	}
	
	/**
	 * Hides the keyboard, then puts the selection on the launching intent under "userlist" and
	 * finishes with result code 5. The cast holds because the field is created as an ArrayList.
	 */
	private void backWithData()
	{
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(backButton.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		Intent i = getIntent();
		i.putExtra("userlist",(ArrayList)selectedPersonList);
		setResult(5, i);
		finish();
	}
	
}

/*
 * Lets the user search a server-side list of people page by page, pick any number of them, and
 * hand the picks back to the calling activity as the "personlist" extra with result code 1.
 * Searches go through PersonListProvider, which replies on the shared handler. Message 0 either
 * replaces or appends rows, depending on the up flag set just before the request. On start the
 * list shows recipients saved earlier in per-server, per-user preferences, and typed search terms
 * are kept as a five-entry history in the "persionHistory" preferences. Picks live in
 * selectedPersonList across searches and pages, and rows are re-marked from it whenever new data
 * arrives.
 */
package wa.android.crm.miniemail.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

import wa.android.common.dialog.LoadingDialog;
import wa.android.common.utils.Base64;
import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.nc631.message.adapter.PersonListAdapter;
import wa.android.v63task.data.Constants;
import wa.android.nc631.message.data.PersonListVO;
import wa.android.nc631.message.data.PersonVO;
import wa.android.nc631.message.data.SearchConditionVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.nc631.message.dataprovider.PersonListProvider;
import wa.android.yonyoucrm.R;

public class PersonListActivity extends V631BaseActivity implements OnClickListener {
	/**
	 * Passed to getPersonList only by a tap on a history row; the other searches call
	 * getPersonListAndCondition instead.
	 */
	private static final String UPDATE_PERSONLIST = "getYYPersonList";
	private LoadingDialog progressDlg;
	private List<String> historyData = new ArrayList<String>();
	private EditText searchEditText;
	private WALoadListView staffListView;
	private ListView histryListView;
	private String url;
	private ArrayAdapter<String> listadapter;
	private LinearLayout noDataPanel;
	private RelativeLayout dataPanel;
	private ImageView staffsearch_delete;
	private Handler handler;
	private PersonListAdapter adapter;
	private Button backImageButton;
	private Button certainBtn;
	private TextView searhtitleView;
	/**
	 * Set after an Enter search so that the click or focus event that follows does not reopen the
	 * history panel; ctrSearchEdit clears it on its next call.
	 */
	private boolean isKeyUp = false;
	/**
	 * Current search term, sent with every request including paging and pull refresh; empty means
	 * no filter, and the "all" history row sets it that way.
	 */
	private String condition = "";
	/**
	 * Rows shown by the adapter; refilled in place by updateList and extended by updateListAdd.
	 */
	private List<PersonVO> personListAll = new ArrayList<PersonVO>();
	/**
	 * People picked so far, kept across searches and pages and returned by backWithData.
	 */
	private List<PersonVO> selectedPersonList= new ArrayList<PersonVO>();
	/**
	 * Pages already loaded for the current search; every new search resets it to 1.
	 */
	private int pageCount = 1;
	/**
	 * True while the latest request is a load-more, which tells the handler to append instead of
	 * replace.
	 */
	private boolean up = false;
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable arg0) {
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
	        // Shows the clear icon only while the box holds text.
	        String str = searchEditText.getText().toString();
	        if (str!=null && str.length()>0) {
				staffsearch_delete.setVisibility(View.VISIBLE);
			} else {
				staffsearch_delete.setVisibility(View.GONE);
			}

			
		}
	};
	


	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personlist);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message codes from PersonListProvider: -10 nothing found, 0 a page of people, 2
				// only a search hint, and 4 or 5 an error whose first message is toasted before
				// the same map is still shown as a list.
				switch (msg.what) {
				case -10:
					showNoDataView();
					listViewComplete();
					break;
				case 0:

					Map map = (Map) msg.obj;
					// up was set just before the request, so a load-more page is appended and any
					// other reply replaces the list.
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
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateList(mapforerror);
					listViewComplete();
					break;
				case 5:
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateList(mapforflag);
					listViewComplete();
					break;
				default:
					break;
				}
			}

			// Ends the pull animation and closes the loading dialog on every handled reply, even
			// for pull refreshes that never showed the dialog.
			private void listViewComplete() {
				staffListView.onRefreshComplete();
				progressDlg.dismiss();
			}
		};
		
		initView();
		initData();
	}

	/**
	 * Only sets the search box hint from the reply's condition description; the list is left as it
	 * is.
	 */
	private void updateCondition(Map map) {
		SearchConditionVO condition = (SearchConditionVO) map
				.get("searchcondition");
		if (condition != null) {
			searchEditText.setHint(condition.getConditiondesc());
		}
	}

	/**
	 * 列表回调时候填充数据
	 * 
	 * @param map
	 */
	private void updateList(Map map) {
		PersonListVO mlbv = (PersonListVO) map
				.get("personlist");
		SearchConditionVO condition = (SearchConditionVO) map
				.get("searchcondition");
		if (condition != null) {
			searchEditText.setHint(condition.getConditiondesc());
		}
		
		// A missing personlist or a null inner list falls through to the no-data view.
		if (mlbv != null && mlbv.getPersonlist() != null) {
			List<PersonVO> personList = mlbv.getPersonlist();
			// A person chosen before this search or refresh is shown chosen again.
			for (PersonVO p : personList) {
				p.setIsSelected(selectedPersonList.contains(p));
			}

			// Refilled in place rather than reassigned, because the adapter was built with this
			// same list object.
			personListAll.clear();
			personListAll.addAll(personList);
			adapter.notifyDataSetChanged();
			// A page of fewer than 25 rows is taken as the last one, so load-more is turned off.
			// Exactly 25 leaves it on, and an empty next page then turns it off in updateListAdd.
			if (personList.size() < 25) {
				staffListView.setCanLoad(false);
			} else {
				staffListView.setCanLoad(true);	
			}
			staffListView.onRefreshComplete();
			if (personList.size() == 0) {
				staffListView.setVisibility(View.GONE);
				noDataPanel.setVisibility(View.VISIBLE);
				return;
			} else {
				staffListView.setVisibility(View.VISIBLE);
				noDataPanel.setVisibility(View.GONE);
			}
		} else {
			showNoDataView();
		}
	}

	/**
	 * 列表回调时候填充数据
	 * 
	 * @param map
	 */
	private void updateListAdd(Map map) {
		// Appends a load-more page. A null list toasts that there is no more data and stops
		// further loading; the search hint is not touched here.
		PersonListVO mlbv = (PersonListVO) map
				.get("personlist");
		if (mlbv != null && mlbv.getPersonlist() != null) {
			List<PersonVO> personList = mlbv.getPersonlist();
			for (PersonVO p : personList) {
				p.setIsSelected(selectedPersonList.contains(p));
			}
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
			toastMsg(R.string.no_more_data);
			staffListView.setCanLoad(false);
		}
	}
	
	/**
	 * Hides the list, the history panel and its title, and shows the no-data panel; the search box
	 * stays so the user can search again.
	 */
	private void showNoDataView() {
		staffListView.onRefreshComplete();
		histryListView.setVisibility(View.GONE);
		searhtitleView.setVisibility(View.GONE);
		staffListView.setVisibility(View.GONE);
		noDataPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * The adapter must exist before updateList runs, since updateList notifies it. The first
	 * screen shows the saved recipients instead of querying the server.
	 */
	private void initData() {
		adapter = new PersonListAdapter(this, personListAll);
		staffListView.setAdapter(adapter);
		
		Map map = new HashMap();
		PersonListVO pl = new PersonListVO();
		pl.setPersonlist( getSavedReciversHistry());
		map.put("personlist", pl);
		updateList(map);
	}
	
	


	
	/**
	 * Names the preferences file for saved recipients by joining server address, port and user
	 * name, so each server and account keeps its own list.
	 */
	private String getKey() {
		String server_ip = PreferencesUtil.readPreference(
				this, "SERVER_IP");
		String server_port = PreferencesUtil.readPreference(
				this, "SERVER_PORT");
		String userName = PreferencesUtil.readPreference(
				this, "USER_NAME");

		return server_ip + server_port + userName + "histryreciviers";
	}

	/**
	 * Reads the saved recipient history and clears the selection flags.
	 */
	private List<PersonVO> getSavedReciversHistry() {

		// Stays null when nothing is saved or decoding fails; initData then passes that null on as
		// the person list.
		List<PersonVO> personForSave = null;
		
		try {
			String personBase64 = getSharedPreferences(getKey(),
					Context.MODE_PRIVATE).getString("persons", "");
			// The stored value is Base64 text of a Java-serialized List of PersonVO; an empty
			// string means nothing is saved.
			if (personBase64 != null && !"".equals(personBase64)) {
				byte[] base64Bytes = Base64.decodeBase64(personBase64
						.getBytes());
				ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				personForSave = (List<PersonVO>) ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (personForSave != null) {
			for (PersonVO p : personForSave) {
				p.setIsSelected(false);
			}
		}
		return personForSave;
	}

	private void initView() {
		((TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title))
				.setText(R.string.search_persion);
		// Server endpoint used by every provider request from this screen.
		url = Constants.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA;

		progressDlg = new LoadingDialog(this);
		progressDlg.setMessage(getResources().getString(com.chad.library.R.string.loading));
		progressDlg.setIndeterminate(true);
		// Not cancelable, so it stays up until the handler's listViewComplete dismisses it.
		progressDlg.setCancelable(false);

		backImageButton = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		backImageButton.setOnClickListener(this);
		
		// The title bar's right text acts as the confirm button that returns the picks.
		certainBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
		certainBtn.setVisibility(View.VISIBLE);
		certainBtn.setOnClickListener(this);
		
		findViewById(R.id.staffsearch_editLayout).setVisibility(View.VISIBLE);
		histryListView = (ListView) findViewById(R.id.search_listview);
		searhtitleView = (TextView) findViewById(R.id.text_searhtitle);
		staffListView = (WALoadListView) findViewById(R.id.Staff_list);
		
		// Colours the last row blue when the list has more than one row. In the lists
		// ctrSearchEdit builds, that row is the clear-history row; other rows are dark grey.
		listadapter = new ArrayAdapter<String>(getBaseContext(),
				com.galnovex.utils.R.layout.layout_searchhistorylist, historyData) {
			@NonNull
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				if (historyData != null && historyData.size() > 1
						&& position == historyData.size() - 1) {
					((TextView) view).setTextColor(Color
							.parseColor("#33aaff"));
				} else {
					((TextView) view).setTextColor(Color
							.parseColor("#333333"));
				}
				return view;
			}
		};
		histryListView.setAdapter(listadapter);

		noDataPanel = (LinearLayout) findViewById(R.id.stafflist_nodataPanel);
		dataPanel = (RelativeLayout) findViewById(R.id.stafflist_dataPanel);
		searchEditText = (EditText) findViewById(com.galnovex.utils.R.id.staffsearch_editText);
		searchEditText.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				if (!isKeyUp) {
					if (noDataPanel.getVisibility() == View.VISIBLE) {
						noDataPanel.setVisibility(View.GONE);
					}
					staffListView.setVisibility(View.GONE);
					histryListView.setVisibility(View.VISIBLE);

					searhtitleView.setVisibility(View.VISIBLE);
					historyData.clear();
					SharedPreferences sharedPreferences = getSharedPreferences(
							"persionHistory", MODE_PRIVATE);
					for (int i = 1; i <= 5; i++) {
						String str = sharedPreferences.getString(
								Integer.valueOf(i).toString(), null);
						if (str != null) {
							historyData.add(str);
						}
					}
					historyData.add(0,(String) getResources().getText(
							com.galnovex.utils.R.string.all));
					if(historyData.size() > 1){
						historyData.add(getString(R.string.clear_all_history));
					}

					listadapter.notifyDataSetChanged();

				}
				isKeyUp = false;
			}
		});

		final String allText = getResources().getString(com.galnovex.utils.R.string.all);
		// Focus changes and taps both rebuild and show the history panel through ctrSearchEdit.
		searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				ctrSearchEdit();
			}
		});
		searchEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ctrSearchEdit();

			}
		});
		searchEditText.setOnKeyListener(new OnKeyListener() {
			/**
			 * 歷史列表
			 */

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					// Enter, down-arrow and button X all submit; an empty box does nothing.
					if (keyCode == KeyEvent.KEYCODE_ENTER
							|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
							|| keyCode == KeyEvent.KEYCODE_BUTTON_X) {
						if (searchEditText.getText().toString().equals("")) {
							break;
						} else {

							SharedPreferences sharedPreferences = getSharedPreferences(
									"persionHistory", MODE_PRIVATE);
							Editor editor = sharedPreferences.edit();
							// The five stored terms in order, newest at index 0; slots never
							// written come back as null.
							List<String> history = new ArrayList<String>();
							history.add(sharedPreferences.getString("1", null));
							history.add(sharedPreferences.getString("2", null));
							history.add(sharedPreferences.getString("3", null));
							history.add(sharedPreferences.getString("4", null));
							history.add(sharedPreferences.getString("5", null));
							
							condition = searchEditText.getText()
									.toString(); // 查询条件
							// The term goes in front only when it differs from the newest stored
							// one, and the "all" text is not recorded into an empty history.
							// Example: stored [a,b,c,d,e] with term f gives [f,a,b,c,d,e]; the
							// loop below writes f through d under keys 1 to 5, and e is dropped.
							// Term a leaves the list unchanged.
							if (condition.equals("")) {
								
							} else if (history.get(0) == null
									|| !condition.equals(history.get(0))) {
								if (history.get(0) == null
										&& condition.equals(allText)) {

								} else {
									history.add(0, condition);
								}
							}
							// Clearing first removes old keys beyond the rewritten ones. Writing
							// stops at the first null, so the keys stay contiguous from 1.
							editor.clear();
							editor.putString("", allText);

							for (int i = 1; i <= 5; i++) {
								if (history.get(i - 1) != null) {
									editor.putString(Integer.valueOf(i)
											.toString(), history.get(i - 1));
								} else {
									break;
								}

							}

							editor.commit();
							staffListView.setVisibility(View.VISIBLE);
							histryListView.setVisibility(View.GONE);
							searhtitleView.setVisibility(View.GONE);

							((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
									.toggleSoftInput(0,
											InputMethodManager.HIDE_NOT_ALWAYS);
							// Skips the history panel on the next click or focus event; then a
							// fresh first-page search replaces the list.
							isKeyUp = true;
							up = false;
							pageCount = 1;
							progressDlg.show();
							PersonListProvider psonlistProvider = new PersonListProvider(
									PersonListActivity.this, handler);
							psonlistProvider
									.getPersonListAndCondition(url, "1", condition);
							
							return false;
						}
					}

				}

				return false;
			}
		});

		// 点击搜索历史记录后添加到搜索栏
		histryListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The "all" row searches with no filter. The clear row wipes the history and then
				// searches again with the current term.
				if (historyData.get(position).equals(allText)) {
					condition = "";
				}

				else if (historyData.get(position).equals(getString(R.string.clear_all_history))) {
					clearSearchHistory();
				} else {
					condition = historyData.get(position);

				}

				// Setting the text fires the text watcher, so the clear icon follows the new term.
				searchEditText.setText(condition);
				staffListView.setVisibility(View.VISIBLE);
				histryListView.setVisibility(View.GONE);
				searhtitleView.setVisibility(View.GONE);

				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				
				
				PersonListProvider psonlistProvider = new PersonListProvider(
						PersonListActivity.this, handler);
				up = false;
				pageCount = 1;
				progressDlg.show();
				psonlistProvider.getPersonList(url,
						"1", condition, UPDATE_PERSONLIST);
			}
		});

		staffsearch_delete = (ImageView) findViewById(com.galnovex.utils.R.id.staffsearch_delete);

		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {

					// 上拉刷新
					public void onUpRefresh() {
							// Pull to refresh reloads the first page of the current term, and the
							// reply replaces the list.
							up = false;
							pageCount = 1;
							PersonListProvider psonlistProvider = new PersonListProvider(PersonListActivity.this, handler);
							psonlistProvider.getPersonListAndCondition(url, "1", condition);
					}

					
					// 下拉加载更多
					public void onDownRefresh() {
						up = true;
						// 1-based start row of the next 25-row page. With pageCount 1 it asks from
						// row 26; pageCount then becomes 2, and the next request asks from row 51.
						// pageCount rises when the request is sent, not when the reply arrives.
						int startLine = pageCount*25 + 1;
						
							PersonListProvider psonlistProvider = new PersonListProvider(PersonListActivity.this, handler);
							psonlistProvider.getPersonListAndCondition(url, String.valueOf(startLine), condition);
							pageCount++;
					}
				});

		
		staffsearch_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				staffsearch_delete.setImageResource(R.drawable.search_delete_touch);
			String str = searchEditText.getText().toString();
			int en = str.length();
			// The text is cleared only if there is some, and only then does the icon go back to
			// its normal image.
			if (en > 0) {
				searchEditText.setText("");
				staffsearch_delete.setImageResource(com.galnovex.utils.R.drawable.search_delete);
			}
				
		}
		});
		
		staffListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id serves as the index into personListAll. Tapping toggles the row's
				// flag and adds the person to, or removes them from, selectedPersonList.
				PersonVO person = personListAll.get((int) id);
				if (person.getIsSelected()) {
					person.setIsSelected(false);
					// The person is removed from selectedPersonList by equality (the same id), so
					// a row of a later search or refresh removes the entry chosen before it.
					selectedPersonList.remove(person);
				} else {
					person.setIsSelected(true);
					selectedPersonList.add(person);
				}
				// Invalidates the data instead of only notifying a change, so the list redraws the
				// changed flag.
				adapter.notifyDataSetInvalidated();
			}
			
		});
		searchEditText.addTextChangedListener(textWatcher);
	}


	protected  void dissmissDLG() {
		staffListView.onRefreshComplete();
	}

	/**
	 * 显示列表
	 */
	private void showStaffListview() {
		dataPanel.setVisibility(View.VISIBLE);
		staffListView.setVisibility(View.VISIBLE);
		noDataPanel.setVisibility(View.GONE);
		histryListView.setVisibility(View.GONE);
		searhtitleView.setVisibility(View.GONE);
	}

	/**
	 * controll search edit
	 */
	private  void ctrSearchEdit() {
		// Unless an Enter search just ran, this swaps the list for the history panel. The panel
		// holds up to five stored terms, then the "all" row, then the clear row when any term
		// exists.
		if (!isKeyUp) {

			if (noDataPanel.getVisibility() == View.VISIBLE) {
				
				noDataPanel.setVisibility(View.GONE);
			}
			staffListView.setVisibility(View.GONE);
			histryListView.setVisibility(View.VISIBLE);
			
			searhtitleView.setVisibility(View.VISIBLE);
			historyData.clear();
			SharedPreferences sharedPreferences = getSharedPreferences(
					"persionHistory", MODE_PRIVATE);
			for (int i = 1; i <= 5; i++) {
				String str = sharedPreferences.getString(
						Integer.valueOf(i).toString(), null);
				if (str != null) {
					historyData.add(str);
				}
			}
			
			historyData.add((String) getResources().getText(
					com.galnovex.utils.R.string.all));
			if(historyData.size() > 1){
				historyData.add(getString(R.string.clear_all_history));
			}

			listadapter.notifyDataSetChanged();

		}
		// Reset on every call, so only one event after a search is skipped.
		isKeyUp = false;
	}
	

	/**
	 * Removes keys 1 to 5 and empties the shown list; apply writes the change in the background.
	 */
	protected void clearSearchHistory() {
		historyData.clear();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"persionHistory", MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		for (int x = 1; x <= 5; x++) {
			edit.remove(Integer.valueOf(x).toString());
		}
		edit.apply();
		listadapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Back returns the picks the same way the confirm button does, and the call to super still
	 * follows.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backWithData();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void backWithData() {
		
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(backImageButton.getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);
		// Reuses the intent this activity was started with as the result intent.
		Intent intent = getIntent();
		intent.putExtra("personlist", (ArrayList)selectedPersonList);
        setResult(1, intent);
        finish();
	}
	@Override
	public void onClick(View v) {
		// The left title button closes without setting a result, unlike back and confirm.
		if (v.getId() == com.galnovex.utils.R.id.titlepanel_leftBtn) {
			finish();
		}
		if (v.getId() == com.galnovex.utils.R.id.titlepanel_rightText) {
			backWithData();
		}
	}
}

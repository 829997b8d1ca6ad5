/*
 * Lets the user pick people from a server-backed, paged list, either one person at a time or many
 * with a running count. onCreate reads the intent flags and builds a cache key. initData then
 * shows either a remembered list or a cached file. Searches, history taps and pull refreshes each
 * start a PersonListProvider request whose results come back through the Handler. The Handler
 * replaces or appends rows in personListAll, which the adapter shares. Selections live in
 * selectedPersonList; onPause merges them into savedPersonList and writes it to a private file for
 * the next launch.
 */
package wa.android.nc631.message.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.text.TextUtils;
import android.text.TextWatcher;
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.Base64;
import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.libs.contacts.R;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.listview.WALoadListView.OnRefreshListener;
import wa.android.libs.util.V631BaseActivity;
import wa.android.nc631.message.adapter.PersonListAdapter;
import wa.android.v63task.data.Constants;
import wa.android.nc631.message.data.PersonListVO;
import wa.android.nc631.message.data.PersonVO;
import wa.android.nc631.message.data.SearchConditionVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.nc631.message.dataprovider.PersonListProvider;

public class PersonListActivity extends V631BaseActivity implements
		OnClickListener {
	/**
	 * Values for the "persontype" extra; YONGHU_PERSON is used when the extra is missing or empty,
	 * and the value becomes the tail of savedkey.
	 */
	public static final String YONGHU_PERSON = "yonghu_person";
	public static final String RENYUAN_PERSON = "renyuan_person";
	private PersonListAdapter adapter;
	// 此控件可以实现滚动到屏幕最底部时自动加载更多
	private WALoadListView staffListView;
	private EditText searchEditText;
	private LinearLayout noDataPanel;
	private ProgressDialog progressDlg;
	/**
	 * When true, a row tap returns that one person at once; otherwise taps toggle selection and
	 * the confirm button returns them all.
	 */
	private boolean single;
	/**
	 * Read with a default of true; together with action it decides which request type a search
	 * sends and whether initData reads the cached file.
	 */
	private boolean user;
	private boolean action;
	private ListView histryListView;
	private TextView searhtitleView;
	private ArrayAdapter<String> listadapter;
	private String url;
	/**
	 * Rows of the history dropdown: up to five saved searches, then the "all" label, then a
	 * clear-history entry when at least one search exists.
	 */
	private List<String> historyData = new ArrayList<String>();
	/**
	 * Set true right after an Enter search so the focus or click event that follows does not
	 * reopen the history dropdown; each of those handlers resets it to false.
	 */
	private boolean isKeyUp = false;
	private RelativeLayout dataPanel;
	private Handler handler;
	/**
	 * The current search text, reused by pull-to-refresh and load-more so later pages follow the
	 * same filter; empty means no filter.
	 */
	private String condition = "";
	private Button cancel;
	private ImageView staffsearch_delete;
	/**
	 * The adapter is built over this exact list, so it is only cleared and refilled, never
	 * reassigned.
	 */
	private List<PersonVO> personListAll = new ArrayList<PersonVO>();
	protected List<PersonVO> selectedPersonList = new ArrayList<PersonVO>();
	/**
	 * Up to 50 recently chosen people, read from and written to the "userTemp"+savedkey file.
	 */
	protected ArrayList<PersonVO> savedPersonList = new ArrayList<PersonVO>();
	private Button certainButton;
	private Button cancelButton;
	/**
	 * Tells the Handler whether a finished load is a next page to append (true) or a fresh first
	 * page to replace the list (false).
	 */
	private boolean up = false;
	/**
	 * After onCreate this is the hash of the server address, the hash of the login name, the
	 * optional "savedkey" extra and persontype, joined as one file-name suffix.
	 */
	private String savedkey;

	// 输入的改变事件，用于处理限制 字符的长度
	private TextWatcher textWatcher = new TextWatcher() {
		// Carried from onTextChanged to afterTextChanged, because the text may only be changed in
		// afterTextChanged.
		boolean canchange;
		int removestart;
		int removecount;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Caps input at 15 characters by removing the overflow from the end of the new
			// insertion. Example: pasting 5 characters at start 10 gives length 18, so removecount
			// is 3 and removestart is 10+5+15-18 = 12, dropping chars 12 to 14 of the 5 inserted
			// at 10 to 14.
			int length = s.length();
			if (length > 15) {
				canchange = false;
				removecount = length - 15;
				removestart = start + count + 15 - length;
			} else {
				canchange = true;
			}
			// 显示清除按钮
			String str = searchEditText.getText().toString();
			// The clear icon is shown only while there is text to clear.
			if (str != null && str.length() > 0) {
				staffsearch_delete.setVisibility(View.VISIBLE);
			} else {
				staffsearch_delete.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			// The replace sets off this watcher again, but the text is then at most 15 characters,
			// so canchange turns true and it stops.
			if (!canchange) {
				s.replace(removestart, removestart + removecount, "", 0, 0);
				toastMsg(R.string.input_limit_content);
			}

		}
	};
	private String persontype = YONGHU_PERSON;

	/***
	 * 该类主要显示所有人员列表
	 * 
	 * @param bundle
	 */
	@SuppressLint("HandlerLeak") @Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_personlist);
		// All three flags come from the caller's intent; "user" defaults to true, the other two to
		// false.
		single = getIntent().getBooleanExtra("single", false);
		user = getIntent().getBooleanExtra("user",true);//是否为用户列表。
		action = getIntent().getBooleanExtra("action", false);
		String loginName =PreferencesUtil.readPreference(this, "USER_ID");
		//用于区分不同服务器与用户的文件。
		String serverIp = Constants.getServerAddress(this);
		//区分不同的列表的缓存文件，比如 人员  或者用户。
		persontype = getIntent().getStringExtra("persontype");
		if(TextUtils.isEmpty(persontype)){
			persontype = YONGHU_PERSON;
		}
		savedkey = getIntent().getStringExtra("savedkey");
		if(savedkey == null)
			savedkey = "";
		// Different servers, login names and list types therefore read and write different cache
		// files.
		savedkey = serverIp.hashCode()+""+loginName.hashCode()+""+savedkey+persontype;
		
		// Created on the UI thread, so results the provider posts are handled here on that thread,
		// where the views may be touched.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 数据加载完成
					Map map = (Map) msg.obj;
					staffListView.setCanDrag(true);
					// The up flag was set by whichever request was sent last.
					if (up) {
						updateListAdd(map);
					} else {
						updateList(map);
					}
					listViewComplete();
					break;
				case -10:// 没有数据
					showNoDataView();
					listViewComplete();
					break;
				case 4:// 加载出错
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					// Shows only the first message, then still calls updateList with the same map,
					// so any rows it carries are displayed.
					toastMsg(ex.getMessageList().get(0));
					updateList(mapforerror);
					listViewComplete();
					break;
				case 5:// 标志异常
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateList(mapforflag);
					listViewComplete();
					break;
				case 2:// 查询条件加载完成
					Map mapC = (Map) msg.obj;
					updateCondition(mapC);
					listViewComplete();
					break;
				default:
					break;
				}
			}

			// Each handled message ends the list's refresh indicator and dismisses the progress
			// dialog, whether or not the dialog was showing.
			private void listViewComplete() {
				staffListView.onRefreshComplete();
				progressDlg.dismiss();
			}
		};
		initView();
		initData();
	}// end onCreate

	/**
	 * Only the hint is updated; it is called when the search-condition request finishes.
	 */
	private void updateCondition(Map map) {
		SearchConditionVO condition = (SearchConditionVO) map
				.get("searchcondition");
		if (condition != null) {
			searchEditText.setHint(condition.getConditiondesc());
		}
	}

	/**
	 * Replaces the whole list with a first page. A null list or missing map entry falls back to
	 * the no-data view, while an empty list hides the list and shows the no-data panel.
	 */
	private void updateList(Map map) {
		PersonListVO mlbv = (PersonListVO) map.get("personlist");
		SearchConditionVO condition = (SearchConditionVO) map
				.get("searchcondition");
		if (condition != null) {
			searchEditText.setHint(condition.getConditiondesc());
		}
		// mlbv.getPersonlist() may be null when the remembered history list was empty or could not
		// be read.
		if (mlbv != null && mlbv.getPersonlist() != null) {
			List<PersonVO> personList = mlbv.getPersonlist();
			keepSelected(personList);
			personListAll.clear();
			// Filled in place so the adapter, which holds this same list object, sees the new
			// rows.
			personListAll.addAll(personList);
			adapter.notifyDataSetChanged();
			// Pages hold up to 25 rows, so a shorter page means the end was reached and load-more
			// is turned off.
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
	}// end updateList

	/**
	 * Appends a next page. A missing list is read as the end of data: a toast is shown and further
	 * loading is turned off.
	 */
	private void updateListAdd(Map map) {
		PersonListVO mlbv = (PersonListVO) map.get("personlist");
		if (mlbv != null && mlbv.getPersonlist() != null) {
			List<PersonVO> personList = mlbv.getPersonlist();
			keepSelected(personList);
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
			// The current rows stay as they are.
			toastMsg(R.string.no_more_data);
			staffListView.setCanLoad(false);
		}
	}// end updateListAdd

	/**
	 * A fresh first page or the next page keeps the multi-select: a person already selected is
	 * listed as the selected entry itself, so the row shows it selected and a tap deselects it.
	 */
	private void keepSelected(List<PersonVO> personList) {
		for (int i = 0; i < personList.size(); i++) {
			// indexOf relies on PersonVO's equals, so a match is whatever that method treats as
			// the same person.
			int selected = selectedPersonList.indexOf(personList.get(i));
			if (selected >= 0) {
				personList.set(i, selectedPersonList.get(selected));
			}
		}
	}

	/**
	 * Hides the history dropdown and its title as well, so only the no-data panel remains.
	 */
	private void showNoDataView() {
		staffListView.onRefreshComplete();
		histryListView.setVisibility(View.GONE);
		searhtitleView.setVisibility(View.GONE);
		staffListView.setVisibility(View.GONE);
		noDataPanel.setVisibility(View.VISIBLE);
	}// end showNodataView

	@Override
	public void onBackPressed() {
		finish();
	}// end onBackPressed

	/**
	 * Binds the adapter, then fills the list from one of two sources. When "frommail" is false and
	 * user is false, it shows the remembered recipients from preferences and requests the search
	 * condition. Otherwise it loads the cached recent-selection file.
	 */
	private void initData() {
		// 初始化员工适配器
		adapter = new PersonListAdapter(this, personListAll);
		adapter.setSingleSelected(single);
		staffListView.setAdapter(adapter);
		// 不是从邮件过来的人员列表：先显示历史记录，再加载查询条件
		if (!getIntent().getBooleanExtra("frommail", false) && !user) {
			Map map = new HashMap();
			PersonListVO pl = new PersonListVO();
			pl.setPersonlist(this.getSavedReciversHistry());
			map.put("personlist", pl);
			updateList(map);
			// 显示加载进度
			progressDlg.show();
			PersonListProvider psonlistProvider = new PersonListProvider(this,
					handler);
			psonlistProvider.getCondition(url);
		} else {
			// Any read failure is only printed, so the list stays empty and savedPersonList keeps
			// its empty initial list.
			try {
				FileInputStream fis = openFileInput("userTemp"+savedkey);

				ObjectInputStream ois = new ObjectInputStream(fis);
				@SuppressWarnings("unchecked")
				ArrayList<PersonVO> readObject = (ArrayList<PersonVO>) ois
						.readObject();
				/*不能在此处重新创建personListAll，否则会导致之前绑定的适配器改变*/
				savedPersonList = readObject;
				// The cached entries also become savedPersonList, so onPause later adds new picks
				// in front of them.
				personListAll.clear();
				personListAll.addAll(readObject);
				adapter.notifyDataSetChanged();
				// A cached list is one fixed page, so paging and pull-to-refresh are both turned
				// off.
				staffListView.setCanLoad(false);
				staffListView.setCanDrag(false);
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// This hint is set only in the cached-file branch; the other branch gets its hint from
			// the condition response.
			searchEditText.setHint(getString(R.string.hint_search_Text));
		}
	}

	/***
	 * 获得保存 已选报主列表 的Key
	 * 
	 * @return key
	 */
	private String getKey() {
		// The result is used as a SharedPreferences file name, so each server IP, port and user
		// name combination has its own recipient history.
		return PreferencesUtil.readPreference(this, "SERVER_IP")
				+ PreferencesUtil
						.readPreference(this, "SERVER_PORT")
				+ PreferencesUtil
						.readPreference(this, "USER_NAME")
				+ "histryreciviers";
	}

	/***
	 * 获得保存下来的人员列表
	 * 
	 * @return List<PersonVO> savedPerson
	 */
	private List<PersonVO> getSavedReciversHistry() {
		// Reads a Base64 string under "persons", decodes it and deserializes the list. It returns
		// null when nothing is stored or anything fails.
		List<PersonVO> personForSave = null;
		try {
			// 从preference获取
			SharedPreferences sp = getSharedPreferences(getKey(),
					Context.MODE_PRIVATE);
			String personBase64 = sp.getString("persons", "");
			// getString returns the "" default when the key is absent, so this also covers a fresh
			// install.
			if ((null != personBase64) && !"".equals(personBase64)) {
				// 将base64的字符串转换成byte数组
				byte[] base64Bytes = Base64.decodeBase64(personBase64.getBytes());
				// 将byte数组输入到一个输入流中
				ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
				// 将输入流传入到ObjectInputStream对象中反序列化为对象
				ObjectInputStream ois = new ObjectInputStream(bais);
				personForSave = (List<PersonVO>) ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 历史记录的人必须默认不是选中的
		if (null != personForSave) {
			// Stored entries may have been saved with the flag set, so all are cleared here before
			// display.
			for (PersonVO p : personForSave) {
				p.setIsSelected(false);
			}
		}
		return personForSave;
	}

	/**
	 * Looks up the views and attaches every listener. It also sets the request url and builds the
	 * progress dialog, which initData and the Handler use afterwards, so it must run first.
	 */
	private void initView() {

		// --------------titleText----------------
		TextView title = (TextView) findViewById(R.id.titlepanel_title);
		title.setText(this.getResources().getString(R.string.select_employee));

		// ---------------cancelButton----------------
		cancelButton = (Button) findViewById(R.id.titlepanel_leftBtn);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PersonListActivity.this.finish();
			}
		});

		certainButton = (Button) findViewById(R.id.titlepanel_rightText);
		// The confirm button shows a count such as "(0)" and is made visible only in multi-select
		// mode.
		if (!single) {
			certainButton.setVisibility(View.VISIBLE);
			certainButton.setText(getApplicationContext().getString(
					R.string.certain)
					+ "(" + selectedPersonList.size() + ")");
		}
		certainButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				backWithData();
			}
		});
		findViewById(R.id.staffsearch_editLayout).setVisibility(View.VISIBLE);
		// Every request in this screen goes to this one url.
		url = Constants.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA;
		// 加载进度条
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.loading));
		progressDlg.setIndeterminate(true);
		// 动态listview的id
		histryListView = (ListView) findViewById(R.id.search_listview);
		// 动态listview标题栏的id
		searhtitleView = (TextView) findViewById(R.id.text_searhtitle);
		// 获取员工信息ID
		staffListView = (WALoadListView) findViewById(R.id.Staff_list);
		// 创建一个数组适配器
		listadapter = new ArrayAdapter<String>(getBaseContext(),
				R.layout.layout_searchhistorylist, historyData) {

			@NonNull
            @Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// The last row is given a different color only when there are two or more rows; it
				// is then the clear-history entry.
				if ((historyData != null) && (historyData.size() > 1)
						&& (position == historyData.size() - 1)) {
					((TextView) view).setTextColor(Color.parseColor("#33aaff"));
				} else {
					((TextView) view).setTextColor(Color.parseColor("#333333"));
				}
				return view;
			}
		};
		histryListView.setAdapter(listadapter);
		noDataPanel = (LinearLayout) findViewById(R.id.stafflist_nodataPanel);
		dataPanel = (RelativeLayout) findViewById(R.id.stafflist_dataPanel);
		searchEditText = (EditText) findViewById(R.id.staffsearch_editText);
		cancel = (Button) findViewById(R.id.cancel);
		// This listener is replaced by the one set a few lines below, which calls ctrSearchEdit,
		// where the same history-loading steps are done.
		searchEditText.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// 如果软键盘弹出（isKeyUp=false），点击空白处时，再次点击输入框，会将listview隐藏，所以做此判断
				if (isKeyUp == false) {
					if (noDataPanel.getVisibility() == View.VISIBLE) {
						noDataPanel.setVisibility(View.GONE);
					}
					staffListView.setVisibility(View.GONE);
					histryListView.setVisibility(View.VISIBLE);
					searhtitleView.setVisibility(View.VISIBLE);

					historyData.clear();
					SharedPreferences sharedPreferences = getSharedPreferences(
							"persionHistory", MODE_PRIVATE);
					for (Integer ii = 1; ii <= 5; ii++) {

						String str = sharedPreferences.getString(ii.toString(),
								null);
						if (str != null) {
							historyData.add(str);
						}
					}
					// 添加“全部”选项
					historyData.add((String) getResources().getText(
							R.string.all));
					if (historyData.size() > 1) {
						historyData.add(getApplicationContext().getString(
								R.string.clearallhistory));
					}
					listadapter.notifyDataSetChanged();
				}
				// Reset so only the one event straight after a search is skipped.
				isKeyUp = false;
			}
		});
		final String allLabel = this.getResources().getString(R.string.all);
		// Focus changes and clicks both go through ctrSearchEdit.
		searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {// 控制软键盘

				ctrSearchEdit();
			}
		});
		searchEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ctrSearchEdit();
			}
		});
		// 软件盘enter key监听
		searchEditText.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down event is handled, so one press does not start two searches.
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					// enter
					if (keyCode == KeyEvent.KEYCODE_ENTER
							|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
							|| keyCode == KeyEvent.KEYCODE_BUTTON_X) {
						// 如果查询条件不为空
						if (searchEditText.getText().toString().equals("") == false) {
							// History is kept under keys "1" to "5", most recent first, in the
							// "persionHistory" preferences file.
							SharedPreferences sharedPreferences = getSharedPreferences(
									"persionHistory", MODE_PRIVATE);
							Editor editor = sharedPreferences.edit();

							List<String> history = new ArrayList<String>();
							history.add(sharedPreferences.getString("1", null));
							history.add(sharedPreferences.getString("2", null));
							history.add(sharedPreferences.getString("3", null));
							history.add(sharedPreferences.getString("4", null));
							history.add(sharedPreferences.getString("5", null));

							// Stored in the field so later refresh and paging reuse this filter.
							condition = searchEditText.getText().toString();

							if (!condition.equals("")) {
								// A new search is put in front unless it equals the newest entry,
								// or there is no history yet and the text equals the "all" label.
								if (history.get(0) == null
										|| !condition.equals(history.get(0))) {
									if (!(history.get(0) == null && condition
											.equals(allLabel))) {
										history.add(0, condition);
									}
								}
							}
							// Rewrites the file from scratch, also writing the "all" label under
							// the empty key, then stores the list from key "1" until the first
							// null or key "5". Example: history a to e plus new f saves f, a, b,
							// c, d, so e is dropped.
							editor.clear();
							editor.putString("", allLabel);
							// 只记录5条历史记录
							for (int i = 1; i <= 5; i++) {
								// With get(i - 1) a null from the five slots stops the writes, so
								// keys stay contiguous.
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

							
							// 隐藏软件盘
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
									.toggleSoftInput(0,
											InputMethodManager.HIDE_NOT_ALWAYS);
							// Marks the search as done so the next focus or click event does not
							// bring the history back.
							isKeyUp = true;
							up = false;
							progressDlg.show();
							PersonListProvider psonlistProvider = new PersonListProvider(
									PersonListActivity.this, handler);
							// action wins over user: action uses "getActionUserList", user uses
							// "getUserList", and otherwise a person-list request that also returns
							// the search condition is made.
							if (action) {
								psonlistProvider.getPersonList(url, "1",
										condition, "getActionUserList");
							} else {
								if(user){
									psonlistProvider.getPersonList(url, "1",
											condition, "getUserList");
								}else{
									psonlistProvider.type = "getYYPersonList";
									psonlistProvider.mainkey = "personlist";
									psonlistProvider.key = "person";
									psonlistProvider.getPersonListAndCondition(url, "1", condition);
								}
							}
						}
					}
					break;
				default:
					break;
				}
				// Returning false lets the EditText also handle the key in its normal way.
				return false;
			}

		});
		histryListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// "all" clears the filter, the clear entry wipes stored history, and any other row
				// becomes the new filter.
				if (historyData.get(position).equals(allLabel)) {
					condition = "";
				} else if (historyData.get(position).equals(
						getApplicationContext().getString(
								R.string.clearallhistory))) {
					// condition is left as it was, so the search below reruns with the previous
					// filter.
					clearSearchHistory();// 清除历史记录
				} else {
					condition = historyData.get(position);
				}
				// Putting the text in the box keeps it in step with the filter the request will
				// use.
				searchEditText.setText(condition);
				staffListView.setVisibility(View.VISIBLE);
				histryListView.setVisibility(View.GONE);
				searhtitleView.setVisibility(View.GONE);
				// 隐藏软件盘
				((InputMethodManager) getSystemService(Context.
						INPUT_METHOD_SERVICE)).toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);

				PersonListProvider psonlistProvider = new PersonListProvider(
						PersonListActivity.this, handler);
				up = false;
				progressDlg.show();
				if (action) {
					psonlistProvider.getPersonList(url, "1", condition,
							"getActionUserList");
				} else {
					if (user) {
						psonlistProvider.getPersonList(url, "1", condition,
								"getUserList");
					} else {
						// Unlike the Enter and refresh paths, this non-user case calls
						// getPersonList with "getYYPersonList" rather than setting the provider
						// fields and asking for the condition too.
						psonlistProvider.getPersonList(url, "1", condition,
								"getYYPersonList");
					}
				}
			}
		});
		staffsearch_delete = (ImageView) findViewById(R.id.staffsearch_delete);
		staffListView.setOnRefreshListener(new OnRefreshListener() {
			public void onUpRefresh() {
				PersonListProvider psonlistProvider;
				// 从开始加载参照物
				up = false;
				// Pull-down reloads from row 1 with the current filter; up=false makes the Handler
				// replace the list.
				psonlistProvider = new 
						PersonListProvider(PersonListActivity.this, handler);
				if (action) {
					psonlistProvider.getPersonList(url, "1", condition,
							"getActionUserList");
				} else {
					if (user) {
						psonlistProvider.getPersonList(url, "1", condition,
								"getUserList");
					} else{
						psonlistProvider.type = "getYYPersonList";
						psonlistProvider.mainkey = "personlist";
						psonlistProvider.key = "person";
						psonlistProvider.getPersonListAndCondition(url, "1", condition);
					}
				}
			}

			public void onDownRefresh() {
				PersonListProvider psonlistProvider;
				// Rows are counted from 1, so with 25 rows loaded the next page starts at 26.
				int startline = personListAll.size() + 1;
				up = true;
				psonlistProvider = 
						new PersonListProvider(PersonListActivity.this, handler);
				if (action) {
					psonlistProvider.getPersonList(url, String
							.valueOf(startline), condition,
							"getActionUserList");
				} else {
					if (user) {
						psonlistProvider.getPersonList(url, String
								.valueOf(startline), condition, "getUserList");
					} else{
						psonlistProvider.type = "getYYPersonList";
						psonlistProvider.mainkey = "personlist";
						psonlistProvider.key = "person";
						psonlistProvider.getPersonListAndCondition(url, String
								.valueOf(startline), condition);
					}
				}
			}
		});
		staffsearch_delete.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
				// The icon shows its pressed image and returns to normal only once some text was
				// cleared; clearing the text also makes the watcher hide it.
				staffsearch_delete.setImageResource(R.drawable.search_delete_touch);
				String str = searchEditText.getText().toString();
				int end = str.length();
				if (end > 0) {
					searchEditText.setText("");
					staffsearch_delete.setImageResource(R.drawable.search_delete);
				}
			}
		});
		staffListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterview, View v, int i,
					long id) {
				// The row id is used as the index into personListAll.
				PersonVO person = personListAll.get((int) id);
				// Single mode returns the tapped person with result code 1 and closes at once.
				if (single == true) {
					Intent intent = new Intent();
					intent.putExtra("person", person);
					setResult(1, intent);
					selectedPersonList.add(person);
					PersonListActivity.this.finish();
				} else {
					PersonListAdapter.ViewHolder tag = (PersonListAdapter.ViewHolder) v
							.getTag();
					// Toggles the flag on the row object and its view and keeps selectedPersonList
					// in step; because keepSelected puts the stored object into each page, the
					// removal below finds it.
					if (person.getIsSelected()) {// 现在为选中状态
						person.setIsSelected(false);
						tag.selecetedView
								.setSelected(false);
						selectedPersonList.remove(person);
					} else {
						person.setIsSelected(true);
						tag.selecetedView.setSelected(true);
						selectedPersonList.add(person);
					}
					adapter.notifyDataSetChanged();
					if (!single) {
						certainButton.setText(getApplicationContext()
								.getString(R.string.certain)
								+ "("
								+ selectedPersonList.size() + ")");
					}
				}

			}
		});
		searchEditText.addTextChangedListener(textWatcher);
		
	}

	/**
	 * Only ends the list's refresh indicator; the progress dialog is left as it is.
	 */
	protected void dissmissDLG() {
		staffListView.onRefreshComplete();
	}

	/**
	 * Returns from the history dropdown to the people list and hides the cancel button again.
	 */
	private void showStaffListview() {
		cancel.setVisibility(View.GONE);
		dataPanel.setVisibility(View.VISIBLE);
		staffListView.setVisibility(View.VISIBLE);
		noDataPanel.setVisibility(View.GONE);
		histryListView.setVisibility(View.GONE);
		searhtitleView.setVisibility(View.GONE);
	}

	/**
	 * Shows a cancel button that hides the keyboard and goes back to the list. Unless a search has
	 * just run, it also swaps the list for the history dropdown refilled from preferences.
	 */
	private void ctrSearchEdit() {
		if (cancel != null) {
			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.
							INPUT_METHOD_SERVICE);
					// 隐藏软盘
					inputMethodManager.hideSoftInputFromWindow(
							staffListView.getWindowToken(), 0);
					showStaffListview();
				}
			});
		}
		// isKeyUp is true only straight after an Enter search; the history dropdown is then not
		// reopened.
		if (isKeyUp == false) {
			if (noDataPanel.getVisibility() == View.VISIBLE) {
				noDataPanel.setVisibility(View.GONE);
			}
			staffListView.setVisibility(View.GONE);
			histryListView.setVisibility(View.VISIBLE);
			searhtitleView.setVisibility(View.VISIBLE);

			historyData.clear();
			SharedPreferences sharedPreferences = getSharedPreferences(
					"persionHistory", MODE_PRIVATE);
			for (Integer ii = 1; ii <= 5; ii++) {
				String str = sharedPreferences.getString(ii.toString(), null);
				if (str != null) {
					historyData.add(str);
				}
			}
			// 添加“全部”选项
			historyData.add((String) getResources().getText(R.string.all));
			if (historyData.size() > 1) {
				historyData.add(getApplicationContext().getString(
						R.string.clearallhistory));
			}
			listadapter.notifyDataSetChanged();
		}
		// Cleared after one skipped event so the next tap shows history again.
		isKeyUp = false;
	}

	/**
	 * Removes keys "1" to "5" but not the empty key that holds the "all" label; apply writes to
	 * disk in the background.
	 */
	protected void clearSearchHistory() {
		historyData.clear();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"persionHistory", MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		for (int i = 1; i <= 5; i++) {
			edit.remove(((Integer) i).toString());
		}
		// The dropdown becomes empty until it is rebuilt by the next focus or click.
		edit.apply();
		listadapter.notifyDataSetChanged();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause clears these flags before saving, so they are set again here to keep the visible
		// rows selected.
		for (PersonVO personVO : selectedPersonList) {
			personVO.setIsSelected(true);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 返回选中的人员列表
	 */
	protected void backWithData() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.
				INPUT_METHOD_SERVICE);
		// 隐藏软盘
		inputMethodManager.hideSoftInputFromWindow(
				cancelButton.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// With nothing selected no result is set, so the caller gets the default cancel result.
		if (selectedPersonList != null && !(selectedPersonList.isEmpty())) {
			Intent intent = getIntent();
			intent.putExtra("personlist", (ArrayList<PersonVO>) selectedPersonList);
			setResult(1, intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the left title button is acted on here, and only if this activity is registered as
		// its listener.
		if (v.getId() == R.id.titlepanel_leftBtn) {
			backWithData();
		}

	}

	@Override
	protected void onPause() {
		//去掉选中标示，并保存到  一个固定的list中。
		for (int i = 0; i < selectedPersonList.size(); i++) {
			// Flags are cleared so the cached copies are stored unselected; onResume sets them
			// again on return.
			PersonVO personVO = selectedPersonList.get(i);
			personVO.setIsSelected(false);
			//保证不会有重复数据。
			savedPersonList.remove(personVO);
			//然后在集合的前面加上 选中的数据
			savedPersonList.add(0, personVO);
			// Each step adds at most one entry, so only one trim is needed to keep at most 50.
			// Example: 50 stored plus one new pick gives 51, and the oldest, at index 50, is
			// dropped.
			if(savedPersonList.size() == 51){
				savedPersonList.remove(50);
			}
		}
		// The file is overwritten on every pause, even when nothing was selected; failures are
		// only printed.
		try {
			//将前50条数据存入到文件中。
			FileOutputStream fos = openFileOutput("userTemp"+savedkey,
					MODE_PRIVATE);
			// 获得对象输出流
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			// 将savedPersonList写入缓存文件
			oos.writeObject(savedPersonList);// 缓存
			// Closing only the file stream skips the object stream's own close.
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The parent onPause runs after the cache is written.
		super.onPause();
	}
}

/*
 * Base for paged list screens with optional search and query schemes. onCreate reads the Intent
 * extras, creates the Handler and lets the subclass set its flags in beforeInitView before
 * initView applies them. Each onResume binds the adapter, shows the progress dialog and requests
 * the first page through ObjectListProvider. Provider replies reach handleMessage, which passes
 * the result map to updateList (main or child list, chosen by isMain), records query schemes and
 * ends the refresh in listViewComplete. pageCount, condition, queryID and referList are shared by
 * the search, scheme, refresh and load-more paths. Tapping a row starts an activity for result
 * with the row's id.
 */
package wa.android.libs.viewcf.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.SchemeList;
import wa.android.libs.commonform.data.SchemeVO;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.viewcf.data.MajorObjectList;
import wa.android.libs.viewcf.data.MajorObjectVO;
import wa.android.libs.viewcf.data.NoMajorList;
import wa.android.libs.viewcf.data.NoMajorVO;
import wa.android.libs.viewcf.provider.ObjectListProvider;

/*
 显示列表，以及列表的查询
 */
public abstract class MajorObjectListActivity extends ObjectListActivity
		implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener {

	protected String titleStr;

	protected BaseAdapter adapter;

	protected ObjectListProvider provider = null;

	protected List<MajorObjectVO> referList = new ArrayList<MajorObjectVO>();

	private List<SchemeVO> schemelist = new ArrayList<SchemeVO>();

	protected String objectName;
	/**
	 * Sent to the provider as the page argument. It is reset to 1 for a fresh query and advanced
	 * by 25 on each load-more, giving 1, 26, 51 and so on.
	 */
	private int pageCount = 1;
	/**
	 * Stays "default" until storeSchemeList or pickScheme replaces it. storeSchemeList falls back
	 * to the first scheme only while the value is still "default".
	 */
	protected String queryID = "default";

	private boolean isNeedRefresh = false;
	private boolean isNeedSearch = false;// 是否使用列表页面的搜索和切换的功能

	private boolean isNeedRightbun = false;// 是否显示右侧按钮
	private boolean isFunl;
	protected String id_2;
	/**
	 * Checked only in updateSubList; 0 means no limit is applied.
	 */
	protected int maxline;

	private boolean isMain = true;// 是否是主从表的主表
	/**
	 * Key under which updateSubList and updateManList look up the returned list in the provider's
	 * result map.
	 */
	protected String formListData = "formlistdata";// 主从表的从表和普通列表返回的对象名称不一样

	protected abstract void beforeInitView();

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cf_activity_objectlist);
		dataPanel = (RelativeLayout) this.findViewById(R.id.stafflist_dataPanel);
		searchEditText = (EditText) this.findViewById(R.id.staffsearch_editText);
		Intent intent = getIntent();
		isFunl = intent.getBooleanExtra("isFunl", false);
		objectType = intent.getStringExtra("objectType");
		// 初始化funInfo
		if (funInfo == null) {
			funInfo = (FunInfoVO) intent.getSerializableExtra("funInfo");
		}

		// A title set before onCreate (for example by a subclass field initializer) wins; the
		// "title" extra is used only when none is set.
		if (titleStr == null || titleStr.length() == 0) {
			titleStr = intent.getStringExtra("title");
		}
		this.handler = new Handler(this);
		// Must run before initView, because initView reads isNeedRightbun and isNeedSearch to
		// decide visibility.
		this.beforeInitView();
		initView();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including a return from a child screen, so the list is reloaded
		// from page 1 each time.
		initMajorObjListView();
		super.onResume();
	}

	protected void setIsNeedSearch(Boolean b) {
		this.isNeedSearch = b;
	}

	protected void setIsNeedRightbun(Boolean b) {
		this.isNeedRightbun = b;
	}

	protected void setIsMain(Boolean b) {
		this.isMain = b;
	}

	protected Boolean getIsMain() {
		return this.isMain;
	}

	protected void setIsNeedRefresh(Boolean b) {
		this.isNeedRefresh = b;
	}

	protected void initListDataAndSchema() {
		// Starts over from page 1. With search enabled it also requests the scheme list; otherwise
		// a child list passes id_2 as its extra argument.
		pageCount = 1;
		if (isNeedSearch) {
			provider.getObjectandSchemeList(condition, queryID);
		} else {
			if (isMain) {
				provider.getObjectList(condition, queryID, "1");
			} else {
				provider.getObjectList(condition, queryID, "1", id_2);
			}
		}
	}

	/**
	 * Unlike initListDataAndSchema, keeps the current pageCount and never requests schemes.
	 * Load-more and search depend on this.
	 */
	protected void initListData() {
		if (isMain) {
			provider.getObjectList(condition, queryID, "" + pageCount);
		} else {
			provider.getObjectList(condition, queryID, "" + pageCount, id_2);
		}
	}

	/**
	 * 列表刷新完成之后的工作
	 */
	public void listViewComplete() {
		staffListView.onRefreshComplete();
		adapter.notifyDataSetChanged();
		// Scrolls to list position pageCount, for example position 26 after the first load-more.
		staffListView.setSelection(pageCount);
		if (progressDlg.isShowing()) {
			try {
				progressDlg.dismiss();
			} catch (IllegalArgumentException e) {
				Log.i("dialog", "the dialogdismiss failed.");
				progressDlg.show();
				this.initListDataAndSchema();
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
		titleText.setText(titleStr);
		this.findViewById(R.id.staffsearch_editLayout).setVisibility(View.GONE);
		findViewById(R.id.layoutSearch_panel);
		backButton.setOnClickListener(this);
		if (isNeedRightbun) {
			this.findViewById(R.id.titlepanel_rightBtn).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.titlepanel_rightBtn).setVisibility(View.INVISIBLE);
		}
		// Overrides the GONE set earlier in this method, so the search bar appears only when a
		// subclass enabled search.
		if (isNeedSearch) {
			this.findViewById(R.id.staffsearch_editLayout).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.staffsearch_editLayout).setVisibility(View.GONE);
		}
	}

	protected void initMajorObjListView() {
		staffListView.setAdapter(adapter);
		progressDlg.show();
		initHistoryListView();
		this.initListDataAndSchema();
		staffListView.setOnItemClickListener(this);
	}

	private void initHistoryListView() {
		histryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showStaffListview();
				// Every history entry except the last sets the query condition to its text. The
				// last entry clears the condition, and both paths reload from page 1.
				if ((int) id < listadapter.getCount() - 1) {
					condition = listadapter.getItem((int) id);
					progressDlg.show();
					pageCount = 1;
					initListData();
				} else {
					condition = "";
					progressDlg.show();
					pageCount = 1;
					initListData();
				}

				searchEditText.setText(condition);
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
						0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	/**
	 * 更新主从表的主列表或者普通列表界面显示。
	 * 
	 * @param map
	 */
	public void updateList(Map<String, Object> map) {
		if (isMain) {
			updateManList(map);
		} else {
			updateSubList(map);
		}
	}

	/**
	 * 更新从表列表界面显示。 或区分主从表，使用新的对象字段:formlistdata，做区别。
	 * 
	 * @param map
	 *            从表数据
	 */
	public void updateSubList(Map<String, Object> map) {
		NoMajorList mlbv = (NoMajorList) map.get(formListData);

		// On an empty reply for page 1, the rows are cleared and the no-data panel is shown. On a
		// later page with rows already loaded, only further loading is stopped, so those rows stay
		// visible.
		if (mlbv == null || mlbv.getNoMajorList() == null || mlbv.getNoMajorList().size() == 0) {
			if (pageCount == 1) {
				referList.clear();
				this.showNoDataView();
			} else if (referList.size() == 0) {
				this.showNoDataView();
			} else {
				staffListView.setCanLoad(false);
			}
			return;
		}

		// Rebinds the adapter and refresh listener on every non-empty reply.
		this.initData();

		List<NoMajorVO> wlist = mlbv.getNoMajorList();
		if (pageCount == 1) {
			referList.clear();
		}
		referList.addAll(wlist);
		// A reply with fewer than 25 rows is treated as the last page. A full reply also stops
		// loading when its size equals a nonzero maxline, for example 25 rows with maxline 25.
		if (wlist.size() < 25) {
			staffListView.setCanLoad(false);
		} else {
			if (maxline == 0 || wlist.size() != maxline) {
				staffListView.setCanLoad(true);
			} else {
				staffListView.setCanLoad(false);
			}
		}
		if (staffListView.getVisibility() != View.VISIBLE) {
			staffListView.setVisibility(View.VISIBLE);
			noDataPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新主表显示列表
	 * 
	 * @param map
	 */
	public void updateManList(Map<String, Object> map) {
		MajorObjectList mlbv = (MajorObjectList) map.get(formListData);
		if (mlbv == null || mlbv.getMajorObjectVOList() == null || mlbv.getMajorObjectVOList().size() == 0) {
			if (pageCount == 1) {
				referList.clear();
				this.showNoDataView();
			} else if (referList.size() == 0) {
				this.showNoDataView();
			} else {
				staffListView.setCanLoad(false);
			}
			return;
		}

		this.initData();

		List<MajorObjectVO> wlist = mlbv.getMajorObjectVOList();
		if (pageCount == 1) {
			referList.clear();
		}
		referList.addAll(wlist);
		// The main list uses only the 25-row test and ignores maxline.
		if (wlist.size() < 25) {
			staffListView.setCanLoad(false);
		} else {
			staffListView.setCanLoad(true);
		}
		if (staffListView.getVisibility() != View.VISIBLE) {
			staffListView.setVisibility(View.VISIBLE);
			noDataPanel.setVisibility(View.GONE);
		}
	}

	private void initData() {
		staffListView.setAdapter(adapter);
		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {

			@Override
			public void onUpRefresh() {
				// Pull-to-refresh returns to page 1, and updateManList or updateSubList then
				// clears referList before adding the new rows.
				pageCount = 1;
				initListData();
			}

			@Override
			public void onDownRefresh() {
				// Load-more advances pageCount by one page size, and the new rows are appended to
				// referList.
				pageCount += 25;
				initListData();
			}

		});
	}

	/**
	 * 存储SchemeList
	 * 
	 * @param map
	 */

	public void storeSchemeList(Map<String, Object> map) {
		SchemeList schemelisttmp = (SchemeList) map.get("schemelist");

		if (schemelisttmp != null) {
			// A null scheme list becomes an empty list, so pickScheme can still check its size.
			schemelist = schemelisttmp.getSchemeList() != null ? schemelisttmp.getSchemeList() : new ArrayList<SchemeVO>();

			if (schemelist != null && schemelist.size() > 0) {
				try {
					for (SchemeVO scheme : schemelisttmp.getSchemeList()) {
						// The first scheme flagged "Y" sets the label and queryID and ends the
						// method. Any exception in this scan is swallowed, leaving both values as
						// they were at that point.
						if (scheme.getIsdefault().equals("Y")) {
							schemeShowText.setText(scheme.getName());
							queryID = scheme.getId();
							return;
						}
					}
					// Falls back to the first scheme only when no scheme has been chosen yet.
					if (queryID.equals("default")) {
						schemeShowText.setText(schemelist.get(0).getName());
						queryID = schemelist.get(0).getId();
					}
				} catch (Exception e) {

				}

			}
		}

	}

	@Override
	protected void searchOnKeyListener() {
		progressDlg.show();
		pageCount = 1;
		initListData();
	}

	@Override
	protected void pickScheme() {
		if (schemelist.size() > 0) {
			ArrayList<String> strList = new ArrayList<String>();
			for (SchemeVO schemeVO : schemelist) {
				strList.add(schemeVO.getName());
			}

			// The names array keeps schemelist's order, so the dialog's which index selects the
			// matching scheme.
			String[] strArray = new String[strList.size()];
			strList.toArray(strArray);
			new AlertDialog.Builder(MajorObjectListActivity.this).setTitle(getString(R.string.pickScheme))
					.setItems(strArray, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							queryID = schemelist.get(which).getId();
							schemeShowText.setText(schemelist.get(which).getName());
							progressDlg.show();
							pageCount = 1;
							initListData();
						}
					}).setNegativeButton(getString(R.string.cancel), null).show();
		} else {
			this.toastMsg(getString(R.string.noSearchSuggestion));
		}

	}

	@Override
	protected void switchSearchMode(String type) {
		// Clears the query and condition and resets paging, but issues no request itself.
		queryID = "";
		condition = "";
		pageCount = 1;
		if (type.equals("1")) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes the screen; a repeated key event does not finish it again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	/**
	 * 子类实现，处理添功能
	 */
	@Override
	protected void clickAddBtn() {
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that returns result code 1 makes the list and schemes reload with the
		// current condition and queryID.
		switch (resultCode) {
		case 1:
			progressDlg.show();
			provider.getObjectandSchemeList(condition, queryID);
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// Code 0 updates the list and the schemes; 11 updates only the list; -10 shows the no-data
		// panel. Codes 4 and 5 show the first exception message and still render the data they
		// carry.
		switch (msg.what) {
		// 当前Handler接受的success消息
		case 0:
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			updateList(map);
			storeSchemeList(map);
			listViewComplete();
			break;
		case 11:
			Map<String, Object> map11 = (Map<String, Object>) msg.obj;
			updateList(map11);
			listViewComplete();
			break;
		// 当前Handler接受的nosearchresult消息
		case -10:
			showNoDataView();
			listViewComplete();
			break;
		// 当前handle接受的partsuccess消息
		case 4:
			Map<String, Object> mapforerror = (Map<String, Object>) msg.obj;
			ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
			this.toastMsg(ex.getMessageList().get(0));
			updateList(mapforerror);
			listViewComplete();
			break;
		// 当前handle接受的flagpartsuccess消息
		case 5:
			Map<String, Object> mapforflag = (Map<String, Object>) msg.obj;
			ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
			this.toastMsg(exflge.getFlagmessageList().get(0));
			updateList(mapforflag);
			listViewComplete();
			break;
		default:
			break;
		}
		// Returning true stops the Handler from running its own handleMessage after this callback.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Set on backButton in initView, so a click on it closes the screen.
		this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// funInfo is passed wrapped in a one-element list under "funinfo". The row's name is
		// optional, and a failure to read it is ignored. Request code 1 links the result back to
		// onActivityResult.
		ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
		funinfoList.add(funInfo);
		Intent intent = new Intent();
		intent.putExtra("isFunl", isFunl);
		intent.putExtra("funinfo", funinfoList);
		intent.putExtra("id", referList.get(position).getId());
		intent.putExtra("objectType", objectType);
		intent.putExtra("titleStr", titleStr);

		try {
			intent.putExtra("name", referList.get(position).getName());
		} catch (Exception e) {
		}
		startActivityForResult(intent, 1);
	}

}

/*
 * Shows a paged picker of related records loaded through ActionRListProvider, lets the user mark
 * at most one, and returns it to the calling screen. The intent extras type, contextid, relatetype
 * and funInfo are read once in initData and reused for every request, whose last argument is the
 * 1-based start row. Replies come back as Messages on handler, and every handled code dismisses
 * the progress dialog and ends the list refresh. Each list-carrying reply goes through updateList,
 * which either replaces or appends depending on up. The chosen item lives in selectedrefer and is
 * handed back with result code 4 when the user leaves by the back button or back key.
 */
package wa.android.crm.commonform.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.adapter.ReferTOListAdapter;
import wa.android.crm.commonform.data.ActionRefInfoVO;
import wa.android.crm.commonform.data.ActionRelatedListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.dataprovider.ActionRListProvider;
import wa.android.crm.object.activity.ObjectListActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.listview.WALoadListView;
import wa.android.yonyoucrm.R;

public class ReferTOActivity extends ObjectListActivity {

	private String type = "";
	private String contextid = "";
	private String relatetype = "";
	private List<ActionRefInfoVO> referList = new ArrayList<ActionRefInfoVO>();
	/**
	 * True only while a load-more request is pending, so updateList appends the reply instead of
	 * replacing the list.
	 */
	private boolean up = false;
	/**
	 * Number of 25-row pages requested so far; reset to 1 by every first-page request.
	 */
	private int pageCount = 1;
	private FunInfoVO funInfo;
	/**
	 * The item returned to the caller; stays null when nothing is marked.
	 */
	private ActionRefInfoVO selectedrefer;
	private ReferTOListAdapter adapter;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refertolist);
		// Dispatches provider replies by what: -10 means no data, 0 a list, 4 and 5 a list plus an
		// error or flag message.
		handler = new Handler() {
			@SuppressWarnings({ "unchecked" })
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -10:
					showNoDataView();
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case 0:
					Map<String, Object> map1 = (Map<String, Object>) msg.obj;
					updateList(map1);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case 4:
					Map<String, Object> mapforerror = (Map<String, Object>) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
					toastMsg(ex.getMessageList().get(0));
					// The error map still goes to updateList so any list delivered with the
					// message is shown.
					updateList(mapforerror);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case 5:
					Map<String, Object> mapforflag = (Map<String, Object>) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateList(mapforflag);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				}
			}
		};
		// initListener and initData use the view fields, so they run after initView.
		initView();
		View searchView = findViewById(R.id.layoutSearch_panel);
		searchView.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		initListener();
		initData();

	}

	@SuppressWarnings("unchecked")
	private void updateList(Map<String, Object> map) {
		ActionRelatedListVO mlbv = (ActionRelatedListVO) map.get("actionrelatedList");
		if ((mlbv != null && mlbv.getList() != null && mlbv.getList().size() != 0)) {
			List<ActionRefInfoVO> templist = mlbv.getList();
			if (!up) {
				referList.clear();
			}
			referList.addAll(templist);
			adapter.notifyDataSetChanged();
			// A short page means the end was reached: 12 rows disable load-more, while exactly 25
			// keep it on, and a following empty reply is caught by the up branch below.
			if (templist.size() < 25) {
				staffListView.setCanLoad(false);
			} else {
				staffListView.setCanLoad(true);
			}
			staffListView.onRefreshComplete();
			staffListView.setVisibility(View.VISIBLE);
			searchState.setVisibility(View.GONE);
			noDataPanel.setVisibility(View.GONE);
		} else if (up) {
			toastMsg(getString(R.string.no_more_data));
			staffListView.setCanLoad(false);
		} else {
			showNoDataView();
		}

	}

	private void initListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				backWithData();
			}
		});
		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {

			@Override
			public void onUpRefresh() {
				// Pulling to refresh restarts from row 1 and replaces the list.
				up = false;
				pageCount = 1;
				ActionRListProvider rvr = new ActionRListProvider(ReferTOActivity.this, handler);
				rvr.getActionRelatedList(type, contextid, relatetype, funInfo, "1");
			}

			@Override
			public void onDownRefresh() {
				up = true;
				// The next page starts after the pages already loaded, e.g. at row 26 for pageCount 1.
				int i = pageCount * 25 + 1;
				ActionRListProvider rvr = new ActionRListProvider(ReferTOActivity.this, handler);
				rvr.getActionRelatedList(type, contextid, relatetype, funInfo, String.valueOf(i));
				// Incremented after the request, so the next load-more asks for 25 rows later,
				// e.g. 51 after 26.
				pageCount++;
			}
		});
		staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, final long id) {
				ActionRefInfoVO refer = referList.get((int) id);
				// Tapping the marked row unmarks it; tapping another clears every flag first, so
				// at most one row stays marked.
				if (refer.getIsSelected()) {
					refer.setIsSelected(false);
					selectedrefer = null;
				} else {
					for (ActionRefInfoVO re : referList) {
						re.setIsSelected(false);
					}
					refer.setIsSelected(true);
					selectedrefer = refer;
				}
				adapter.notifyDataSetInvalidated();
			}
		});

		histryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, final long id) {
				showStaffListview();
				// Row 0 runs an unfiltered search and the last row clears the history; with a
				// single row, position 0 is tested first, so it searches.
				if (position == 0) {
					condition = "";
					searchOnKeyListener();
				} else if (position == listadapter.getCount() - 1) {
					condition = "";
					clearSearchHistory();
				} else {
					condition = listadapter.getItem(position);
					searchOnKeyListener();
				}
				searchEditText.setText(condition);
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		});
	}

	private void initData() {
		adapter = new ReferTOListAdapter(this, referList);
		staffListView.setAdapter(adapter);
		Intent intent = this.getIntent();
		type = intent.getStringExtra("type");
		contextid = intent.getStringExtra("contextid");
		relatetype = intent.getStringExtra("relatetype");
		funInfo = (FunInfoVO) intent.getSerializableExtra("funInfo");
		String itemname = intent.getStringExtra("itemname");
		condition = "";
		titleText.setText(itemname);
		ActionRListProvider rvr = new ActionRListProvider(this, handler);
		progress.show();
		rvr.getActionRelatedList(type, contextid, relatetype, funInfo, "1");
	}

	@Override
	public void onBackPressed() {
		backWithData();
	}

	/**
	 * Hides the keyboard, then puts selectedrefer under "refervalue" even when it is null, so the
	 * caller always gets result code 4.
	 */
	private void backWithData() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(backButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		Intent intent = getIntent();
		intent.putExtra("refervalue", selectedrefer);
		setResult(4, intent);
		finish();
	}

	// 重新加载第一页数据
	@Override
	protected void searchOnKeyListener() {
		// Clearing up and pageCount makes updateList replace the list and restarts load-more from
		// the second page.
		up = false;
		pageCount = 1;
		ActionRListProvider rvr = new ActionRListProvider(this, handler);
		rvr.getActionRelatedList(type, contextid, relatetype, funInfo, "1");
	}

	/**
	 * These parent hooks do nothing here, because this screen has no add, scheme, search-mode or
	 * duplicate-check action.
	 */
	@Override
	protected void clickAddBtn() {
	}

	@Override
	protected void pickScheme() {
	}

	@Override
	protected void switchSearchMode(String searchType) {
	}

	@Override
	protected void clickDuplicateCheckButton() {
		
	}
}

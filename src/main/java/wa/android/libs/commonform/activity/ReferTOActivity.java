/*
 * Shows a paged list of related reference items fetched from the server and lets the user pick at
 * most one, then returns that pick to the caller. At startup the request parameters are read from
 * the launching intent, and ActionRListProvider is asked for the first page. Every reply arrives
 * on the handler, which passes the result map to updateList. Pull-to-refresh and search reload
 * from row 1 and replace the list, while load-more asks for the next 25-row block and appends it.
 * Both the back button and the back key finish with result code 4 and the current selection, which
 * may be null.
 */
package wa.android.libs.commonform.activity;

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

import wa.android.libs.commonform.R;
import wa.android.libs.commonform.adapter.ReferTOListAdapter;
import wa.android.libs.commonform.data.ActionRefInfoVO;
import wa.android.libs.commonform.data.ActionRelatedListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.ActionRListProvider;
import wa.android.libs.listview.WALoadListView;

public class ReferTOActivity  extends SerarchListActivity {
	private String type ="";
	private String contextid="";
	private String actiontype;
	private String relatetype="";
	private ReferTOListAdapter adapter;
	private FunInfoVO funInfo;
	private List<ActionRefInfoVO> referList = new ArrayList<ActionRefInfoVO>();
	private ActionRefInfoVO selectedrefer;
	/**
	 * The handler is created before initView and initData because the first request in initData
	 * already passes this handler to the provider.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cf_activity_refertolist);
		// Any what value other than 0, -10, 4 or 5 falls through the switch, and the progress
		// dialog and refresh indicator keep running.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 当Windfire返回成功调用
					Map map = (Map) msg.obj;
						updateList(map);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case -10:// 获取数据失败
					showNoDataView();
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case 4://当Exception返回成功时
					Map<?, ?> mapforerror = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					// Only the first message is shown, but the same map still goes to updateList,
					// so a list sent along with the exception is rendered too.
					toastMsg(ex.getMessageList().get(0));
					updateList(mapforerror);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case 5://返回标志异常时
					Map<?, ?> mapforflag = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateList(mapforflag);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				}
			}
		};
		initView();
		View searchView = findViewById(R.id.layoutSearch_panel);
		searchView.setVisibility(View.GONE);
		// 去掉标题栏右侧按钮“添加”
		View additem = findViewById(R.id.titlepanel_rightBtn);
		additem.setVisibility(View.GONE);
		initListener();
		initData();
	}

	/**
	 * Reads the page from the "actionrelatedList" entry, and the flag up, set by the refresh
	 * listeners, picks the mode: false replaces referList and true appends to it. An empty or
	 * missing page while appending only shows a toast and stops further loading. An empty first
	 * page switches to the no-data panel instead.
	 */
	private void updateList(Map map) {
		ActionRelatedListVO mlbv = (ActionRelatedListVO) map.get("actionrelatedList");
		// 控制分页
		if(mlbv==null||mlbv.getList()==null||mlbv.getList().size()==0){
			if(up){
				toastMsg(getString(R.string.no_more_data));
				staffListView.setCanLoad(false);
			}else{					
				showNoDataView();
			}
			return;
		}
		List<ActionRefInfoVO> templist = mlbv.getList();
		if (!up) {
			referList.clear();
		}
		referList.addAll(templist);
		adapter.notifyDataSetChanged();
		// A page shorter than 25 rows counts as the last one: 25 rows keep load-more enabled, 24
		// rows disable it.
		if (templist.size() < 25) {
			staffListView.setCanLoad(false);
		} else {
			staffListView.setCanLoad(true);
		}
		staffListView.onRefreshComplete();
		staffListView.setVisibility(View.VISIBLE);
		noDataPanel.setVisibility(View.GONE);
	
	}

	private void initListener() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				backWithData();
			}
		});
		// 下拉上拉
		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
			// 上拉刷新
			public void onUpRefresh() {
				// up is set to false so that updateList replaces the list, and pageCount goes back
				// to 1 so the next load-more asks from row 26 again.
				up = false;
				// 开始的页数1
				pageCount = 1;
				// 请求数据，结果经handler更新到界面上
				ActionRListProvider rvr = new ActionRListProvider(ReferTOActivity.this,
						componentid, handler);
				
				rvr.getActionRelatedList(type, contextid, relatetype, funInfo, actiontype, "1");
			}

			// 加载更多
			public void onDownRefresh() {
				up = true;
				// The next page starts after the pages already loaded, e.g. at row 26 for pageCount 1.
				int startNum = pageCount * 25 + 1;   
				ActionRListProvider rvr = new ActionRListProvider(ReferTOActivity.this,
						componentid, handler);
			
				rvr.getActionRelatedList(type, contextid, relatetype, funInfo, actiontype, String.valueOf(startNum));
				// pageCount is incremented only after the request is sent, so a second load-more
				// starts at row 51 (2 * 25 + 1).
				pageCount++;

			}
		});
		// 设置ListView项点击监听
		staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,
					int arg2, long id) {

				// The row id, not the position, is used as the index into referList.
				ActionRefInfoVO refer = referList.get((int)id);
				
				// Single selection: tapping the selected row clears it and sets selectedrefer to
				// null. Tapping any other row first clears every flag, so at most one item is
				// marked.
				if(refer.getIsSelected()){
					refer.setIsSelected(false);
					selectedrefer = null;
				}else{
					for(ActionRefInfoVO item:referList){
						item.setIsSelected(false);
					}
					refer.setIsSelected(true);
					selectedrefer = refer;
				}
				adapter.notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * The adapter wraps referList itself, so the in-place changes made by updateList appear after
	 * notifyDataSetChanged. componentid is set here because the refresh and search listeners build
	 * their providers from it.
	 */
	private void initData() {
		adapter = new ReferTOListAdapter(this, referList);
		staffListView.setAdapter(adapter);
		Intent intent = getIntent();
		type =intent.getStringExtra("type");
		contextid = intent.getStringExtra("contextid");
		actiontype = "getActionRelatedList";
		componentid = "WA00049";
		relatetype = intent.getStringExtra("relatetype");
		// funInfo goes straight into every later request, and every request goes to component
		// "WA00049".
		funInfo = (FunInfoVO) intent.getSerializableExtra("funInfo");
		String itemname = intent.getStringExtra("itemname");
		condition = "";
		titleview.setText(itemname);
		ActionRListProvider rvr = new ActionRListProvider(ReferTOActivity.this,
				"WA00049", handler);
		progress.show();
		rvr.getActionRelatedList(type, contextid, relatetype, funInfo, actiontype, "1");
		
	}

	@Override
	public void onBackPressed() {
		backWithData();
	}
	/**
	 * Hides the keyboard, then puts selectedrefer under "refervalue" on the launching intent and
	 * finishes with result code 4. A null selection is sent as it is.
	 */
	private void backWithData() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);  
		inputMethodManager.hideSoftInputFromWindow(backButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
 
		Intent intent = getIntent();
		intent.putExtra("refervalue", selectedrefer);
		this.setResult(4, intent);
		this.finish();
	}
	/**
	 * Reloads from row 1 and replaces the list, using the same request arguments as the other
	 * loads.
	 */
	@Override
	protected void searchOnKeyListener() {
		up = false;
		// 开始的页数1
		pageCount = 1;
		// 请求数据，结果经handler更新到界面上
		ActionRListProvider rvr = new ActionRListProvider(ReferTOActivity.this,
				componentid, handler);
		rvr.getActionRelatedList(type, contextid, relatetype, funInfo, actiontype, "1");
	}
}

/*
 * Shows a paged, grouped task list in an expandable list view, with a row of status buttons above
 * it and an optional search button. Requests go out through the data provider, and each reply
 * comes back to the Handler built in initData, which picks a branch from msg.what. The Handler,
 * the refresh listeners, the status buttons and onActivityResult all share the paging and filter
 * state: currentStartLine, currentStatusCode, currentStatusKey and isSearchWithCondition. initData
 * runs in onCreate and creates the handler and provider. Subclasses call setInitData before
 * super.onCreateView, so progressDlg exists before any request shows it.
 */
package wa.android.tasklist.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovex.ma.platform.modul.analytics.MaMobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.dialog.LoadingDialog;
import wa.android.libs.extlistview.WAEXLoadListView;
import wa.android.module.v63task.R;
import wa.android.task.activity.BaseTaskActivity;
import wa.android.task.activity.V63TaskDetailActivity;
import wa.android.task.activity.V63TaskListGroupActivity;
import wa.android.task.activityutil.TaskListUtil;
import wa.android.task.adapter.V63TaskListAdapter;
import wa.android.task.btngroupview.TaskButtonGroupViewForNewUE;
import wa.android.task.btngroupview.WAButtonDrawables;
import wa.android.task.vo.TaskBtnVO;
import wa.android.tasklist.dataprovider.TaskListDataProvider;
import wa.android.v63task.data.FuncItem;
import wa.android.v63task.data.V63TaskGroupVO;

public abstract class  V63TaskListBaseFragment extends Fragment implements TaskButtonGroupViewForNewUE.OnActionListener{
	
	protected final String ACTION_CHANGE_ACTION="changeAction";
	protected final String ACTION_CHANGE_TASKLIST="changeTaskListAction";
	protected final String ACTION_DOWNREFRESH_TASKLIST="downRefreshTaskListAction";
	protected final String ACTION_UPLOAD_TASKLIST="upLoadTaskListAction";
	protected final String ACTION_GET_BUTTON="getButtonList";
	
	protected String currentStatusCode = "";
	protected String currentStatusKey = "ishandled";
	/**
	 * One-based first row of the current page; each further page adds pageSize, so with 25 the
	 * pages start at 1, 26, 51.
	 */
	protected int currentStartLine = 1;;
	protected int pageSize = 25;;
	protected boolean issingleservicecode = true;
	protected String condition ="";
	protected LoadingDialog progressDlg;
	protected Handler handler;
	protected View noDataView;
	
	protected TaskListDataProvider dp;
	protected V63TaskListAdapter adapter;
	
	protected List<String> btnsName;
	protected List<TaskBtnVO> taskBtnList;
	protected List<FuncItem> funcItems;
	
	//tasklist
	protected List<V63TaskGroupVO> taskGroupList;
	protected WAEXLoadListView taskExListView;
	protected TaskButtonGroupViewForNewUE taskBtnGroupView;
	

	//add button
	protected Button addBtn;
	//search button
	protected Button rightBtn;
	
	protected String APPLogFunName = "列表";
	protected String APPLogFunTitle = "";
	
	protected boolean isHasSearch = false;
	protected boolean isSearchWithCondition = false;
	
	public V63TaskListBaseFragment() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		initData();
		super.onCreate(savedInstanceState);
		// A pending refresh flag is cleared when the fragment is created, so the first onResume
		// after creation does not issue a second request on top of the initial one.
		if(((App)getActivity().getApplication()).getGlobalVariables("isrefreshlist")!=null&&((App)getActivity().getApplication()).getGlobalVariables("isrefreshlist").equals("true")){
			((App)getActivity().getApplication()).addGlobalVariable("isrefreshlist","false");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_task_list_fragment, container, false);
		initView(v);
		// The hosting activity must be a V63TaskListGroupActivity; the same title is used for the
		// list header and the analytics page name.
		APPLogFunTitle = ((V63TaskListGroupActivity)getActivity()).getTitleForFragment(currentStatusKey);
		return v;
	}
	
	@Override
	public void onResume() {
		try {
			// Analytics failures are caught and printed, so they never stop the fragment from
			// resuming.
			MaMobclickAgent.onPageStart(getActivity(), getClass()
					.getSimpleName() + "_" + APPLogFunName + "_"+APPLogFunTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onResume();
		// Either global flag reloads from row 1. The plain flag is cleared before the request and
		// the push flag after it.
		if(((App)getActivity().getApplication()).getGlobalVariables("isrefreshlist")!=null&&((App)getActivity().getApplication()).getGlobalVariables("isrefreshlist").equals("true")){
			((App)getActivity().getApplication()).addGlobalVariable("isrefreshlist","false");
			progressDlg.show();
			currentStartLine = 1;
			dp.getTaskListandButtonList(currentStatusKey,currentStatusCode, getCurrentDate(),currentStartLine,pageSize,ACTION_DOWNREFRESH_TASKLIST);
		}else if(((App)getActivity().getApplication()).getGlobalVariables("isrefreshlistfrompush") !=null && ((App)getActivity().getApplication()).getGlobalVariables("isrefreshlistfrompush").equals("true")){
			progressDlg.show();
			currentStartLine = 1;
			dp.getTaskListandButtonList(currentStatusKey,currentStatusCode, getCurrentDate(),currentStartLine,pageSize,ACTION_DOWNREFRESH_TASKLIST);
			((App)getActivity().getApplication()).addGlobalVariable("isrefreshlistfrompush","false");
		}
		if(((App) getActivity().getApplication()).intentServiceStart != null){
			((App) getActivity().getApplication()).processNotification();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			MaMobclickAgent.onPageEnd(getActivity(), getClass()
					.getSimpleName() + "_" + APPLogFunName + "_"+APPLogFunTitle);
		} catch (Exception t) {
			t.printStackTrace();
		}
	}


	/**
	 * Builds a loading dialog that cannot be cancelled. Every request path calls
	 * progressDlg.show(), so this must run before the first request.
	 */
	public  void setInitData(Context context){
		progressDlg = new LoadingDialog(getActivity());
		progressDlg.setMessage(getResources().getString(R.string.loading));
		progressDlg.setCancelable(false);
	}
	
	public	void setInitRequestData(Intent i){

	}
	
	@SuppressLint("HandlerLeak")
	private void initData() {
		// Reply codes: 0 replaces the buttons and the list, 1 replaces the list, 2 also ends the
		// refresh animation, 3 appends a page, 4 is an empty result, 5 shows the no-data panel and
		// 6 is a server error.
		handler = new Handler() {
			
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				Map<String,Object> map = (Map<String, Object>) msg.obj;
				List<V63TaskGroupVO> list = null;
				if(map != null){
					list = (List<V63TaskGroupVO>) map.get("list");
					if(list != null){
						// A reply that holds a "list" must also hold "issinglesc". When it is not
						// "true", paging is turned off completely.
						issingleservicecode = ((String)map.get("issinglesc")).equals("true");
						if (issingleservicecode) {
							taskExListView.setCanLoad(true);
							// A short page is taken as the last one. For example, 10 items across
							// all groups against a pageSize of 25 disables loading, and the "no
							// more data" toast appears only when this was not the first page.
							if(calTaskListSize(list) < pageSize){
								if(currentStartLine != 1){
									((BaseActivity)getActivity()).toastMsg(getString(R.string.nomoredata));
								}
								taskExListView.setCanLoad(false);
							}else{
								taskExListView.setCanLoad(true);
							}
						} else {
							taskExListView.setCanLoad(false);
						}
						handleIsHasSearchBtn(map);
					}
				}
				switch(msg.what){
				case 0:
					showListView();
					// A non-empty button list resets the filter to the first button's code and
					// rebuilds the button group, with pressed and unpressed drawables sized to the
					// number of names.
					if(null !=(List<TaskBtnVO>)map.get("btnlist") && ((List<TaskBtnVO>)map.get("btnlist")).size()>0){
						taskBtnList = (List<TaskBtnVO>)map.get("btnlist");
						btnsName = (List<String>)map.get("btnnames");
						currentStatusCode = taskBtnList.get(0).getCode();
						taskBtnGroupView.setVisibility(View.VISIBLE);
						taskBtnGroupView.setData(btnsName, WAButtonDrawables.getBtnDrawablesPressed(btnsName.size()), WAButtonDrawables.getBtnDrawablesUnPress(btnsName.size()), V63TaskListBaseFragment.this);
					}
					if(list != null && list.size()>0){	
						// The adapter holds this same list instance, so the list is cleared and
						// refilled in place and then notifyDataSetChanged redraws it.
						taskGroupList.clear();
						taskGroupList.addAll(list);
						adapter.notifyDataSetChanged();
						taskExListView.setSelection(0);
					}
					expandListView();
					break;
					
				case 1:
					showListView();
					if(list != null && list.size()>0){
						taskGroupList.clear();
						taskGroupList.addAll(list);
						adapter.notifyDataSetChanged();
						taskExListView.setSelection(0);
					}
					expandListView();
					break;
				
				case 2:
					showListView();
					if(list != null && list.size()>0){	
						taskGroupList.clear();
						taskGroupList.addAll(list);
						adapter.notifyDataSetChanged();
						taskExListView.setSelection(0);
						taskExListView.onRefreshComplete();
					}
					expandListView();
					break;
				
				case 3:
					showListView();
					if(list != null && list.size()>0){	
						// Paging replies are merged onto the shown groups rather than replacing
						// them.
						getNewList(list);	
						adapter.notifyDataSetChanged();
						taskExListView.onRefreshComplete();
					}
					expandListView();
					break;
					
				case 4:
					if(null !=(List<TaskBtnVO>)map.get("btnlist") && ((List<TaskBtnVO>)map.get("btnlist")).size()>0){
						taskBtnList = (List<TaskBtnVO>)map.get("btnlist");
						btnsName = (List<String>)map.get("btnnames");
						currentStatusCode = taskBtnList.get(0).getCode();
						taskBtnGroupView.setVisibility(View.VISIBLE);
						taskBtnGroupView.setData(btnsName, WAButtonDrawables.getBtnDrawablesPressed(btnsName.size()), WAButtonDrawables.getBtnDrawablesUnPress(btnsName.size()), V63TaskListBaseFragment.this);
					}
					showListView();
					// An empty first page shows the no-data panel. An empty later page only stops
					// further loading.
					if(currentStartLine == 1){
						showNoDataImageView();
					}else{
						taskExListView.setCanLoad(false);
						 ((BaseActivity)getActivity()).toastMsg(getString(R.string.nomoredata));
						 taskExListView.onRefreshComplete();
					}
					break;
				case 5:
					showNoDataImageView();
					taskExListView.onRefreshComplete();
					break;
				case 6:
					if(currentStartLine == 1){
						showNoDataImageView();
						showNoDataImageView();
						taskExListView.onRefreshComplete();
					}else{
						// A failed later page moves the start row back one page, for example from
						// 26 to 1, so the next load-more asks for the same rows again.
						currentStartLine = currentStartLine - pageSize;
					}
					 ((BaseActivity)getActivity()).toastMsg(getString(R.string.error_server));
					break;
				}
				// Any reply that arrives while the dialog is showing also redraws the list, ends
				// the refresh animation and closes the dialog.
				if(progressDlg != null && progressDlg.isShowing()){
					adapter.notifyDataSetChanged();
					taskExListView.onRefreshComplete();
					progressDlg.dismiss();
				}
			}

			

		};

		// The provider posts its results to this handler, which is how every request above reaches
		// handleMessage.
		dp = new TaskListDataProvider((BaseTaskActivity) getActivity(), handler);
		
	}
	
	/**
	 * Joins a page onto the current groups. If the last shown group has the same name as the
	 * page's first group, that group's items are appended into it and the remaining groups are
	 * added. For example, [A, B] plus [B, C] becomes [A, B merged, C]. taskGroupList must not be
	 * empty.
	 */
	private void getNewList(List<V63TaskGroupVO> list){
		int oSize = taskGroupList.size();
		int nSize = list.size();
		if(taskGroupList.get(oSize - 1).getGroupName().equals(list.get(0).getGroupName())){
			List<Map<String, String>> items = list.get(0).getItems();	
			taskGroupList.get(oSize- 1).getItems().addAll(items);
			if(nSize >1){
				for(int i = 1; i< nSize;i++){
					taskGroupList.add(list.get(i));
				}
			}
		}else{
			taskGroupList.addAll(list);
		}
		
	}
	
	private void initView(View v) {
		rightBtn=(Button)v.findViewById(R.id.titlePanel_rightBtn);
		addBtn=(Button)v.findViewById(R.id.titlePanel_addBtn);
		addBtn.setVisibility(View.INVISIBLE);

		TextView titleTextView = (TextView) v.findViewById(R.id.titlePanel_titleTextView);
		View back = v.findViewById(R.id.titlePanel_backBtn);
		// The fragment needs arguments; the back button is shown and closes the activity only when
		// "inApp" is true.
		if(getArguments().getBoolean("inApp")){
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
		titleTextView.setText(((V63TaskListGroupActivity)getActivity()).getTitleForFragment(currentStatusKey));

		LinearLayout bottomlinearlayout = (LinearLayout) v.findViewById(R.id.bottomlinearlayout);
		bottomlinearlayout.setVisibility(View.GONE);
		
		noDataView = v.findViewById(R.id.taskMain_nodataPanel);
		taskBtnGroupView = (TaskButtonGroupViewForNewUE) v.findViewById(R.id.taskMain_buttonGroupView);
		
		taskGroupList = new ArrayList<V63TaskGroupVO>();
		
		taskExListView = (WAEXLoadListView) v.findViewById(R.id.taskMain_taskListExListView);
		adapter = new V63TaskListAdapter(getActivity(), taskGroupList);
		taskExListView.setAdapter(adapter);
		// Pull-down reload starts again from row 1 and drops any search. Load-more moves forward
		// one page and keeps the search condition while a search is active.
		taskExListView.setOnRefreshListener(new WAEXLoadListView.OnRefreshListener() {
			@Override
			public void onUpRefresh() {
				isSearchWithCondition = false;
				progressDlg.show();
				currentStartLine = 1;
				dp.getTaskListandButtonList(currentStatusKey,currentStatusCode, getCurrentDate(),currentStartLine,pageSize,ACTION_DOWNREFRESH_TASKLIST);
			}
			
			@Override
			public void onDownRefresh() {
				progressDlg.show();
				currentStartLine = currentStartLine + pageSize;
				if(isSearchWithCondition){
					dp.getTaskListandButtonList(currentStatusKey,currentStatusCode, getCurrentDate(),currentStartLine,pageSize,ACTION_UPLOAD_TASKLIST,condition);
				}else{
					dp.getTaskListandButtonList(currentStatusKey,currentStatusCode, getCurrentDate(),currentStartLine,pageSize,ACTION_UPLOAD_TASKLIST);
				}
			}
		});
		taskExListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group and child positions index straight into taskGroupList. The detail screen
				// receives the task id and service code plus the current status key and code.
				V63TaskGroupVO data = taskGroupList.get(groupPosition);
				String taskId = data.getItemValue(childPosition,
						"taskId");
				String servicecode = data.getItemValue(
						childPosition, "servicecode");
				Intent intent = new Intent();
				intent.putExtra("taskId", taskId);
				intent.putExtra("servicecode", servicecode);
				intent.putExtra("statuskey", currentStatusKey);
				intent.putExtra("statuscode", currentStatusCode);
				intent.setClass(getActivity(),
						V63TaskDetailActivity.class);
				startActivity(intent);
				return false;
			}
		});

	}
	
	public void refresh(){
		progressDlg.show();
		currentStartLine = 1;
		dp.getTaskListandButtonList(currentStatusKey,currentStatusCode, getCurrentDate(),currentStartLine,pageSize,ACTION_DOWNREFRESH_TASKLIST);
	}
	/**
	 * Turns search on when any item named "iscansearch" has the value "Y". A non-empty list with
	 * no such item leaves isHasSearch as it was. An empty or missing list turns search off.
	 */
	private void handleIsHasSearchBtn(Map<String,Object> map){
		funcItems = (List<FuncItem>) map.get("funcItems");
		if(funcItems!= null &&funcItems.size()>0){
			for(FuncItem funcItem:funcItems){
				if(funcItem.getItemname().equals("iscansearch")&&funcItem.getItemvalue().equals("Y")){
					isHasSearch=true;
					TaskListUtil.setRightBtnListener(rightBtn, isHasSearch,getActivity(),this);
				}
			}
		}else{
			isHasSearch = false;
			TaskListUtil.setRightBtnListener(rightBtn, isHasSearch,getActivity(),this);
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	protected String getCurrentDate()
	{
		
		// Today's date in the device's default time zone, formatted as year-month-day; it is sent
		// with every list request.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(System.currentTimeMillis()).toString();
	}
	
	protected void showNoDataImageView() 
	{
		noDataView.setVisibility(View.VISIBLE);
		taskExListView.setVisibility(View.GONE);
	}

	/**
	 * Expands every group so that its tasks show without a tap.
	 */
	protected void expandListView()
	{
		for (int i = 0; i < taskGroupList.size(); i++) {
			taskExListView.expandGroup(i);
		}
	}
	
	protected void showListView() 
	{
		noDataView.setVisibility(View.GONE);
		taskExListView.setVisibility(View.VISIBLE);
	}

	/**
	 * The tapped button's index selects its status code from taskBtnList. The list reloads from
	 * row 1 with any search cleared.
	 */
	@Override
	public boolean doAction(String btnName, int index) {
		currentStartLine = 1;
		currentStatusCode = taskBtnList.get(index).getCode();
		progressDlg.show();
		isSearchWithCondition = false;
		dp.getTaskListandButtonList(currentStatusKey, currentStatusCode, getCurrentDate(),currentStartLine,pageSize,ACTION_CHANGE_TASKLIST);
		return true;
	}
	
	/**
	 * Counts tasks across all groups, not groups, so the last-page check compares items with
	 * pageSize.
	 */
	private int calTaskListSize(List<V63TaskGroupVO> data){
		int size = 0;
		for(V63TaskGroupVO m:data){
			size = size + m.size();
		}
		
		return size;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is handled. It carries "searchStr", reloads from row 1 with that
		// condition and marks the search active, so load-more keeps filtering by it.
		switch (resultCode) {
		case 1:
			condition = data.getStringExtra("searchStr");
			isSearchWithCondition = true;
			currentStartLine = 1;
			progressDlg.show();
			dp.getTaskListandButtonList(currentStatusKey,currentStatusCode, getCurrentDate(),currentStartLine,pageSize,ACTION_DOWNREFRESH_TASKLIST,condition);
			break;
		}
	}

}

/*
 * Hosts the task-list fragments in one container and builds a bottom grid of tabs from the task
 * statuses the server returns. Status and function-permission data come from one of two places: a
 * login response cached in the App global variables under "after_login_voHttpResponse", or a fresh
 * request to the WA servlet. Either path fills statuslist and posts message 0 to handler, which
 * rebuilds the grid. Tapping a tab asks the adapter for the status code at that position, then
 * swaps the matching fragment into R.id.activityFrameLayout or opens NCTaskSettingActivity.
 * onSaveInstanceState and initFragment keep the fragments across recreation, and onNewIntent
 * either reloads from a newly cached response or refreshes the visible list.
 */
package wa.android.task.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.App;
import wa.android.common.network.VOHttpResponse;
import wa.android.common.vo.ResponseActionVO;
import wa.android.common.vo.VOProcessUtil;
import wa.android.constants.CommonServers;
import wa.android.module.v63task.R;
import wa.android.task.adapter.BottomGridViewAdapter;
import wa.android.task.view.WATaskGridView;
import wa.android.tasklist.fragment.V63TaskLauchListFragment;
import wa.android.tasklist.fragment.V63TaskListBaseFragment;
import wa.android.tasklist.fragment.V63TaskMyListFragment;
import wa.android.tasklist.fragment.V63TaskReadListFragment;
import wa.android.transaction.activity.TransactionListFragment;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.v63task.data.TaskStatusListVO;
import wa.android.v63task.data.TaskStatusVO;

public class V63TaskListGroupActivity extends BaseTaskActivity {
	/**
	 * The four fragment fields are created or restored once in initFragment, and every tab switch
	 * reuses them instead of building new ones.
	 */
	private  V63TaskMyListFragment myListFragment;
	private  V63TaskReadListFragment readListFragment; 
	private V63TaskLauchListFragment lauchListFragment;
	private TransactionListFragment transactionListFragment;
		
	private WATaskGridView bottomView;
	/**
	 * Position of the selected tab, as written by the click handler; a click on the position equal
	 * to it does nothing.
	 */
	private int location = 0;
	private BottomGridViewAdapter adapter;
	/**
	 * Tab entries shown by the bottom grid; handleResponsewithlogin replaces the list and
	 * addTransactionBottomView appends to it.
	 */
	private TaskStatusListVO statuslist = new TaskStatusListVO();
	/**
	 * When true, the grid has exactly one column per status; when false, it gets one extra column.
	 */
	private boolean inApp;
	/**
	 * True after a fragment tab is shown, false after the settings activity is started from a tab.
	 */
	private boolean issubactivity = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_task_list_fragmentcontainer);
		// Set before initFragment because its value is copied into each new fragment's "inApp"
		// argument.
		this.inApp = true;
		initFragment(savedInstanceState);		
		// bottomView must be assigned before initBottomViewData, because the grid rebuild that
		// data loading triggers writes to it.
		bottomView = (WATaskGridView) findViewById(R.id.activitygroup_grid);
		initBottomViewData();
	}
	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// The fragment now in the container; it is used only when no cached login response exists.
		Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.activityFrameLayout);
		VOHttpResponse vo=(VOHttpResponse)(((App)getApplicationContext())).getGlobalVariables("after_login_voHttpResponse");
		if(vo!=null){
			try{            				
				// Clearing the statuses and the seen-id string lets the new response's ids be
				// accepted again instead of being skipped as duplicates.
				statuslist.getTaskstatuslist().clear();
				btnstr=new StringBuffer("");
				// Function permissions are parsed and stored before the statuses, so they are in
				// place when the queued grid rebuild reads "show_list".
				ResponseActionVO funresponseVO = VOProcessUtil.parseVO("WA00051", "getFunList", vo.getmWAComponentInstancesVO());
				this.handleFunlistResponsewithlogin(funresponseVO);
				ResponseActionVO responseVO = VOProcessUtil.parseVO("WA00051", "getTaskStatusList", vo.getmWAComponentInstancesVO());
				this.handleResponsewithlogin(responseVO);
				(((App)getApplicationContext())).removeGlobalVariable("after_login_voHttpResponse");
				getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, myListFragment).commit();
				APPLogFunName = "列表";
				APPLogFunTitle = "";
			}catch(Exception e){
			}			
		}
		else if(fragment instanceof V63TaskListBaseFragment){
			V63TaskListBaseFragment fragment2 = (V63TaskListBaseFragment)fragment;
			fragment2.refresh();
		}
	}
	
	/**
	 * Looks up the display name for statuscode in statuslist and returns "" when no entry matches.
	 * For "mypieces", "submit" and "transaction" it also swaps the matching fragment into the
	 * container; "ishandled" only yields the title. For example, an entry with id "submit" and
	 * name "Sent" returns "Sent" and shows lauchListFragment. A null statuscode throws inside the
	 * try block, which catches it and returns "".
	 */
	public String getTitleForFragment(String statuscode){
		String title = "";
		try{
			if(statuscode.equals("ishandled")){
				for(TaskStatusVO status:statuslist.getTaskstatuslist()){
					if(statuscode.equals(status.getId())){
						title = status.getName();
						break;
					}
				}	
			}
			else if(statuscode.equals("mypieces")){
				for(TaskStatusVO status:statuslist.getTaskstatuslist()){
					if(statuscode.equals(status.getId())){
						title = status.getName();
						break;
					}
				}	
				getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, readListFragment).commit();
				issubactivity = true;
			}
			else if(statuscode.equals("submit")){
				for(TaskStatusVO status:statuslist.getTaskstatuslist()){
					if(statuscode.equals(status.getId())){
						title = status.getName();
						break;
					}
				}
				getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, lauchListFragment).commit();
				issubactivity = true;
			}
			else if(statuscode.equals("transaction")){
				for(TaskStatusVO status:statuslist.getTaskstatuslist()){
					if(statuscode.equals(status.getId())){
						title = status.getName();
						break;
					}
				}
				getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, transactionListFragment).commit();
				issubactivity = true;
			}
		}
		catch (Exception e){
			Log.i("AppTask","get title exception");
		}
		return title;
	}

	private void initFragment(Bundle savedInstanceState) {
		// bdl is built only on a fresh start; restored fragments keep their saved arguments.
		Bundle bdl = null;
		// On recreation, the fragment manager restores the instances that onSaveInstanceState
		// stored, so the keys here must match the ones used there.
		if (savedInstanceState != null) {
			myListFragment = (V63TaskMyListFragment) getSupportFragmentManager()
					.getFragment(savedInstanceState, "myListFragment");
			readListFragment = (V63TaskReadListFragment) getSupportFragmentManager()
					.getFragment(savedInstanceState, "readListFragment");
			lauchListFragment = (V63TaskLauchListFragment) getSupportFragmentManager()
					.getFragment(savedInstanceState, "lauchListFragment");
			transactionListFragment = (TransactionListFragment) getSupportFragmentManager()
					.getFragment(savedInstanceState, "transactionListFragment");				

		} else {
			// One Bundle holding the inApp flag is shared as the arguments of all four fragments.
			bdl = new Bundle();
			bdl.putBoolean("inApp", this.inApp);
			myListFragment = new V63TaskMyListFragment();
			readListFragment = new V63TaskReadListFragment();
			lauchListFragment = new V63TaskLauchListFragment();
			transactionListFragment = new TransactionListFragment();
			
			myListFragment.setArguments(bdl);
			readListFragment.setArguments(bdl);
			lauchListFragment.setArguments(bdl);
			transactionListFragment.setArguments(bdl);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// putFragment throws IllegalStateException for a fragment not currently added to the
		// manager; the catch stops that from propagating, and keys stored before the failure stay
		// in outState.
		try {
			getSupportFragmentManager().putFragment(outState, "myListFragment",
					myListFragment == null ? new V63TaskMyListFragment() : myListFragment);
			getSupportFragmentManager()
					.putFragment(outState, "readListFragment",
							readListFragment == null ? new V63TaskReadListFragment()
									: readListFragment);
			getSupportFragmentManager().putFragment(outState, "lauchListFragment",
					lauchListFragment == null ? new V63TaskLauchListFragment() : lauchListFragment);
			getSupportFragmentManager()
			.putFragment(outState, "transactionListFragment",
					transactionListFragment == null ? new TransactionListFragment()
							: transactionListFragment);				
			
		} catch (Exception e) {}
	}

	private void initBottomViewData() {
		// With a cached login response, both lists are parsed at once and the first list is shown
		// with no network call.
		VOHttpResponse vo=(VOHttpResponse)(((App)getApplicationContext())).getGlobalVariables("after_login_voHttpResponse");
		if(vo!=null){
			ResponseActionVO funresponseVO = VOProcessUtil.parseVO("WA00051", "getFunList", vo.getmWAComponentInstancesVO());
			this.handleFunlistResponsewithlogin(funresponseVO);
			ResponseActionVO responseVO = VOProcessUtil.parseVO("WA00051", "getTaskStatusList", vo.getmWAComponentInstancesVO());
			this.handleResponsewithlogin(responseVO);
			getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, myListFragment).commit();
			APPLogFunName = "列表";
			APPLogFunTitle = "";
		}
		else{
			// Without a cached response, one request carries three actions for component
			// "WA00051"; the callback parses only the getTaskStatusList result.
			Map<String,Map<String,String>> actionsMap = new HashMap<String,Map<String,String>>();
			Map<String,String> paramsMap = new HashMap<String,String>();
			paramsMap.put("groupid", "");
			paramsMap.put("usrid", "");
			actionsMap.put("getTaskStatusList", paramsMap);
			
			Map<String,String> paramsMap1 = new HashMap<String,String>();
			paramsMap1.put("groupid", "");
			paramsMap1.put("usrid", "");
			// Asks for the buttons of the "ishandled" status, the same status that getNC63TaskList
			// is keyed on below.
			paramsMap1.put("status", "ishandled");
			actionsMap.put("getTaskButtonList", paramsMap1);
			
			Map<String,String> paramsMap2 = new HashMap<String,String>();
			paramsMap2.put("groupid", "");
			paramsMap2.put("usrid", "");
			paramsMap2.put("statuscode", "");
			paramsMap2.put("statuskey", "ishandled");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Today's date in the device's default time zone, formatted as yyyy-MM-dd.
			paramsMap2.put("date", sdf.format(System.currentTimeMillis()));
			// Requests the first page, starting at row 1 and holding 25 rows.
			paramsMap2.put("startline", "1");
			paramsMap2.put("count", "25");
			actionsMap.put("getNC63TaskList", paramsMap2);
			
			WAComponentInstancesVO createRequestVO = VOProcessUtil.createRequestVO("WA00051", actionsMap);
			
			// The server address comes from CommonServers plus the WA servlet path; on success,
			// statuses are parsed and myListFragment is shown as the starting list.
			requestVO(CommonServers.getServerAddress(this)+CommonServers.SERVER_SERVLET_WA, createRequestVO, new OnVORequestedListener(){
				@Override
				public void onVORequested(VOHttpResponse vo) {
					ResponseActionVO responseVO = VOProcessUtil.parseVO("WA00051", "getTaskStatusList", vo.getmWAComponentInstancesVO());
					V63TaskListGroupActivity.this.handleResponsewithlogin(responseVO);
					getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, myListFragment).commit();
					APPLogFunName = "列表";
					APPLogFunTitle = "";
				}

				@Override
				public void onVORequestFailed(VOHttpResponse vo) {
				}
				
			});	
		}		
	}
	/**
	 * Concatenation of every status id accepted so far, used as a substring duplicate check. For
	 * example, after "ishandled" and "submit" it holds "ishandledsubmit", so any later id
	 * contained in that text is skipped.
	 */
	private StringBuffer btnstr=new StringBuffer("");
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				updateBottomView();
				break;
			}
		}
	};	
	/**
	 * 加载按钮
	 * @param responseVO
	 */
	private void handleResponsewithlogin(ResponseActionVO responseVO){
		// Flag 0 is success. Any other flag shows the response's description as a toast and leaves
		// statuslist unchanged.
		switch (responseVO.getFlag()) {
		case 0:
			if(responseVO.getServiceCodeList()!=null){
				List<TaskStatusVO> taskstatuslist = new ArrayList<TaskStatusVO>();
				for(ServiceCodeRes serviceCodeRes : responseVO.getServiceCodeList()){
					if(serviceCodeRes.getResdata()!=null){
						ResDataVO resDataVO = serviceCodeRes.getResdata();
						// Only the first element of each result list is read. Its "statuslist"
						// entry holds a "status" list of maps with "id" and "name" keys.
						Map map = (Map) resDataVO.getList().get(0);
						if(map.get("statuslist")!=null)
						{
							List<Map<String,String>> statuslistmap = (List<Map<String, String>>) ((Map) map.get("statuslist")).get("status");
							for (Map<String, String> statusmap : statuslistmap) {
								// An id already contained in btnstr is skipped, so repeated ids
								// across service codes produce one tab.
								if(!(btnstr.toString().contains(statusmap.get("id")))){
									btnstr.append(statusmap.get("id"));
									TaskStatusVO status = new TaskStatusVO();
									status.setId(statusmap.get("id"));
									status.setName(statusmap.get("name"));
									taskstatuslist.add(status);
								}
							}						
						}
					}
				}
				// Replaces the whole list, even with an empty one, before posting the rebuild.
				statuslist.setTaskstatuslist(taskstatuslist);
				handler.sendEmptyMessage(0);
			}
			else
			{
				Log.i("解析按钮", "出错");
			}
			break;
		default:
			Toast.makeText(this, responseVO.getDesc(), Toast.LENGTH_SHORT).show();
			break;
		}
	}
		
	/**
	 * On flag 0, each service code's first result map goes to FuncVO.resFunList to store function
	 * permissions; any other flag deletes the stored function list instead.
	 */
	private void handleFunlistResponsewithlogin(ResponseActionVO responseVO){
		switch (responseVO.getFlag()) {
		case 0:
			if(responseVO.getServiceCodeList()!=null){
				for(ServiceCodeRes serviceCodeRes : responseVO.getServiceCodeList()){
					if(serviceCodeRes.getResdata()!=null){
						ResDataVO resDataVO = serviceCodeRes.getResdata();
						Map map = (Map) resDataVO.getList().get(0);			
						FuncVO.resFunList(map,this);   //解析出function权限
					}
				}
			}
			else
			{
				Log.i("解析按钮", "出错");
			}
			break;
		default:
			FuncVO.deleteFuncList(this);//解析出错，直接删除表中funclist数据
			break;
		}
	}

	/**
	 * Rebuilds the grid from statuslist. The transaction tab is appended first so the adapter and
	 * the column count include it. For example, three statuses plus an "M19" function give four
	 * columns when inApp is true.
	 */
	private void updateBottomView() {
		this.addTransactionBottomView();
		adapter = new BottomGridViewAdapter(this,statuslist,inApp);
		bottomView.setNumColumns(statuslist.getTaskstatuslist().size()+(inApp?0:1));
		
		bottomView.setBackgroundResource(R.drawable.tabbar_bg);
		bottomView.setGravity(Gravity.CENTER);
		bottomView.setAdapter(adapter);
		bottomView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Re-tapping the current tab is ignored, so its fragment is not replaced again.
				if(position != V63TaskListGroupActivity.this.location )
				{
					switch (position) {
					// Position 0 shows myListFragment whatever status code sits there.
					case 0:
						FragmentManager fm=getSupportFragmentManager();
						location = 0;
						adapter.setFocusAt(0);
						adapter.notifyDataSetChanged();
						fm.beginTransaction().replace(R.id.activityFrameLayout, myListFragment).commit();
						V63TaskListGroupActivity.this.issubactivity = true;
						break;
					case 1:
						// setFocusAt moves the highlight and returns the status code at that
						// position; the code picks the fragment, and any unrecognised code opens
						// the settings screen.
						String code = adapter.setFocusAt(1);
						adapter.notifyDataSetChanged();
						if(code.equals("ishandled")){
							V63TaskListGroupActivity.this.location = 1;
							getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, myListFragment).commit();
							V63TaskListGroupActivity.this.issubactivity = true;
						}
						else if(code.equals("mypieces")){
							V63TaskListGroupActivity.this.location = 1;
							getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, readListFragment).commit();
							V63TaskListGroupActivity.this.issubactivity = true;
						}
						else if(code.equals("submit")){
							V63TaskListGroupActivity.this.location = 1;
							getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, lauchListFragment).commit();
							V63TaskListGroupActivity.this.issubactivity = true;
						}
						else if(code.equals("transaction")){
							V63TaskListGroupActivity.this.location = 2;
							getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, transactionListFragment).commit();
							V63TaskListGroupActivity.this.issubactivity = true;
						}						
						else {
							Intent intent = new Intent(V63TaskListGroupActivity.this, NCTaskSettingActivity.class);
							V63TaskListGroupActivity.this.startActivity(intent);
							V63TaskListGroupActivity.this.issubactivity = false;
						}
						break;
					case 2:
						// Same dispatch as position 1, with the status code read from the third
						// tab.
						String code2 = adapter.setFocusAt(2);
						adapter.notifyDataSetChanged();
						if(code2.equals("ishandled")){
							V63TaskListGroupActivity.this.location = 2;
							getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, myListFragment).commit();
							V63TaskListGroupActivity.this.issubactivity = true;
						}
						else if(code2.equals("mypieces")){
							V63TaskListGroupActivity.this.location = 2;
							getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, readListFragment).commit();
							V63TaskListGroupActivity.this.issubactivity = true;
						}
						else if(code2.equals("submit")){
							V63TaskListGroupActivity.this.location = 2;
							getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, lauchListFragment).commit();
							V63TaskListGroupActivity.this.issubactivity = true;
						}
						else if(code2.equals("transaction")){
							V63TaskListGroupActivity.this.location = 2;
							getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, transactionListFragment).commit();
							V63TaskListGroupActivity.this.issubactivity = true;
						}	
						
						else {
							Intent intent = new Intent(V63TaskListGroupActivity.this, NCTaskSettingActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							V63TaskListGroupActivity.this.startActivity(intent);
							V63TaskListGroupActivity.this.issubactivity = false;
						}
						break;
					case 3:
						// Same dispatch for the fourth tab.
						String code3 = adapter.setFocusAt(3);
						adapter.notifyDataSetChanged();
						if(code3.equals("ishandled")){
							V63TaskListGroupActivity.this.location = 3;
							getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, myListFragment).commit();
							V63TaskListGroupActivity.this.issubactivity = true;
						}
						else if(code3.equals("mypieces")){
							V63TaskListGroupActivity.this.location = 3;
							getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, readListFragment).commit();
							V63TaskListGroupActivity.this.issubactivity = true;
						}
						else if(code3.equals("submit")){
							V63TaskListGroupActivity.this.location = 3;
							getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, lauchListFragment).commit();
							V63TaskListGroupActivity.this.issubactivity = true;
						}
						else if(code3.equals("transaction")){
							V63TaskListGroupActivity.this.location = 3;
							getSupportFragmentManager().beginTransaction().replace(R.id.activityFrameLayout, transactionListFragment).commit();
							V63TaskListGroupActivity.this.issubactivity = true;
						}	
						else {
							Intent intent = new Intent(V63TaskListGroupActivity.this, NCTaskSettingActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							V63TaskListGroupActivity.this.startActivity(intent);
							V63TaskListGroupActivity.this.issubactivity = false;
						}
						break;
						
						// Positions past 3 open the settings screen without changing location or
						// the highlight.
						default:
							Intent intent2 = new Intent(V63TaskListGroupActivity.this, NCTaskSettingActivity.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							V63TaskListGroupActivity.this.startActivity(intent2);
							V63TaskListGroupActivity.this.issubactivity = false;
					}
				}
			}
		});
		bottomView.setVisibility(View.VISIBLE);
		bottomView.setVerticalScrollBarEnabled(false);
		// The highlight is reset to the first tab after each rebuild.
		adapter.setFocusAt(0);
	}	
	
	// 添加事务处理到最后一个bottombutton
	private void addTransactionBottomView() {
		try {
			ArrayList<FuncVO> funcList = FuncVO.getFuncList("show_list",this);
			for(Object funcO:funcList)
			{
				FuncVO func = (FuncVO)funcO;
				if(func.getCode().equals("M19"))
				{
					TaskStatusVO taskstatus = new TaskStatusVO();
					taskstatus.setId("transaction");
					taskstatus.setName(this.getApplicationContext().getString(R.string.mytask));
					statuslist.getTaskstatuslist().add(taskstatus);
				}
			}
		}catch (Exception e){
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}

/*
 * Shows a searchable, paged list of CRM business objects of one kind, chosen by the numeric
 * "objectType" extra, and sends taps to the matching detail or new-object screen. onCreate reads
 * the intent, picks a row adapter, builds a Handler and then starts the first load; each provider
 * used here posts its result to that Handler by message code, and handleMessage merges the rows
 * into referList and refreshes the list. The paging offset, search condition, selected scheme id
 * (queryID) and sort/filter state live in fields that every reload reads, and fresh searches,
 * scheme picks and filter changes reset pageCount to 1 before they send a request. Funnel mode
 * ("isFunl") replaces the normal query with a stage-based one and hides search. Adding an object
 * first resolves a sub-business type, then checks for a cached draft, then opens the form.
 */
package wa.android.crm.object.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.action.activity.NewActionDetailActivity;
import wa.android.crm.action.adapter.ActionListAdapter;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.MajorObjectList;
import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.commonform.data.SchemeList;
import wa.android.crm.commonform.data.SchemeVO;
import wa.android.crm.contact.activity.ContactDetailActivity;
import wa.android.crm.contact.adapter.ContactListAdapter;
import wa.android.crm.customer.activity.CustomerDetailActivity;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.customer.adapter.CustomerListAdapter;
import wa.android.crm.customerform.activity.CustomerFormDetailActivity;
import wa.android.crm.lead.activity.LeadDetailActivity;
import wa.android.crm.lead.adapter.LeadListAdapter;
import wa.android.crm.object.data.ConditionVO;
import wa.android.crm.object.data.FilterConditionVO;
import wa.android.crm.object.data.FilterDataVO;
import wa.android.crm.object.data.ReqFilterConditionVO;
import wa.android.crm.object.data.SortConditionVO;
import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.crm.object.data.SubBnsTypeVO;
import wa.android.crm.object.dataprovider.DuplicateCheckProvider;
import wa.android.crm.object.dataprovider.ObjectListProvider;
import wa.android.crm.object.dataprovider.SubBnsTypeProvider;
import wa.android.crm.object.view.SortAndFilterView;
import wa.android.crm.opportunity.activity.BODetailActivity;
import wa.android.crm.opportunity.adapter.OpportunityListAdapter;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.crm.receipt.activity.ReceiptDetailActivity;
import wa.android.crm.receipt.adapter.ReceiptListAdapter;
import wa.android.crm.serviceorder.activity.ServiceOrderDetailActivity;
import wa.android.crm.serviceorder.activity.ServiceOrderNewFormActivity;
import wa.android.crm.serviceorder.adapter.ServiceOrderListAdapter;
import wa.android.crm.visitsummary.activity.VisitSummaryDetailActivity;
import wa.android.crm.visitsummary.adapter.VisitSummaryListAdapter;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.listview.WALoadListView;
import wa.android.marketingcam.provider.MarketingCamProvider;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.AssistOrderDetailActivity;
import wa.android.yonyoucrm.adapter.AssistOrderAdapter;

public class MajorObjectListActivity extends ObjectListActivity implements SortAndFilterView.onSortAndFilterViewListener {
	/**
	 * Created once per object type in initViewByObjectType and bound to referList; the Handler
	 * calls notifyDataSetChanged on it after each load, so it must exist before the first message
	 * arrives.
	 */
	private BaseAdapter adapter;
	/**
	 * Rows shown by the adapter: cleared when a first page arrives, appended for later pages, and
	 * indexed directly by item clicks.
	 */
	protected List<MajorObjectVO> referList = new ArrayList<MajorObjectVO>();
	/**
	 * Saved search schemes from the last reply that carried them; pickScheme offers them by name
	 * and uses the chosen entry's id as queryID.
	 */
	private List<SchemeVO> schemelist = new ArrayList<SchemeVO>();
	/**
	 * Start offset sent as the page argument: 1 for a fresh query, raised by 25 for each
	 * load-more, so the second and third requests send 26 and 51; updateList also reads it to tell
	 * a first page from a later one.
	 */
	private int pageCount = 1;
	protected String objectName;
	/**
	 * Scheme id sent with every list query: "default" on the first load, a scheme's id after one
	 * is picked, and empty for free-text or history searches.
	 */
	private String queryID = "";
	/**
	 * Init-data action type, set by clickAddBtn and read later by NewObjectAdd, so it stays null
	 * until an add is started.
	 */
	private String initActionType;
	private ImageView noDataImg;
	private TextView noDataText;
	private String titleStr;
	/**
	 * When true, the list loads through getSFunlBnsOpList with params, stageid and type, the
	 * search bar is hidden and no action list is requested.
	 */
	private boolean isFunl;
	private ArrayList<ParamItem> params;
	private String stageid;
	private String type;
	/**
	 * Extra parameter list from the intent, passed unchanged with each list query.
	 */
	private List<ParamItem> paramitemlist;

	/**
	 * Its callbacks fill sortConditionVO and filterConditionVOs, which all later queries read.
	 */
	private SortAndFilterView sortView;
	
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_objectlist);
		// isFunl is read before initView because initView hides the search layout and the right
		// title button in funnel mode.
		Intent intent = getIntent();
		isFunl = intent.getBooleanExtra("isFunl", false);
		if (isFunl) {
			initFunl();
		}
		// objectType must be set before the next calls, because getObjectNames,
		// initViewByObjectType and the later switches parse it with Integer.valueOf; a null or
		// non-numeric value makes that call throw.
		objectType = intent.getStringExtra("objectType");
		funInfo = (FunInfoVO) intent.getSerializableExtra("funInfo");
		paramitemlist = (List<ParamItem>) intent.getSerializableExtra("paramItemList");
		titleStr = intent.getStringExtra("title");
		getObjectNames();
		initView();
		initViewByObjectType();
		// The Handler is built after initView but before initMajorObjListView and the action-list
		// request, because both hand it to providers that post results to it.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Progress is hidden for every message, including codes this switch ignores.
				hideProgress();
				// 进入这个类将会显示传入的对象的列表.
				switch (msg.what) {
				// Code 0 carries both the object list and the scheme list, as
				// getObjectandSchemeList returns them; storeSchemeList also wires up the search
				// box the first time it runs.
				case 0:
					Map map = (Map) msg.obj;

					updateList(map);
					storeSchemeList(map);
					listViewComplete();
					break;
				case 11:
					// 通过 action名称(),查询返回的对象列表.
					Map nmap = (Map) msg.obj;
					updateList(nmap);
					listViewComplete();
					break;
				// Code 99 carries the sort and filter definitions; the panel becomes visible only
				// when a definition is returned.
				case 99:
					ConditionVO conditionVO = (ConditionVO) msg.obj;
					if (conditionVO != null) {
						sortView.setVisibility(View.VISIBLE);
						sortView.initData(conditionVO);
					}
					break;
				// Code -10 shows the empty view without touching referList.
				case -10:
					showNoDataView();
					listViewComplete();
					break;
				case 4:
					// Only the first entry of the exception's message list is toasted.
					Map map0 = (Map) msg.obj;
					// 普通异常,显示第一条异常信息.
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map0.get("exception");
					toastMsg(ex.getMessageList().get(0));
					listViewComplete();
					break;
				case 5:
					Map exx = (Map) msg.obj;
					// flag异常,显示第一条异常信息.
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) exx.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					listViewComplete();
					break;
				// Code 20 is the action list requested at the end of onCreate; it decides which
				// title buttons appear.
				case 20:
					actionsHandler((Map) msg.obj);
					break;
				// Code 1 answers the sub-business-type request made by clickAddBtn and carries the
				// add flow on.
				case 1:
					// 获取到业务显示类型
					Map submap = (Map) msg.obj;
					updateSubType(submap);
					progressDlg.dismiss();
					break;
				default:
					break;
				}

			}

			// Common last step for list messages: it stops the pull-refresh indicator, redraws the
			// rows and scrolls to the row at pageCount, so after a load-more with pageCount 26 the
			// view lands on row 26, near where the new page begins.
			private void listViewComplete() {
				staffListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				staffListView.setSelection(pageCount);

				if (progressDlg.isShowing()) {
					// dismiss失败时重新显示进度框并重新加载列表.
					try {
						progressDlg.dismiss();
					} catch (IllegalArgumentException e) {
						Log.i("dialog", "the dialogdismiss failed.");
						progressDlg.show();
						ObjectListProvider rvr = new ObjectListProvider(MajorObjectListActivity.this,
								handler, objectType, funInfo);
						rvr.getObjectandSchemeList(condition, sortConditionVO.getItemkey(),
								sortConditionVO.getCurrentOrder(), getReqFilterList(), queryID, false, paramitemlist);

					}
				}
			}

		};
		initMajorObjListView();
		// Funnel mode requests no action list, so the title buttons keep the state initView gave
		// them.
		if (!isFunl) {
			DuplicateCheckProvider duplicateCheck = new DuplicateCheckProvider(this, handler, objectType, funInfo);
			duplicateCheck.getObjectListActionList();
		}

	}

	private void initFunl() {
		Intent i = this.getIntent();
		params = (ArrayList<ParamItem>) i.getSerializableExtra("params");
		stageid = i.getStringExtra("stageid");
		type = i.getStringExtra("type");
	}

	/**
	 * Turns the server's action list into visible buttons: "duplicatecheck" shows the title X
	 * button for all types except 9, and "add" shows the add button. Any exception, such as a
	 * missing list, is caught and printed, and buttons already shown stay shown.
	 */
	private void actionsHandler(Map obj) {
		BOActionList actionsvo = (BOActionList) obj.get("actionList");
		List<BOAction> actionList = actionsvo.getActionlist();
		try {
			// 根据得到的action list去显示各个对应的button
			for (BOAction action : actionList) {

				/* "查重" */
				if (action.getType().equals("duplicatecheck") && !"9".equals(objectType))
					findViewById(com.galnovex.utils.R.id.titlepanel_xbtn).setVisibility(View.VISIBLE);

				/* "客户新增" */
				if (action.getType().equals("add"))
					addButton.setVisibility(View.VISIBLE);
				/* "CRM名片扫描" */
				if (action.getType().equals("cardScanning")
						&& PreferencesUtil.readPreference(this, "cardscanflag").equals("")) {


					// Card-scanning credentials are saved only while the "cardscanflag" preference
					// is empty; the flag is written first, so later action lists leave the stored
					// user and key as they are.
					PreferencesUtil.writePreference(this, "cardscanflag", "Y");
					List<ParamItem> paramitemlist = action.getParamitemlist();
					// Only items with the ids camCardUserAndroid and camCardKeyAndroid are stored;
					// all other items are ignored.
					for (ParamItem item : paramitemlist) {
						if (item.getId().equals("camCardUserAndroid"))
							PreferencesUtil.writePreference(this, "camCardUserAndroid", item.getValue());
						else if (item.getId().equals("camCardKeyAndroid"))
							PreferencesUtil.writePreference(this, "camCardKeyAndroid", item.getValue());
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initView() {
		super.initView();


		noDataImg = (ImageView) findViewById(R.id.noDataImg);
		noDataText = (TextView) findViewById(R.id.noDataLabel);
		// Object type 10 hides the add button; in funnel mode the lines below also hide the search
		// layout and the right title button.
		addButton.setVisibility(("10".equals(objectType)) ? View.GONE : View.VISIBLE); // 访问总结不显示新增按钮.
		if(isFunl){
			findViewById(R.id.staffsearch_editLayout).setVisibility(View.GONE);
			findViewById(com.galnovex.utils.R.id.titlepanel_rightBtn).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onResetFilterListener() {
		// A reset only clears local state; no query is sent until the next sort or filter callback
		// or search.
		sortConditionVO = new SortConditionVO();
		filterConditionVOs.clear();
	}

	@Override
	public void onSortAndFilterListener(SortConditionVO sortConditon, List<FilterConditionVO> filterConditionList) {

		// A null sort keeps the previous sort, and a null or empty filter list keeps the previous
		// filters, so this path cannot empty the filters; onResetFilterListener does that.
		if (sortConditon != null) {
			sortConditionVO = sortConditon;
		}
		if (filterConditionList != null && filterConditionList.size() > 0) {
			filterConditionVOs = filterConditionList;
		}
		progressDlg.show();
		// A new sort or filter always restarts at offset 1, so the reply replaces referList
		// instead of appending to it.
		pageCount = 1; 
		// 替换筛选条件
		List<ReqFilterConditionVO> filterList = getReqFilterList(); 
		ObjectListProvider rvr = new ObjectListProvider(MajorObjectListActivity.this, handler, objectType,
				funInfo);
		rvr.getObjectList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(),
				filterList, queryID, pageCount + "", paramitemlist);
	}

	/**
	 * 将FilterConditionVO转为ReqFilterConditionVO
	 */
	private List<ReqFilterConditionVO> getReqFilterList() {
		// Builds the request form of the current filters, one entry per filter except picker
		// filters with no selection; each entry carries the item key, the show type and a list of
		// string values.
		List<ReqFilterConditionVO> result = new ArrayList<ReqFilterConditionVO>();
		
		for(FilterConditionVO filterConditionVO: filterConditionVOs){
			// Example: a date-interval filter with begindate A and enddate B gives [A, B], and one
			// with only begindate gives [A, ""]. Any id other than begindate fills the second
			// slot, and a later one overwrites an earlier one.
			if("dateinterval".equals(filterConditionVO.getShowtype())){
				// 如果是日期区间类型控件 
				ReqFilterConditionVO reqFilterConditionVO = new ReqFilterConditionVO();
				List<String> dateList = new ArrayList<String>();
				dateList.add("");
				dateList.add("");
				for(FilterDataVO filterDataVO : filterConditionVO.getFilterdata()){
					if("begindate".equals(filterDataVO.getId())){
						dateList.set(0, filterDataVO.getValue());
					}else{
						dateList.set(1, filterDataVO.getValue());
					}
				}
				reqFilterConditionVO.setItemkey(filterConditionVO.getItemkey());
				reqFilterConditionVO.setType(filterConditionVO.getShowtype());
				reqFilterConditionVO.setValue(dateList);
				result.add(reqFilterConditionVO);
			} else if("switch".equals(filterConditionVO.getShowtype())){
				// 如果是开关类型控件 
				ReqFilterConditionVO reqFilterConditionVO = new ReqFilterConditionVO();
				List<String> switchList = new ArrayList<String>();
				if(filterConditionVO.isSelected()){
					switchList.add("Y");
				}else{
					switchList .add("N");
				}
				reqFilterConditionVO.setItemkey(filterConditionVO.getItemkey());
				reqFilterConditionVO.setType(filterConditionVO.getShowtype());
				reqFilterConditionVO.setValue(switchList);
				result.add(reqFilterConditionVO);
			} else if("string".equals(filterConditionVO.getShowtype())){
				// 如果是文本类型控件 
				ReqFilterConditionVO reqFilterConditionVO = new ReqFilterConditionVO();
				List<String> stringList = new ArrayList<String>();
				// A string filter sends only the first data entry's value, so getFilterdata must
				// hold at least one entry or get(0) throws.
				String value = filterConditionVO.getFilterdata().get(0).getValue();
				stringList.add(value);
				reqFilterConditionVO.setItemkey(filterConditionVO.getItemkey());
				reqFilterConditionVO.setType(filterConditionVO.getShowtype());
				reqFilterConditionVO.setValue(stringList);
				result.add(reqFilterConditionVO);
			} else {
				// 镜像需求字段( 人员档案,组织控件,部门控件 ) 
				ReqFilterConditionVO reqFilterConditionVO = new ReqFilterConditionVO();
				List<String> stringList = new ArrayList<String>();
				// Picker-type filters with no selection are left out of the request entirely
				// instead of being sent with an empty list.
				if (filterConditionVO.getFilterdata() == null || filterConditionVO.getFilterdata().size() == 0) {
					continue;
				}
				for(FilterDataVO filterDataVO : filterConditionVO.getFilterdata()){
					// For pickers the ids of the selected entries are sent, not their display
					// values.
					stringList.add(filterDataVO.getId());
				}
				reqFilterConditionVO.setItemkey(filterConditionVO.getItemkey());
				reqFilterConditionVO.setType(filterConditionVO.getShowtype());
				reqFilterConditionVO.setValue(stringList);
				result.add(reqFilterConditionVO);
			}
		}
		return result;
	}

	protected void initViewByObjectType() {

		titleText.setText(titleStr);
		// Chooses the row adapter and empty-state image by object type. Types 6, 10010, 10011 and
		// 10012 reuse the customer adapter; types 4, 6, 7 and the form types get no empty image
		// here; an unknown type leaves adapter null.
		switch (Integer.valueOf(objectType)) {
		case 1:
			adapter = new CustomerListAdapter(MajorObjectListActivity.this, referList);
			noDataImg.setImageResource(R.drawable.bg_btn_customers_empty);
			break;
		case 2:
			adapter = new LeadListAdapter(MajorObjectListActivity.this, referList);
			noDataImg.setImageResource(R.drawable.bg_btn_clues_empty);
			break;
		case 3:
			adapter = new ContactListAdapter(MajorObjectListActivity.this, referList);
			noDataImg.setImageResource(R.drawable.bg_btn_contacts_empty);
			break;
		case 4:
			adapter = new OpportunityListAdapter(MajorObjectListActivity.this, referList);
			break;
		case 5:
			adapter = new ActionListAdapter(MajorObjectListActivity.this, referList);
			noDataImg.setImageResource(R.drawable.bg_btn_activity_empty);
			break;
		case 6:
		case 10010:
		case 10011:
		case 10012:
			adapter = new CustomerListAdapter(MajorObjectListActivity.this, referList);
			break;
		case 7:
			adapter = new ServiceOrderListAdapter(MajorObjectListActivity.this, referList);
			break;
		case 8:
			adapter = new ReceiptListAdapter(MajorObjectListActivity.this, referList);
			noDataImg.setImageResource(R.drawable.bg_btn_receipt_empty);
			break;
		case 9:
			adapter = new AssistOrderAdapter(MajorObjectListActivity.this, referList);
			noDataImg.setImageResource(R.drawable.bg_btn_apply_empty);
			break;
		case 10:
			adapter = new VisitSummaryListAdapter(MajorObjectListActivity.this, referList);
			noDataImg.setImageResource(R.drawable.bg_btn_result_empty);
		default:
			break;
		}

		// The empty-state text is the same for every type.
		noDataText.setText(getString(R.string.currentNoData));
	}

	// 根据objecttype获取详情中的两个actiontype1是详情的2是关联业务对象列表
	private String[] getObjDetailActionTypeByObjectType() {
		// Returns [detail action, related-list action] for the detail screen. Slot 1 stays null
		// for 10010 and 10011, and both slots stay null for unknown types.
		String[] objListActionType = new String[] { null, null };
		switch (Integer.valueOf(objectType)) {
		case 1:
			objListActionType[0] = "getCustomerObjectDetail";
			objListActionType[1] = "getCustomerRelateObjectList";
			break;
		case 2:
			objListActionType[0] = "getLeadObjectDetail";
			objListActionType[1] = "getLeadRelateObjectList";
			break;
		case 3:
			objListActionType[0] = "getContactorDetail";
			objListActionType[1] = "getContactorROList";
			break;
		case 4:
			objListActionType[0] = "getBOObjectDetail";
			objListActionType[1] = "getBORelateObjectList";
			break;
		case 5:
			objListActionType[0] = "getActionObjectDetail";
			objListActionType[1] = "getActionRelateObjectList";
			break;
		case 6:
			objListActionType[0] = "getCFormDetail";
			objListActionType[1] = "getCFormRelateObjectList";
			break;
		case 7:
			objListActionType[0] = "getSeviceOrderDetail";
			objListActionType[1] = "getServiceOrderRelateObjectList";
			break;
		case 8:
			objListActionType[0] = "getReceiptObjectDetail";
			objListActionType[1] = "getReceiptRelateObjectList";
			break;
		case 9:
			objListActionType[0] = "getAssistOrderDetail";
			objListActionType[1] = "getAssistOrderRelatedObjectList";
			break;
		case 10:
			objListActionType[0] = "getVisitSummaryDetail";
			objListActionType[1] = "getVisitSummaryRelateObjectList";
			break;
		case 10010:
		case 10011:
			objListActionType[0] = "getFormDetail";
			break;
		case 10012:
			objListActionType[0] = "getCFUFormDetail";
			objListActionType[1] = "getCFUFormRelateObjectList";
			break;
		default:
			break;
		}
		return objListActionType;
	}

	protected void initMajorObjListView() {

		sortView = (SortAndFilterView) findViewById(R.id.sort_filter_view);
		// The "sort" extra turns on the sort and filter panel and requests its definitions, which
		// come back as code 99.
		boolean isSortAndFilter = getIntent().getBooleanExtra("sort", false);
		if(isSortAndFilter){
			// 根据传入参数,集成筛选控件
			sortView.setVisibility(View.VISIBLE);
			sortView.setOnSortAndFilterListener(this);
			sortView.setEnableScreeningPanel(true);
			new MarketingCamProvider(this, handler, 100).getFilterConditions(funInfo, null);
		}else{
			sortView.setVisibility(View.GONE);
		}

		// The adapter is bound before the first load so that the Handler's notifyDataSetChanged
		// reaches the list.
		staffListView.setAdapter(adapter);
		progressDlg.show();
		ObjectListProvider rvr = new ObjectListProvider(this, handler, objectType, funInfo);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Funnel mode asks for the stage list from offset "1". Otherwise the first load uses an
		// empty condition and queryID "default" and also asks for schemes, so its reply arrives as
		// code 0.
		if (isFunl) {
			rvr.getSFunlBnsOpList(params, stageid, type, "1");
		} else {
			// The history click listener is set here, and storeSchemeList sets it again when it
			// creates the history adapter.
			initHistoryListView();
			queryID = "default";
			rvr.getObjectandSchemeList("", sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(),
				getReqFilterList(), queryID, false, paramitemlist);
		}

		staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				// 内容列表监听，点击跳转到详情页面
				int position = (int) id;
				ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
				funinfoList.add(funInfo);
				Intent intent = new Intent();
				intent.putExtra("isFunl", isFunl);
				intent.putExtra("funinfo", funinfoList);
				intent.putExtra("id", referList.get(position).getId());
				// The detail screen receives the two action names from
				// getObjDetailActionTypeByObjectType along with the object id and type.
				intent.putExtra("actiontype", getObjDetailActionTypeByObjectType());
				intent.putExtra("objectType", objectType);
				intent.putExtra("titleStr", titleStr);
				// corpName is the value of the row's first display item.
				intent.putExtra("corpName",
						referList.get(position).getObjectListItemList().get(0).getValue());
				// If reading the name throws, the error is swallowed and the intent is sent
				// without "name".
				try {
					intent.putExtra("name", referList.get(position).getName());
				} catch (Exception e) {
				}
				// For types not listed here no target class is set on the intent.
				switch (Integer.valueOf(objectType)) {
				case 1:
					intent.setClass(MajorObjectListActivity.this, CustomerDetailActivity.class);
					break;
				case 2:
					intent.setClass(MajorObjectListActivity.this, LeadDetailActivity.class);
					break;
				case 3:
					intent.setClass(MajorObjectListActivity.this, ContactDetailActivity.class);
					break;
				case 4:
					intent.setClass(MajorObjectListActivity.this, BODetailActivity.class);
					break;
				case 5:
					intent.setClass(MajorObjectListActivity.this, NewActionDetailActivity.class);
					break;
				case 6:
				case 10010:
				case 10011:
					intent.setClass(MajorObjectListActivity.this, CustomerFormDetailActivity.class);
					break;
				case 7:
					intent.setClass(MajorObjectListActivity.this, ServiceOrderDetailActivity.class);
					break;
				case 8:
					intent.setClass(MajorObjectListActivity.this, ReceiptDetailActivity.class);
					break;
				case 9:
					intent.setClass(MajorObjectListActivity.this, AssistOrderDetailActivity.class);
					break;
				case 10:
					intent.setClass(MajorObjectListActivity.this, VisitSummaryDetailActivity.class);
					break;
				case 10012:
					intent.setClass(MajorObjectListActivity.this, NewActionDetailActivity.class);
					break;
				default:
					break;
				}
				// Request code 1. onActivityResult switches on the result code, not on this
				// request code.
				startActivityForResult(intent, 1);
			}
		});
	}

	// 从搜索历史列表获取条件进行查询
	private void initHistoryListView() {
		histryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showStaffListview();
				// Position 0 of the history list searches everything with an empty condition, the
				// last position clears the history, and positions in between run that stored term
				// again. Example: with five entries, ids 1 to 3 run a term again and id 4 clears.
				if ((int) id < (listadapter.getCount() - 1) && (int) id > 0) {
					condition = listadapter.getItem((int) id);
					progressDlg.show();
					pageCount = 1;
					queryID = "";
					ObjectListProvider rvr = new ObjectListProvider(MajorObjectListActivity.this, handler, objectType,
							funInfo);
					rvr.getObjectList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(), getReqFilterList(),
							queryID, pageCount + "", paramitemlist);

				} else if ((int) id == 0) {
					condition = "";
					progressDlg.show();
					pageCount = 1;
					queryID = "";
					ObjectListProvider rvr = new ObjectListProvider(MajorObjectListActivity.this, handler, objectType,
							funInfo);

					rvr.getObjectList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(), getReqFilterList(),
							queryID, pageCount + "", paramitemlist);
				} else {
					condition = "";
					clearSearchHistory();
				}
				// The search box then shows the chosen term, or nothing for the first and last
				// entries.
				searchEditText.setText(condition);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard's state instead of forcing it closed.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	private void updateList(Map map) {
		TextView listinfos = (TextView) findViewById(R.id.object_list_infos);
		searchState.setVisibility(View.GONE);
		// Reads "formlistdata". A missing or empty result on the first page clears the rows and
		// shows the empty view; on a later page it stops load-more, or shows the empty view if no
		// rows were loaded.
		MajorObjectList mlbv = (MajorObjectList) map.get("formlistdata");
		if (mlbv == null || mlbv.getMajorObjectVOList() == null || mlbv.getMajorObjectVOList().size() == 0) {
			// 没有取到结果集
			if (pageCount == 1) {
				referList.clear();
				showNoDataView();
			} else {
				if (referList.size() == 0) {
					showNoDataView();
				} else {
					staffListView.setCanLoad(false);
				}
			}
		} else {
			// 取到了结果集
			initData();
			// The group-info line is shown only when the server sends non-empty text.
			if (!TextUtils.isEmpty(mlbv.getGroupinfos())) {
				listinfos.setVisibility(View.VISIBLE);
				listinfos.setText(mlbv.getGroupinfos());
			} else {
				listinfos.setVisibility(View.GONE);
			}
			List<MajorObjectVO> wlist = mlbv.getMajorObjectVOList();
			if (pageCount == 1) {
				referList.clear();
			}
			referList.addAll(wlist);
			// A page shorter than 25 rows is taken as the last one. Exactly 25 keeps load-more on,
			// so a total that is a multiple of 25 costs one more request that comes back empty and
			// then stops loading.
			if (wlist.size() < 25) {
				staffListView.setCanLoad(false);
			} else {
				staffListView.setCanLoad(true);
			}
			// Brings the list back and hides the no-data panel if an earlier empty result had
			// swapped them.
			if (staffListView.getVisibility() != View.VISIBLE) {
				staffListView.setVisibility(View.VISIBLE);
				noDataPanel.setVisibility(View.GONE);
			}
		}
	}

	private void initData() {
		staffListView.setAdapter(adapter);

		// 刷新及加载更多监听
		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {

			@Override
			public void onUpRefresh() {
				ObjectListProvider rvr = new ObjectListProvider(MajorObjectListActivity.this, handler, objectType,
						funInfo);
				pageCount = 1;
				if (isFunl) {
					rvr.getSFunlBnsOpList(params, stageid, type, "1");
				} else {
					rvr.getObjectList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(), getReqFilterList(),
							queryID, pageCount + "", paramitemlist);
				}
			}

			@Override
			public void onDownRefresh() {
				// Load-more moves the offset on by 25 before requesting, matching the 25-row
				// threshold in updateList.
				pageCount = pageCount + 25;
				ObjectListProvider rvr = new ObjectListProvider(MajorObjectListActivity.this, handler, objectType,
						funInfo);
				if (isFunl) {
					rvr.getSFunlBnsOpList(params, stageid, type, "" + pageCount);
				} else {
					rvr.getObjectList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(), getReqFilterList(),
							queryID, pageCount + "", paramitemlist);
				}
			}
		});
	}

	// 一些关于设置搜索信息的地方
	private void storeSchemeList(Map map) {
		// The search box is wired only on the first reply that carries schemes, while the history
		// adapter does not exist yet; later calls only rebuild the shortcut buttons.
		if (listadapter == null) {
			listadapter = new ArrayAdapter<String>(getBaseContext(), com.galnovex.utils.R.layout.layout_searchhistorylist, historyData);
			histryListView.setAdapter(listadapter);
			initSearchHistory();
			initHistoryListView();
			searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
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
			searchEditText.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
					switch (keyEvent.getAction()) {
					case KeyEvent.ACTION_DOWN:
						// On key down, Enter, D-pad down or key code 99 starts a search, but only
						// when the box has text; returning false lets the edit text handle the key
						// as well.
						if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == 99) {
							if (!searchEditText.getText().toString().equals(""))
								searchBtnClick();
						}
						break;
					default:
						break;
					}
					return false;
				}
			});

			staffsearch_delete = (ImageView) findViewById(com.galnovex.utils.R.id.staffsearch_delete);
			staffsearch_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shows the pressed image while clearing; the normal image is put back only
					// when there was text to clear.
					staffsearch_delete.setImageResource(R.drawable.search_delete_touch);

					String str = searchEditText.getText().toString();
					int end = str.length();
					if (end > 0) {
						searchEditText.setText("");
						staffsearch_delete.setImageResource(com.galnovex.utils.R.drawable.search_delete);
					}

				}
			});

		}
		// The watcher is added on every call, not only the first; it shows the clear icon only
		// while the box has text.
		searchEditText.addTextChangedListener(textWatcher);

		// A reply without "schemelist" leaves the previous schemes and buttons as they were; an
		// empty scheme list hides the shortcut row and its label.
		SchemeList schemelisttmp = (SchemeList) map.get("schemelist");
		if (schemelisttmp != null) {
			schemelist = schemelisttmp.getSchemeList() != null ? schemelisttmp.getSchemeList() : new ArrayList<SchemeVO>();
		} else {
			return;
		}
		if (schemelist == null || schemelist.size() <= 0) {
			shutcutLl.setVisibility(View.GONE);
			text_kuaijie.setVisibility(View.GONE);
			return;
		}
		try {
			shutcutLl.setVisibility(View.VISIBLE);
			shutcutLl.removeAllViews();
			// The spacing is 8 density-independent pixels converted to pixels, for example 16 px
			// at density 2.0; the cast truncates, so density 1.5 gives 12.
			shutcutLl.setmVerticalSpacing((int) (8 * getResources().getDisplayMetrics().density));
			shutcutLl.setmHorizontalSpacing((int) (8 * getResources().getDisplayMetrics().density));
			for (SchemeVO scheme : schemelisttmp.getSchemeList()) {
				Button view = (Button) View.inflate(MajorObjectListActivity.this, R.layout.bolist_search_button, null);
				view.setText(scheme.getName());
				// The scheme id kept in the tag becomes queryID when the button is tapped; the box
				// is emptied but condition keeps its value and is still sent.
				view.setTag(scheme.getId());
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showStaffListview();
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
						showProgress();
						pageCount = 1;
						searchEditText.setText("");
						queryID = v.getTag().toString();
						ObjectListProvider rvr = new ObjectListProvider(MajorObjectListActivity.this, handler,
								objectType, funInfo);
						rvr.getObjectList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(), getReqFilterList(), queryID,
								+pageCount + "", paramitemlist);
					}
				});
				shutcutLl.addView(view);
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void searchOnKeyListener() {
		// Free-text search: it drops the scheme id and restarts at offset 1, sending the current
		// condition with the current sort and filters.
		progressDlg.show();
		pageCount = 1;
		queryID = "";
		ObjectListProvider rvr = new ObjectListProvider(MajorObjectListActivity.this, handler, objectType, funInfo);
		rvr.getObjectList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(), getReqFilterList(), queryID, pageCount + "",
				paramitemlist);
	}

	private void updateSubType(Map map) {
		// Settles the sub-business type before adding. With none found, type 5 adds with an empty
		// subtype and other types show a toast; with exactly one, it is used directly; with
		// several, the user picks one from a dialog.
		SubBnsTypeListVO mlbv = (SubBnsTypeListVO) map.get("subbnstypelist");
		if (mlbv == null || mlbv.getList() == null || mlbv.getList().size() <= 0) {
			if ("5".equals(objectType)) {
				funInfo.setSubbnstype("");
				addObject();

			} else
				toastMsg(getResources().getString(R.string.getNoBusinessType));
		} else {
			final List<SubBnsTypeVO> list = mlbv.getList();
			int size = list.size();
			if (size == 1) {
				String subbnstype = (list.get(0)).getId();
				funInfo.setSubbnstype(subbnstype);
				addObject();
			} else {
				String[] arr = new String[size];
				for (int i = 0; i < size; i++) {
					// Entries with blank names are labelled "未知" plus their index, so the third
					// entry, if blank, reads "未知2"; the picked index maps back to the same list
					// entry.
					if (TextUtils.isEmpty((list.get(i)).getName())) {
						arr[i] = "未知" + i;
					} else {
						arr[i] = (list.get(i)).getName();
					}
				}
				new AlertDialog.Builder(this).setTitle(R.string.customer_obj_subbnstype)
						.setItems(arr, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String subbnstype = list.get(which).getId();
								funInfo.setSubbnstype(subbnstype);
								addObject();
							}
						}).setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null).show();
			}
		}
	}

	@Override
	protected void clickAddBtn() {
		// Sets the model name and the init action. Types not listed, such as 10, keep the
		// objectName set by getObjectNames, or null, and initActionType keeps its earlier value.
		switch (Integer.valueOf(objectType)) {
		case 1:
			objectName = "Customer";
			initActionType = "getCustomerObjectInitData";
			break;
		case 2:
			objectName = "Lead";
			initActionType = "getLeadObjectInitData"; // 获取新增初始化数据
			break;
		case 3:
			objectName = "Contact";
			initActionType = "getContactorOInit";
			break;
		case 4:
			objectName = "Bnsopportunity";
			initActionType = "getBOObjectInitData";
			break;
		case 5:
			objectName = "Action";
			initActionType = "getActionObjectInitData";
			break;
		case 6:
			objectName = "CForm";
			initActionType = "getCFormInitData";
			break;
		case 7:
			objectName = "ServiceOrder";
			initActionType = "getSeviceOrderInitData";
			break;
		case 8:
			objectName = "ReceiptOrder";
			initActionType = "getReceiptObjectInitData";
			break;
		case 9:
			objectName = "AssistOrder";
			initActionType = "getAssistOrderObjectInitData";
			break;
		case 10011:
		case 10010:
			objectName = "XLXForm";
			initActionType = "getFormInitData";
			break;
		case 10012:
			objectName = "CFUForm";
			initActionType = "getCFUObjectInitData";
			break;
		default:
			break;
		}

		// Types 6 and 10012 skip the subtype lookup and add with an empty subtype; all other types
		// ask the server, and the answer, code 1, continues in updateSubType.
		if (Integer.valueOf(objectType) == 6 ||Integer.valueOf(objectType) == 10012) {
			funInfo.setSubbnstype("");
			addObject();
		} else {
			progressDlg.show();
			SubBnsTypeProvider subProvider = new SubBnsTypeProvider(this, handler);
			subProvider.getSubBnsType(funInfo.getOrgid(), funInfo.getFuncode(), funInfo.getBnstype(),
					funInfo.getWinid(), objectName);// 获取业务所对应的显示类型
		}
	}

	public void getObjectNames() {
		// Only types 1 to 3 get a name here, and the duplicate-check screen uses it; other types
		// leave objectName null until clickAddBtn sets it.
		switch (Integer.valueOf(objectType)) {
		case 1:
			objectName = "Customer";
			break;
		case 2:
			objectName = "Lead";
			break;
		case 3:
			objectName = "Contact";
			break;
		}
	}

	@Override
	protected void clickDuplicateCheckButton() {
		Intent intent = new Intent();
		// The duplicate-check screen receives funInfo and the objectName chosen by getObjectNames
		// or clickAddBtn.
		intent.putExtra("funInfo", funInfo);
		intent.putExtra("objectName", objectName);
		intent.setClass(MajorObjectListActivity.this, DuplicateCheckActivity.class);
		startActivity(intent);

	}

	private void addObject() {
		// Drafts of new objects are cached under the new-form activity's class name. Each draft
		// key is objectType_funcode_bnstype_subbnstype, with null parts written as empty strings.
		List<DataItem> list = LocalStorageUtil.getDataFromCache(this).get(
				"wa.android.crm.customer.activity.CustomerNewFormActivity");
		if (list == null)
			list = new ArrayList<DataItem>();
		for (final DataItem d : list) {
			String key = d.getItemKey();
			// Example: objectType "2", funcode "F1", no bnstype and subbnstype "S" give "2_F1__S".
			String curKey = new StringBuilder(objectType).append("_").append(funInfo.getFuncode()).append("_")
					.append(funInfo.getBnstype() == null ? "" : funInfo.getBnstype()).append("_")
					.append(funInfo.getSubbnstype() == null ? "" : funInfo.getSubbnstype()).toString();

			if (key.equals(curKey)) {
				// The "sure" button is the dialog's negative button and restores the draft through
				// sendData; "cancel", set as the positive button, opens a blank form instead. Only
				// the first matching draft is offered.
				new AlertDialog.Builder(this)
						.setTitle(getString(com.galnovex.utils.R.string.tip))
						.setMessage(getString(R.string.have_temp_is_continue))
						.setNegativeButton(getString(com.galnovex.utils.R.string.sure),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										LocalStorageUtil.sendData(MajorObjectListActivity.this, d);
									}
								})
						.setPositiveButton(getString(com.galnovex.utils.R.string.cancel),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										NewObjectAdd();
									}
								}).show();
				return;
			}
		}
		// With no matching draft, a blank form opens straight away.
		NewObjectAdd();

	}

	private void NewObjectAdd() {
		// Builds a two-action request for the form screen: the template fetch first, then the
		// init-data action chosen by clickAddBtn.
		TemplateComponentVO templatevo = new TemplateComponentVO();
		TemplateActionVO ta = new TemplateActionVO();
		// Type 9 and the form types 10010 and 10011 use their own template actions; all others use
		// "getTemplate".
		if ("9".equals(objectType)) {// 申请单
			ta.setActionType("getAssistOrderTemplate");
		} else if (String.valueOf(10010).equals(objectType)
				|| String.valueOf(10011).equals(objectType)) {
			ta.setActionType("getFormTemplate");
		} else {
			ta.setActionType("getTemplate");
		}
		ta.setObjecttype(objectName);
		ta.setFunInfo(funInfo);
		// The template type is set on the shared funInfo, so it stays set for later uses of
		// funInfo in this screen.
		funInfo.setTemplateType("1"); // 1代表新增.
		templatevo.addAction(ta); // 动作,获取代表模板

		TemplateActionVO ia = new TemplateActionVO();
		ia.setFunInfo(funInfo);
		// The empty id marks an object that does not exist yet.
		ia.setId("");
		ia.setActionType(initActionType); // 动作
		templatevo.addAction(ia);
		Intent intent = new Intent();
		intent.putExtra("templatevo", templatevo);
		intent.putExtra("titleStr", titleStr);
		intent.putExtra("isedit", false);
		intent.putExtra("objectType", objectType);
		intent.putExtra("objectid", "");
		// Service orders open their own form and every other type opens the customer new-form
		// screen, both with request code 8.
		if (objectName.equals("ServiceOrder")) {
			intent.setClass(MajorObjectListActivity.this, ServiceOrderNewFormActivity.class);
		} else
			intent.setClass(MajorObjectListActivity.this, CustomerNewFormActivity.class);
		startActivityForResult(intent, 8);
	}

	@Override
	protected void pickScheme() {
		// The scheme list is empty until a reply with schemes arrives, or when the last one held
		// none; in that case a toast is shown.
		if (schemelist.size() > 0) {
			ArrayList<String> strList = new ArrayList<String>();
			// schemelist 在列表加载后由 storeSchemeList(map) 填充
			for (SchemeVO schemeVO : schemelist) {
				strList.add(schemeVO.getName());
			}
			String[] strArray = new String[strList.size()];
			strList.toArray(strArray);
			new AlertDialog.Builder(this).setTitle(getString(R.string.pickScheme))
					.setItems(strArray, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Picking a scheme sets queryID and the label and restarts at offset
							// 1; the current condition is still sent with it.
							queryID = schemelist.get(which).getId();
							schemeShowText.setText(schemelist.get(which).getName());
							progressDlg.show();
							pageCount = 1;
							ObjectListProvider rvr = new ObjectListProvider(MajorObjectListActivity.this, handler,
									objectType, funInfo);
							rvr.getObjectList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(), getReqFilterList(),
									queryID, "" + pageCount, paramitemlist);
						}
					}).setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null).show();
		} else {
			toastMsg(getString(R.string.noSearchSuggestion));
		}

	}

	@Override
	protected void switchSearchMode(String type) {

		// Resets the condition, scheme and offset without sending a query; the type argument has
		// no further effect here.
		queryID = "";
		condition = "";
		pageCount = 1;
		if (type.equals("1")) {

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键退出页面
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed to the sort panel first, whatever their code, so its own pickers
		// receive their data.
		sortView.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode: 1 reloads the list and schemes, and 2 opens a
		// detail screen from the returned id and action names and then reloads.
		switch (resultCode) {
		case 1:

			pageCount = 1;
			progressDlg.show();
			ObjectListProvider rvr = new ObjectListProvider(MajorObjectListActivity.this, handler, objectType, funInfo);
			rvr.getObjectandSchemeList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(), getReqFilterList(), queryID,
					false, paramitemlist);

			break;
		case 2:
			// Result 2 overwrites isFunl from the returned data, which changes which loader later
			// pull-refreshes use.
			isFunl = data.getBooleanExtra("isFunl", false);
			String objectid = data.getStringExtra("id");
			String[] actionType = data.getStringArrayExtra("actiontype");
			ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
			funinfoList.add(funInfo);
			Intent intent = new Intent();
			intent.putExtra("titleStr", titleStr);
			intent.putExtra("funinfo", funinfoList);
			intent.putExtra("id", objectid);
			intent.putExtra("actiontype", actionType);
			intent.putExtra("objectType", objectType);
			// getDetailClass picks the detail screen for the current object type.
			intent.setClass(this, getDetailClass(objectType));
			startActivityForResult(intent, 8);
			// The reload runs while the detail screen opens; its reply arrives as code 0.
			progressDlg.show();
			ObjectListProvider rvr1 = new ObjectListProvider(MajorObjectListActivity.this, handler, objectType, funInfo);
			rvr1.getObjectandSchemeList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(), getReqFilterList(), queryID,
					false, paramitemlist);
			break;
		default:
			break;
		}
	}

	// 根据不同对象获取详情activity的class
	private Class getDetailClass(String objectType) {
		// Follows the item-click routing: 5 and 10012 go to the action detail screen, and 6, 10010
		// and 10011 go to the form detail screen; unknown types return null.
		Class objListActionType = null;
		switch (Integer.valueOf(objectType)) {
		case 1:
			objListActionType = CustomerDetailActivity.class;

			break;
		case 2:
			objListActionType = LeadDetailActivity.class;

			break;
		case 3:
			objListActionType = ContactDetailActivity.class;

			break;
		case 4:
			objListActionType = BODetailActivity.class;
			break;
		case 5:
		case 10012:
			objListActionType = NewActionDetailActivity.class;
			break;
		case 6:
		case 10011:
		case 10010:
			objListActionType = CustomerFormDetailActivity.class;
			break;
		case 7:
			objListActionType = ServiceOrderDetailActivity.class;
			break;
		case 8:
			objListActionType = ReceiptDetailActivity.class;
			break;
		case 9:
			objListActionType = AssistOrderDetailActivity.class;
			break;
		case 10:
			objListActionType = VisitSummaryDetailActivity.class;
			break;
		default:
			break;
		}
		return objListActionType;
	}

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
			// Reads the box itself instead of the CharSequence argument; staffsearch_delete is
			// assigned in storeSchemeList before this watcher is added.
			String str = searchEditText.getText().toString();
			if (str != null && str.length() > 0) {
				staffsearch_delete.setVisibility(View.VISIBLE);
			} else {
				staffsearch_delete.setVisibility(View.GONE);
			}
		}

	};
	/**
	 * Although declared after the methods, it is initialised with the instance before onCreate
	 * runs, so the first load can call getItemkey; onResetFilterListener replaces it with a fresh
	 * default.
	 */
	private SortConditionVO sortConditionVO = new SortConditionVO(); // 排序控件VO
	/**
	 * Current filters: replaced by onSortAndFilterListener, cleared on reset, and converted by
	 * getReqFilterList for every query.
	 */
	private List<FilterConditionVO> filterConditionVOs = new ArrayList<FilterConditionVO>(); // 筛选控件VO
}

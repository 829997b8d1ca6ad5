/*
 * Shows a schedule event's theme and times above a paged list of the actions related to it, and
 * lets the user create a new action. Data arrives asynchronously: each SubROListProvider or
 * SubBnsTypeProvider call posts a Message to the one Handler built in onCreate. The handler's what
 * code picks updateList, updateSubType or an error toast, and each handled code dismisses the
 * shared progress dialog. The up flag, set before a list request, tells updateList whether to
 * replace referList (first page) or append to it (next page). Creating an action runs
 * handleAddBtn, then updateSubType, then addObject, and the list is reloaded in onActivityResult
 * when the editor returns.
 */
package wa.android.crm.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.NoMajorList;
import wa.android.crm.commonform.data.NoMajorVO;
import wa.android.crm.object.activity.MORDetailActivity;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.crm.object.data.SubBnsTypeVO;
import wa.android.crm.object.dataprovider.SubBnsTypeProvider;
import wa.android.crm.object.dataprovider.SubROListProvider;
import wa.android.crm.relatedobject.activity.RelatedNewMajorObjectActivity;
import wa.android.crm.schedule.adapter.CustomerSubROAdapter;
import wa.android.crm.schedule.data.DayEventVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;

/**
 * 
 * 展示一级对象的活动列表
 * 
 */
public class EventRelateActionListActivity extends V631BaseActivity {

	private WALoadListView subList;
	private BaseAdapter adapter;
	/**
	 * Backing list shared with the adapter. updateList changes it in place and then notifies the
	 * adapter; the field is never reassigned, so the adapter keeps seeing the same list.
	 */
	private List<NoMajorVO> referList = new ArrayList<NoMajorVO>();
	private Handler handler;
	private String objectType;
	private FunInfoVO funInfoVO;
	private ProgressDialog progressdlg;
	private Button addBtn;
	private ScrollView scrollView;
	private TextView countText;
	private DayEventVO dayEventVO;
	/**
	 * False when the next list response should replace referList, true when it should be appended
	 * as a further page. Each refresh path sets it before calling the provider; the first load in
	 * initData relies on its initial false.
	 */
	protected boolean up = false;
	protected LinearLayout noDataPanel;
	/** What this list relates to the event: its actions, under the type the provider files the list by. */
	private RelateShowItem actionItem = new RelateShowItem();

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built before init() because initData already hands this handler to the first list
		// request. Codes 4 and 5 show the first message of the exception object stored under
		// "exception" or "flagexception", and also end the pull-refresh spinner.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 更新列表
					Map reslist = (Map) msg.obj;
					progressdlg.dismiss();
					updateList(reslist);
					break;
				case 1:

					progressdlg.dismiss();
					updateSubType((Map) msg.obj);
					break;
				case -10:
					progressdlg.dismiss();
					break;
				case 4:
					progressdlg.dismiss();
					subList.onRefreshComplete();
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) ((Map) msg.obj).get("exception");
					toastMsg(ex.getMessageList().get(0));
					break;
				case 5:
					progressdlg.dismiss();
					subList.onRefreshComplete();
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) ((Map) msg.obj).get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					break;
				}
			}

		};
		init();
	}

	private void init() {
		setContentView(R.layout.activity_sub_eventaction_list);
		progressdlg = new ProgressDialog(this);
		progressdlg.setMessage(getResources().getString(R.string.dataLoading));
		progressdlg.setIndeterminate(true);
		progressdlg.setCancelable(false);
		noDataPanel = (LinearLayout) findViewById(R.id.subro_nodataPanel);
		subList = (WALoadListView) findViewById(R.id.subro_list);
		subList.setDivider(null);
		subList.setDivider(getResources().getDrawable(com.galnovex.utils.R.drawable.wadetail_row_separator));
		Button btn = (Button) findViewById(R.id.subro_title_backBtn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		scrollView = (ScrollView) findViewById(R.id.messagedetail_detailContentScrollView);
		initData();
	}

	private void initViewByObjectType() {
		((TextView) findViewById(R.id.subro_title)).setText(R.string.relateAction);
		// The adapter wraps referList itself, so it is built here, before initData reads its count
		// and attaches it to subList.
		adapter = new CustomerSubROAdapter(this, referList);
	}

	public void updateSubType(Map map) {
		SubBnsTypeListVO mlbv = (SubBnsTypeListVO) map.get("subbnstypelist");
		if (mlbv != null && mlbv.getList() != null && mlbv.getList().size() > 0) {
			final List<SubBnsTypeVO> list = mlbv.getList();
			final int size = list.size();
			// A single subtype is used without asking. With several, the chosen row's id is stored
			// in funInfoVO before addObject runs, and cancelling the dialog creates nothing.
			if (size == 1) {
				funInfoVO.setSubbnstype(list.get(0).getId());
				addObject();
			} else {
				final String factior[] = new String[size];
				for (int i = 0; i < size; i++) {
					factior[i] = list.get(i).getName();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(EventRelateActionListActivity.this)
						.setTitle(R.string.pub_obj_subbnstype).setItems(factior, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String subbnstype = list.get(which).getId();
								funInfoVO.setSubbnstype(subbnstype);
								addObject();
							}
						}).setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null);
				builder.show();
			}
		} else {
			// With no subtypes the request goes ahead with whatever subtype funInfoVO already
			// holds: the empty string from initData, unless an earlier pick replaced it.
			addObject();
		}
	}

	private void initData() {
		Intent i = getIntent();
		objectType = "101";
		dayEventVO = (DayEventVO) i.getSerializableExtra("dayEventVO");
		funInfoVO = (FunInfoVO) i.getSerializableExtra("funInfoVO");
		// Cleared so that the subtype sent stays empty until updateSubType sets one.
		funInfoVO.setSubbnstype("");
		actionItem.setRelatetype("Action");

		initViewByObjectType();

		// *****************************************主对象详情
		WAPanelView panel = new WAPanelView(this);
		WAGroupView group = new WAGroupView(this);
		// 主题
		NameValueView titlerow = new NameValueView(this);
		titlerow.setValue(getString(R.string.theme), dayEventVO.getTheme());
		// 开始时间
		NameValueView starttimerow = new NameValueView(this);
		starttimerow.setValue(getString(R.string.starttime), dayEventVO.getBegintime());
		// 结束时间
		NameValueView endtimerow = new NameValueView(this);
		endtimerow.setValue(getString(R.string.endtime), dayEventVO.getEndtime());
		// Converts the button's dp sizes to pixels; for example, 48 dp at density 2.0 gives a
		// button 96 px tall.
		float dp = getResources().getDisplayMetrics().density;
		group.addRow(titlerow);
		group.addRow(starttimerow);
		group.addRow(endtimerow);
		panel.addGroup(group);
		// *****************************************关联区域

		addBtn = new Button(this);
		addBtn.setBackgroundResource(0);
		addBtn.setBackgroundColor(Color.rgb(101, 165, 255));
		addBtn.setText(R.string.generateAction);
		addBtn.setTextColor(Color.rgb(255, 255, 255));
		addBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * dp));
		lp.setMargins((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (0 * dp));
		addBtn.setLayoutParams(lp);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAddBtn();
			}
		});
		panel.addView(addBtn);
		countText = (TextView) findViewById(R.id.subro_num);
		// referList is still empty at this point, so this shows "(0)" until updateList refreshes
		// it.
		countText.setText("(" + adapter.getCount() + ")");
		// 放置界面
		scrollView.addView(panel);
		subList.setAdapter(adapter);
		// Shown before the first page request and dismissed by the handler on each code it
		// handles.
		progressdlg.show();
		SubROListProvider srp = new SubROListProvider(this, handler, objectType, actionItem);
		// Page start "1" asks for the list from the first row. Because up is still false, the
		// result replaces referList.
		srp.getEvenActionList(dayEventVO.getEventid(), funInfoVO, "1");
		// Loading more stays off until updateList receives a full page.
		subList.setCanLoad(false);
		subList.setOnRefreshListener(new WALoadListView.OnRefreshListener() {

			@Override
			public void onUpRefresh() {
				// Pull-to-refresh reloads from row 1 and replaces the whole list.
				up = false;
				SubROListProvider srp = new SubROListProvider(EventRelateActionListActivity.this, handler, objectType, actionItem);
				srp.getEvenActionList(dayEventVO.getEventid(), funInfoVO, "1");
			}

			@Override
			public void onDownRefresh() {
				// The next page starts at the row after those shown, and updateList appends it.
				up = true;
				SubROListProvider srp = new SubROListProvider(EventRelateActionListActivity.this, handler, objectType, actionItem);
				srp.getEvenActionList(dayEventVO.getEventid(), funInfoVO, referList.size() + 1 + "");
			}

		});
		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row id, not the position, is used as the index into referList.
				handleClickDetail((int) arg3);
			}
		});

	}

	private void handleAddBtn() {
		// The dialog stays up until the subtype result reaches the handler as code 1, which leads
		// to updateSubType.
		progressdlg.show();
		SubBnsTypeProvider subProvider = new SubBnsTypeProvider(this, handler);
		subProvider.getSubBnsType(funInfoVO.getOrgid(), funInfoVO.getFuncode(), funInfoVO.getBnstype(),
				funInfoVO.getWinid(), "Action");
	}

	// *********************************生成动作自定义对象
	private void addObject() {
		// *************************************************************************先获取空模板数据
		TemplateComponentVO templatevo = new TemplateComponentVO();
		TemplateActionVO ta = new TemplateActionVO();
		// Two actions are added in order: first fetch the empty Action template, then the initial
		// data for an object related to the schedule. Both carry the same funInfoVO, including the
		// subtype chosen in updateSubType.
		ta.setActionType("getTemplate");
		ta.setObjecttype("Action");
		ta.setFunInfo(funInfoVO);
		templatevo.addAction(ta);
		// *************************************************************************获取日程关联对象的初始数据
		TemplateActionVO ia = new TemplateActionVO();
		ia.setFunInfo(funInfoVO);
		ia.setNextInfo(funInfoVO);
		ia.setId("");
		ia.setActionType("getScheduleRelateObjectInitData");
		templatevo.addAction(ia);
		Intent intent = new Intent();
		intent.putExtra("templatevo", templatevo);
		intent.putExtra("isedit", false);
		intent.putExtra("objectType", "5");
		intent.putExtra("objectid", "");
		intent.putExtra("mainid", dayEventVO.getEventid());
		intent.putExtra("clicksubtype", "Action");
		intent.putExtra("dayEventVO", dayEventVO);
		intent.putExtra("mainObjType", "-1");
		intent.setClass(this, RelatedNewMajorObjectActivity.class);
		// Uses request code 1; onActivityResult reloads the list whatever result comes back.
		startActivityForResult(intent,1);
	}

	// ********************************单击关联项目 动作传递到一级关联画面
	private void handleClickDetail(int id) {
		RelateShowItem itemTemp = new RelateShowItem();
		itemTemp.setRelatename(getString(R.string.action));
		itemTemp.setRelatetype("Action");
		itemTemp.setRelatenum("");
		// Builds the descriptor of the tapped action for MORDetailActivity, copying the row's
		// parameter items.
		itemTemp.setParamitemlist(referList.get(id).getParamitemlist());
		Intent intent = new Intent();
		intent.putExtra("noMarObject", referList.get(id));
		intent.putExtra("item", itemTemp);
		intent.putExtra("objectType", objectType);//归属一级对象
		intent.putExtra("nexttype", "5");//本画面对象
		intent.setClass(this, MORDetailActivity.class);
		startActivity(intent);
	}

	private void updateList(Map map) {
		NoMajorList mlbv = (NoMajorList) map.get("nomajorlist");
		subList.onRefreshComplete();
		// A null page or an empty page is treated as no data.
		if (mlbv != null && mlbv.getNoMajorList() != null && mlbv.getNoMajorList().size() != 0) {
			List<NoMajorVO> wlist = mlbv.getNoMajorList();
			if (!up) {
				referList.clear();
			}
			referList.addAll(wlist);
			adapter.notifyDataSetChanged();
			countText.setText("(" + adapter.getCount() + ")");
			// A page with fewer than 25 rows is taken as the last one. With exactly 25 rows
			// loading more stays on; if the next page is then empty, the else branch shows the
			// no-more-data toast and turns loading off.
			if (wlist.size() < 25) {
				subList.setCanLoad(false);
			} else {
				subList.setCanLoad(true);
			}
			subList.setVisibility(View.VISIBLE);
			noDataPanel.setVisibility(View.GONE);
		} else {
			if (up) {
				toastMsg(R.string.no_more_data);
				subList.setCanLoad(false);
			} else {
				// On a fresh load that returns no rows, rows already shown stay in place; the
				// no-data view is used only when referList is empty.
				if (referList.size() == 0)
					showNoDataView();
			}
		}
	}

	protected void showNoDataView() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the child activity, saved or cancelled, reloads from row 1 and replaces
		// the list, so a newly created action appears.
		progressdlg.show();
		up = false;
		SubROListProvider srp = new SubROListProvider(this, handler, objectType, actionItem);
		srp.getEvenActionList(dayEventVO.getEventid(), funInfoVO, "1");
	}
}

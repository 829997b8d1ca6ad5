/*
 * Shows a paged list of marketing campaign rows that can be searched by keyword, sorted and
 * filtered; tapping a row expands it and loads that row's action buttons from the server. Every
 * provider reply comes back through the one Handler built in onCreate, which dispatches on
 * msg.what and dismisses the progress dialog after each message. The fields startline, condition,
 * sortConditionVO, filterConditionVOs and selectedPosition are shared by every reload path, so a
 * new query sets startline back to 1 and most paths collapse the selection first. Row actions open
 * related lists, detail or edit screens, or call MarketingCamCardActionsProvider, and any matching
 * locally cached draft is offered before a new form opens.
 */
package wa.android.marketingcam.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.commonform.data.SchemeList;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.object.activity.ObjectListActivity;
import wa.android.crm.object.data.ConditionVO;
import wa.android.crm.object.data.FilterConditionVO;
import wa.android.crm.object.data.FilterDataVO;
import wa.android.crm.object.data.ListActionVO;
import wa.android.crm.object.data.ReqFilterConditionVO;
import wa.android.crm.object.data.SortConditionVO;
import wa.android.crm.object.data.SubBnsType2VO;
import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.crm.object.data.SubBnsTypeVO;
import wa.android.crm.object.dataprovider.SubBnsTypeProvider;
import wa.android.crm.object.view.SortAndFilterView;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.listview.WALoadListView;
import wa.android.marketingcam.adapter.MarketingCamAdapter;
import wa.android.marketingcam.provider.MarketingCamCardActionsProvider;
import wa.android.marketingcam.provider.MarketingCamProvider;
import wa.android.marketingcam.vo.MarketingCam;
import wa.android.marketingcam.vo.MarketingCamItem;
import wa.android.marketingcam.vo.MarketingTaskBaseVO;
import wa.android.marketingcam.vo.MarketingTaskVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.utils.ToastUtil;

/**
 * Serves as the adapter's Callback for card and detail clicks and as the SortAndFilterView
 * listener; widgets and state such as staffListView, progressDlg, addButton, condition and handler
 * are inherited.
 */
public class MarketingCamListActivity extends ObjectListActivity implements
		MarketingCamAdapter.Callback, SortAndFilterView.onSortAndFilterViewListener {

	/**
	 * Request code for the related form started by NewObjectAdd; onActivityResult switches on
	 * result codes, not on this value.
	 */
	private static final int MARKETING_RELATED_FORM = 80;
	protected TextView mSearchCondView;
	protected RelativeLayout mSearchContent;
	protected List<MajorObjectVO> referList = new ArrayList<MajorObjectVO>();
	protected String objectName;
	private DisplayMetrics dm;

	/**
	 * One-based index of the first row requested; 1 means a fresh load that replaces the list, and
	 * each load-more step adds pageCount, giving 1, 26, 51 and so on.
	 */
	private int startline = 1;
	/**
	 * Rows per page; a page shorter than this tells updateList there is nothing more to load.
	 */
	private int pageCount = 25;
	private String queryID = "";
	private List<MarketingCamItem> marketingcamlist = new ArrayList<MarketingCamItem>();
	/**
	 * Index into marketingcamlist of the expanded row, or -1 when none; it is mirrored into the
	 * adapter with setSelectedItem, and NewObjectAdd needs it to be a valid index.
	 */
	private int selectedPosition = -1; // 被选中的位置
	private boolean isLastExpand = false;
	private MarketingCamAdapter adapter;
	protected SchemeList mSchemeList;
	private ImageView noDataImg;
	private TextView noDataText;
	private MarketingCamCardActionsProvider actionsProvider;

	private List<ParamItem> paramitemlist;
	private MarketingCamProvider mcp;
	private String titleStr;

	protected SortAndFilterView mScreeningView;
	/**
	 * Current sort, replaced by onSortAndFilterListener and reset by onResetFilterListener; it
	 * supplies itemkey and order to every list request.
	 */
	private SortConditionVO sortConditionVO = new SortConditionVO();
	/**
	 * Current filters from SortAndFilterView, converted by getReqFilterList for each request that
	 * sends filters.
	 */
	private List<FilterConditionVO> filterConditionVOs = new ArrayList<FilterConditionVO>();
	/**
	 * Task whose card was tapped for a PromotionApply or CustCost form; updateSubType,
	 * addObject(String) and NewObjectAdd read its first FunInfoVO later, after the subtype reply
	 * arrives.
	 */
	private MarketingTaskVO clickTaskVO;
	/**
	 * Subtypes offered by the add button, replaced whenever a case 4 message arrives; clickAddBtn
	 * reports that there is no business type while it is empty.
	 */
	List<SubBnsType2VO> subBnsTypeVOList = new ArrayList<SubBnsType2VO>();
	/**
	 * Set before a Return action so the next task list reply does not toast that there are no
	 * actions; case 2 clears it again.
	 */
	private boolean afterAction = false;

	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketingcamlist);
		Intent intent = getIntent();
		objectType = intent.getStringExtra("objectType");
		funInfo = (FunInfoVO) intent.getSerializableExtra("funInfo");
		paramitemlist = (List<ParamItem>) intent
				.getSerializableExtra("paramItemList");
		titleStr = intent.getStringExtra("title");
		// titleStr is read above because initView puts it into titleText.
		initView();
		dm = new DisplayMetrics();
		adapter = new MarketingCamAdapter(this, this, marketingcamlist, dm,
				funInfo);
		// initData wires the refresh listeners now, but they read handler only when a refresh
		// fires, so they still see the Handler assigned below.
		initData();
		// One Handler receives every provider reply; the dismiss after the switch closes the
		// progress dialog for every code, including cases that do not dismiss it themselves.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Expects a map holding a SubBnsTypeListVO under subbnstypelist; updateSubType
				// turns it into a new related form.
				case 1: // 显示业务类型
					Map subTypeMap = (Map) msg.obj;
					updateSubType(subTypeMap);
					progressDlg.dismiss();
					break;
				// A page of rows; updateList merges it according to startline, then
				// listViewComplete ends the refresh and scrolls.
				case 0:
					MarketingCam marketingCam = (MarketingCam) msg.obj;
					updateList(marketingCam);
					listViewComplete();
					// A reload from the first row can bring back fewer rows than the expanded one.
					if (selectedPosition >= marketingcamlist.size()) {
						selectedPosition = -1;
						adapter.setSelectedItem(selectedPosition);
					}
					// 获取营销任务动作按钮
					if (selectedPosition != -1) {
						// A row is still expanded after the reload, so its actions are requested
						// again to match the new data.
						mcp.getMarketingCamListActions(
								funInfo,
								marketingcamlist.get(selectedPosition).getId(),
								null);
					} else {
						progressDlg.dismiss();
					}
					break;
				// Filter and sort choices: the list container gets a 36dp top margin and the
				// SortAndFilterView is made visible and filled; a null payload changes no layout.
				case 99:
					ConditionVO conditionVO = (ConditionVO) msg.obj;
					if (conditionVO != null) {
						RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) mShowContainer
								.getLayoutParams();
						panelParams.setMargins(dip2px(0), dip2px(36),
								dip2px(0), dip2px(0));
						mShowContainer.setLayoutParams(panelParams);
						mScreeningView.setVisibility(View.VISIBLE);
						mScreeningView.initData(conditionVO);
					}
					progressDlg.dismiss();
					break;
				// No rows at all: shows the empty view and ends the refresh.
				case -10:// 无数据
					showNoDataView();
					listViewComplete();
					break;
				// List-level actions; the add button hidden by initView is shown when any action
				// has type add.
				case 3:
					List<ListActionVO> actionVOList = (List<ListActionVO>) msg.obj;
					// 判断是否有新建按钮功能
					if (actionVOList != null && actionVOList.size() > 0) {
						for (int i = 0; i < actionVOList.size(); i++) {
							if ("add".equals(actionVOList.get(i).getType())) {
								addButton.setVisibility(View.VISIBLE);
							}
						}
					}
					progressDlg.dismiss();
					break;
				// Subtypes are only stored here; nothing is shown until the add button is tapped.
				case 4:
					subBnsTypeVOList = (List<SubBnsType2VO>) msg.obj;
					break;
				case 2: // 营销活动动作
					List data = (List) msg.obj;
					// Task buttons for the row at selectedPosition. The class of the first element
					// picks the shape: a plain list of MarketingTaskVO, or a MarketingTaskBaseVO
					// wrapper whose isClosed value Y switches the adapter into closed mode and
					// whose data is the task list.
					if (data.size() > 0) {
						List<MarketingTaskVO> taskVOList = null;
						if (data.get(0).getClass()
								.equals(MarketingTaskVO.class)) {
							taskVOList = data;
						} else if (data.get(0).getClass()
								.equals(MarketingTaskBaseVO.class)) {
							MarketingTaskBaseVO dataVO = (MarketingTaskBaseVO) data.get(0);
							boolean equals = dataVO.getIsClosed().equals("Y");
							adapter.setIsClosed(equals);
							taskVOList = dataVO.getData();
						}

						if (taskVOList.size() > 0) {
							adapter.setMarketingTaskVOList(taskVOList);
						}else{
							selectedPosition = -1;
						}
						// Clears the adapter's fling offset, applies the selection and scrolls the
						// list to the adapter's selected item.
						adapter.setFlingDistance(0);
						adapter.setSelectedItem(selectedPosition);
						staffListView.setSelection(adapter.getSelectedItem());
						adapter.notifyDataSetChanged();
						// The no-actions toast is for a plain tap only; after a Return action
						// afterAction suppresses it, and it is cleared for the next reply.
						if (taskVOList.size() == 0 && afterAction == false) {
							ToastUtil.toast(MarketingCamListActivity.this,
									"无营销活动动作!");
						}
						afterAction = false;
					}
					progressDlg.dismiss();
					break;
				// Error text from a provider, shown as a toast.
				case 100:
					progressDlg.dismiss();
					toastMsg((String) msg.obj);
					break;
				// Reloads the first page with the current condition, sort and filters;
				// selectedPosition is kept, so case 0 refetches its actions if it is still in
				// range.
				case 101:
					requestAgain();
					break;
				case 5:
				 // Map carrying an ExceptionEncapsulationVO under flagexception; only its first
				 // message is shown.
				 ExceptionEncapsulationVO exflge=(ExceptionEncapsulationVO) ((Map) msg.obj).get("flagexception");
					progressDlg.dismiss();
					toastMsg(exflge.getFlagmessageList().get(0));
					break;
				default:
					break;
				}
				progressDlg.dismiss();
			};

			// Used by cases 0 and -10: stops the refresh, redraws, and scrolls to index startline,
			// for example 26 right after the second page arrives, so the view sits near the new
			// rows.
			private void listViewComplete() {
				staffListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				staffListView.setSelection(startline);
				if (progressDlg.isShowing()) {
					try {
						progressDlg.dismiss();
					} catch (IllegalArgumentException e) {
						Log.i("dialog", "the dialogdismiss failed.");
						progressDlg.show();
					}
				}
			}
		};
		initMarketingCamListView();

	}

	// 重新加载
	private void requestAgain() {
		// Restarts from the first row with the current keyword, sort and filter list; unlike the
		// other reload paths it leaves selectedPosition as it is.
		startline = 1;
		mcp.getMarketingCamList(condition, sortConditionVO.getItemkey(),
				sortConditionVO.getCurrentOrder(), getReqFilterList(), startline + "",
				pageCount + "", funInfo, null);
	}

	/**
	 * Zero subtypes only toasts; exactly one goes straight to addObject; more than one lets the
	 * user pick by name, and the chosen id goes to addObject.
	 */
	private void updateSubType(Map subTypeMap) {
		SubBnsTypeListVO mlbv = (SubBnsTypeListVO) subTypeMap
				.get("subbnstypelist");
		if ((mlbv == null) || (mlbv.getList() == null)
				|| (mlbv.getList().size() <= 0)) {
			toastMsg(getResources().getString(R.string.getNoBusinessType));
		} else {
			final List<SubBnsTypeVO> list = mlbv.getList();
			int size = list.size();
			if (size == 1) {
				final String subbnstype = list.get(0).getId();
				addObject(subbnstype);
			} else {
				String[] arr = new String[size];
				for (int i = 0; i < size; i++) {
					arr[i] = list.get(i).getName();
				}
				// Dialog items follow list order, so the which index maps straight back to the
				// same SubBnsTypeVO.
				new AlertDialog.Builder(this)
						.setTitle(R.string.pub_obj_subbnstype)
						.setItems(arr,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										String subbnstype = list.get(which)
												.getId();
										addObject(subbnstype);
									}
								})
						.setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null)
						.show();
			}
		}
	}

	/**
	 * Offers a cached draft of the related form before starting a new one. Drafts sit under the
	 * CustomerNewFormActivity class name, and one matches when its item key equals 10010, funcode,
	 * bnstype and subbnstype joined by underscores, with null parts empty; funcode F1, bnstype
	 * null and subbnstype S give 10010_F1__S. Only the first match prompts, and the return keeps
	 * NewObjectAdd from also running.
	 */
	private void addObject(final String subbnstype) {
		Map dataMap = LocalStorageUtil
				.getDataFromCache(this);
		List<DataItem> list = (List<DataItem>) dataMap
				.get("wa.android.crm.customer.activity.CustomerNewFormActivity");
		if (null == list)
			list = new ArrayList<DataItem>();
		for (final DataItem d : list) {
			String key = d.getItemKey();
			FunInfoVO clickFuninfoVO = clickTaskVO.getFuninfo().get(0);
			String curKey = new StringBuilder(String.valueOf(10010)).append("_")
					.append(clickFuninfoVO.getFuncode()).append("_")
					.append(clickFuninfoVO.getBnstype() == null ? "" : clickFuninfoVO.getBnstype())
					.append("_")
					.append(clickFuninfoVO.getSubbnstype() == null ? "" : clickFuninfoVO.getSubbnstype()).toString();
			if (key.equals(curKey)) {
				// The negative button, labelled 确定, resumes the draft through
				// LocalStorageUtil.sendData; the positive button, labelled 取消, ignores it and
				// opens a blank form with the chosen subtype.
				new AlertDialog.Builder(this)
						.setTitle("提示").setMessage("有暂存数据，是否继续?")
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										LocalStorageUtil
												.sendData(MarketingCamListActivity.this,
														d);
									}
								})
						.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										NewObjectAdd(subbnstype);
									}
								}).show();
				return;
			}
		}
		// Reached when no cache entry matches, including when the cache holds no list for this
		// key.
		NewObjectAdd(subbnstype);
	}

	/**
	 * Opens CustomerNewFormActivity for a new related record of the tapped task, built from two
	 * template actions: the XLXForm form template using the task's FunInfoVO, and
	 * getMarketingCamRelateInitData carrying the list's own funInfo with the task's as next info.
	 * It reads marketingcamlist at selectedPosition several times, so a row must be expanded when
	 * this runs.
	 */
	private void NewObjectAdd(String subbnstype) {
		TemplateComponentVO templatevo = new TemplateComponentVO();
		TemplateActionVO ta = new TemplateActionVO();
		ta.setActionType("getFormTemplate");
		ta.setObjecttype("XLXForm");
		FunInfoVO funInfoVO = clickTaskVO.getFuninfo().get(0);
		// The chosen subtype and template type 1 are set on the task's FunInfoVO, the same object
		// that goes into both actions.
		funInfoVO.setSubbnstype(subbnstype);
		ta.setFunInfo(funInfoVO);
		funInfoVO.setTemplateType("1");
		templatevo.addAction(ta);

		TemplateActionVO ia = new TemplateActionVO();
		ia.setFunInfo(funInfo);
		ia.setNextInfo(funInfoVO);
		ia.setId("");
		ia.setActionType("getMarketingCamRelateInitData");
		templatevo.addAction(ia);

		Intent intent = new Intent();
		intent.putExtra("templatevo", templatevo);
		intent.putExtra("titleStr", clickTaskVO.getTaskname());
		intent.putExtra("isedit", true);
		intent.putExtra("ishavesub", true);
		intent.putExtra(
				"objectType",
				String.valueOf(10010));
		intent.putExtra("objectid", marketingcamlist.get(selectedPosition)
				.getId());
		intent.putExtra("clicksubtype",
				clickTaskVO.getType());
		intent.putExtra("xlxmainid",
				marketingcamlist.get(selectedPosition).getId());
		intent.putExtra(
				"xlxmainrequestcode",
				MARKETING_RELATED_FORM);
		// The campaign id is also passed as a marketid parameter; this local list shadows the
		// paramitemlist field read from the launching intent.
		ArrayList<ParamItem> paramitemlist = new ArrayList<ParamItem>();
		ParamItem paramMap = new ParamItem();
		paramMap.setParamid("marketid");
		paramMap.setParamvalue(marketingcamlist.get(selectedPosition).getId());
		paramitemlist.add(paramMap);
		intent.putExtra("paramitemlist", paramitemlist);
		intent.setClass(this, CustomerNewFormActivity.class);
		startActivityForResult(intent, MARKETING_RELATED_FORM);
	}

	protected void initView() {
		super.initView();
		mSearchContent = (RelativeLayout) findViewById(R.id.search_content);
		mSearchCondView = (TextView) findViewById(R.id.staffsearch_editText1);

		noDataImg = (ImageView) findViewById(R.id.noDataImg);
		noDataText = (TextView) findViewById(R.id.noDataLabel);

		// The add button stays hidden until a list-actions reply in case 3 contains an add action.
		addButton.setVisibility(View.GONE);
		titleText.setText(titleStr);

		mScreeningView = (SortAndFilterView) findViewById(R.id.screening);
		mScreeningView.setOnSortAndFilterListener(this);
		mScreeningView.setEnableScreeningPanel(true);

	}

	protected void initMarketingCamListView() {
		// Both providers post to handler, so this must run after onCreate assigns it.
		actionsProvider = new MarketingCamCardActionsProvider(this, handler, 100);
		staffListView.setAdapter(adapter);
		progressDlg.show();
		mcp = new MarketingCamProvider(this, handler, 100);
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});
		initHistoryListView();
		// 获取搜索条件
		mcp.getFilterConditions(funInfo, null);
		// The first page is requested with an empty keyword and no filter list; four requests
		// start together while progressDlg is up, and the handler closes it on each reply.
		mcp.getMarketingCamList("", sortConditionVO.getItemkey(),
				sortConditionVO.getCurrentOrder(), null, startline + "",
				pageCount + "", funInfo, null);
		// 获取营销活动列表动作按钮
		mcp.getListActionList(funInfo, null);
		mcp.getMarketingCamSubBnsType(funInfo, null, "MarketingCam");
		
		// initialize事件
		staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long id) {
				// Treats the row id as an index into marketingcamlist.
				int position = (int) id;
				String marketingcamid = marketingcamlist.get(position).getId();
				// Tapping the expanded row collapses it locally; tapping another row only records
				// the index here, and case 2 applies setSelectedItem when a task list is handled.
				if (selectedPosition == position) {
					selectedPosition = -1;
					adapter.setSelectedItem(selectedPosition);
					adapter.notifyDataSetInvalidated();
				} else {
					selectedPosition = position;
					progressDlg.show();
					mcp.getMarketingCamListActions(funInfo, marketingcamid,
							null);
				}
				if (position == marketingcamlist.size()) {
					staffListView.setSelection(position - 1);
					isLastExpand = !isLastExpand;
				} else {
					isLastExpand = false;
				}
			}
		});
	}

	private void initHistoryListView() {
		// Both the search area and the condition text open SearchListActivity with request 101;
		// the returned keyword is handled under result code 6 in onActivityResult.
		mSearchContent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MarketingCamListActivity.this,
						SearchListActivity.class);
				intent.putExtra("historykey", "marketingcamlist_"
						+ objectName);
				intent.putExtra("condition", condition);
				startActivityForResult(intent, 101);
			}
		});
		mSearchCondView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MarketingCamListActivity.this,
						SearchListActivity.class);
				intent.putExtra("historykey", "marketingcamlist_"
						+ objectName);
				intent.putExtra("condition", condition);
				startActivityForResult(intent, 101);
			}
		});
	}

	/**
	 * 更新营销活动列表
	 * 
	 * @param marketingCam
	 */
	private void updateList(MarketingCam marketingCam) {
		// Merges one page into marketingcamlist according to startline.
		List<MarketingCamItem> marketingList = marketingCam.getList();
		if ((marketingList == null) || (marketingList.size() <= 0)) {
			// An empty first page shows the empty view; an empty later page shows it only if
			// nothing is loaded yet, otherwise it just stops further loading.
			if (startline == 1) {
				referList.clear();
				showNoDataView();
			} else if (marketingcamlist.size() == 0) {
				showNoDataView();
			} else {
				staffListView.setCanLoad(false);
			}
		} else {
			// A first page replaces the rows, later pages append; a 25-row reply keeps loading
			// enabled, while a 10-row reply disables it because 10 is below pageCount.
			if (startline == 1)
				marketingcamlist.clear();
			marketingcamlist.addAll(marketingList);
			adapter.notifyDataSetChanged();
			if (marketingList.size() < pageCount) {
				staffListView.setCanLoad(false);
			} else {
				staffListView.setCanLoad(true);
			}
			// Undoes an earlier empty view once rows arrive.
			if (staffListView.getVisibility() != View.VISIBLE) {
				staffListView.setVisibility(View.VISIBLE);
				noDataPanel.setVisibility(View.GONE);
			}
		}
	}

	private void initData() {
		// onUpRefresh reloads from row 1 and collapses the selection; onDownRefresh advances
		// startline by one page. Both send the current keyword, sort and filters through a fresh
		// provider bound to the same handler.
		staffListView.setAdapter(adapter);
		staffListView
				.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
					public void onUpRefresh() {
						progressDlg.show();
						selectedPosition = -1;
						adapter.setSelectedItem(selectedPosition);
						MarketingCamProvider mcp = new MarketingCamProvider(MarketingCamListActivity.this, handler, 100);
						startline = 1;
						List<ReqFilterConditionVO> filterList = getReqFilterList();
						mcp.getMarketingCamList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(), filterList, startline + "", pageCount + "", funInfo, null);
					}

					public void onDownRefresh() {
						progressDlg.show();
						// From 1 this gives 26, then 51; updateList appends because startline is
						// no longer 1.
						startline += pageCount;
						MarketingCamProvider mcp = new MarketingCamProvider(
								MarketingCamListActivity.this, handler, 100);
						List<ReqFilterConditionVO> filterList = getReqFilterList();
						mcp.getMarketingCamList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(), filterList,
								startline + "", pageCount + "", funInfo, null);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode, not requestCode: 2 from any launched screen reloads the first
		// page, and 6 applies a new keyword.
		switch (resultCode) {
		case 2:
			requestAgain();
			break;
		case 6:// 检索界面返回
			// A new keyword resets paging and selection and resends with the current sort and
			// filters.
			if (null != data) {
				progressDlg.show();
				condition = data.getStringExtra("condition");
				mSearchCondView.setText(condition);
				startline = 1;
				selectedPosition = -1;
				adapter.setSelectedItem(selectedPosition);
				MarketingCamProvider mcp = new MarketingCamProvider(
						this, handler, 100);
				List<ReqFilterConditionVO> filterList = getReqFilterList();
				mcp.getMarketingCamList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(), filterList, startline + "", pageCount + "", funInfo, null);
			}
			break;

		default:
			break;
		}

		// Every result also reaches the SortAndFilterView, whatever the switch above did.
		if (mScreeningView != null) {
			mScreeningView.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	protected void searchOnKeyListener() {
		// A keyboard search clears the screening selection and sends null as the filter list,
		// though filterConditionVOs itself is not cleared here.
		hiddenHistoryRecord();
		if (mScreeningView != null) {
			mScreeningView.resetScreeningCondition();
		}
		progressDlg.show();
		startline = 1;
		selectedPosition = -1;
		adapter.setSelectedItem(selectedPosition);
		MarketingCamProvider mcp = new MarketingCamProvider(
				MarketingCamListActivity.this, handler, 100);
		mcp.getMarketingCamList(condition, sortConditionVO.getItemkey(), sortConditionVO.getCurrentOrder(), null, startline + "", pageCount + "", funInfo, null);
	}

	@Override
	protected void ctrSearchEdit() {
		// When the edit is not entered through a key-up, the screening view is hidden and its menu
		// reset; hiddenHistoryRecord shows it again. isKeyUp is cleared before the parent runs.
		if (!isKeyUp && mScreeningView != null) {
			mScreeningView.setVisibility(View.INVISIBLE);
			mScreeningView.resetScreeningMenu();
		}
		isKeyUp = false;
		super.ctrSearchEdit();
	}

	@Override
	protected void hiddenHistoryRecord() {
		super.hiddenHistoryRecord();
		if (mScreeningView != null) {
			mScreeningView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void pickScheme() {

	}

	@Override
	protected void switchSearchMode(String type) {

	}

	@Override
	protected void clickAddBtn() {
		// Uses the subtype list from case 4; one subtype skips the picker, several are shown by
		// their values.
		if (subBnsTypeVOList == null || subBnsTypeVOList.size() <= 0) {
			toastMsg(getResources().getString(R.string.getNoBusinessType));
		} else {
			int size = subBnsTypeVOList.size();
			if (size == 1) {
				final String subbnstype = subBnsTypeVOList.get(0).getId();
				// funInfo1 is the same object as funInfo, so the chosen subtype stays set on the
				// funInfo sent with later list requests.
				FunInfoVO funInfo1 = funInfo;
				funInfo1.setSubbnstype(subbnstype);
				addObject("11", "", "", funInfo1);
			} else {
				String[] arr = new String[size];
				for (int i = 0; i < size; i++) {
					arr[i] = subBnsTypeVOList.get(i).getValue();
				}
				new AlertDialog.Builder(this)
						.setTitle(R.string.pub_obj_subbnstype)
						.setItems(arr,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										String subbnstype = subBnsTypeVOList
												.get(which).getId();
										FunInfoVO funInfo1 = funInfo;
										funInfo1.setSubbnstype(subbnstype);
										addObject("11", "", "", funInfo1);
									}
								})
						.setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null)
						.show();
			}
		}

	}

	/**
	 * Offers a cached draft from MarketEditActivity's storage before a new main or summary record.
	 * The key joins mainidobjectType, taskid, funcode, bnstype and subbnstype with underscores,
	 * then _1object1_ and the name from getDelObjecttype; kind 11, empty taskid, funcode F,
	 * bnstype null and subbnstype S give 11__F__S_1object1_MarketingCam. The first match prompts
	 * and stops the loop, and mIsHaveCache keeps skipAddActivity from also running.
	 */
	private void addObject(final String mainidobjectType, final String taskid,
			final String summaryid, final FunInfoVO cardFunInfo) {
		Map dataMap = LocalStorageUtil
				.getDataFromCache(this);
		List<DataItem> list = (List<DataItem>) dataMap
				.get("wa.android.marketingcam.activity.MarketEditActivity");
		if (list != null) {
			boolean mIsHaveCache = false;
			for (final DataItem d : list) {
				String key = d.getItemKey();
				String curKey = new StringBuilder(mainidobjectType).append("_")
						.append(taskid).append("_")
						.append(cardFunInfo.getFuncode()).append("_")
						.append(cardFunInfo.getBnstype() == null ? "" : cardFunInfo.getBnstype())
						.append("_")
						.append(cardFunInfo.getSubbnstype() == null ? "" : cardFunInfo.getSubbnstype())
						.append("_1object1_")
						.append(getDelObjecttype(mainidobjectType)).toString();
				if (key.equals(curKey)) {
					// As in the other addObject, the 确定 button resumes the draft and the 取消 button
					// opens a blank edit screen.
					new AlertDialog.Builder(this)
							.setTitle("提示")
							.setMessage("有暂存数据，是否继续?")
							.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											LocalStorageUtil
													.sendData(MarketingCamListActivity.this,
															d);
										}
									})
							.setPositiveButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											skipAddActivity(mainidobjectType,
													taskid, summaryid,
													cardFunInfo);
										}
									}).show();
					mIsHaveCache = true;
					break;
				}
			}
			if (!mIsHaveCache)
				skipAddActivity(mainidobjectType, taskid, summaryid, cardFunInfo);
		} else {
			skipAddActivity(mainidobjectType, taskid, summaryid, cardFunInfo);
		}

	}

	/**
	 * Opens MarketEditActivity for a new record: 11 selects MarketingCam with
	 * getMarketingCamInitData, 12 selects Mamksummary with getMarketingCamSumInitData, and any
	 * other value leaves object type, title and action empty. The template fetch and the init call
	 * share one FunInfoVO.
	 */
	private void skipAddActivity(String objectKindStr, String taskid, String summaryid, FunInfoVO cardFunInfo) {
		String fangfa = "";
		String titleStr = "";
		String actionType = "";
		final FunInfoVO funInfo1 = cardFunInfo;
		if ("11".equals(objectKindStr)) {
			fangfa = "MarketingCam";
			titleStr = "营销活动";
			actionType = "getMarketingCamInitData";
		} else if ("12".equals(objectKindStr)) {
			fangfa = "Mamksummary";
			titleStr = "营销活动总结";
			actionType = "getMarketingCamSumInitData";
		}
		// funInfo1 is only another reference, so template type 1 lands on the caller's FunInfoVO
		// itself.
		funInfo1.setTemplateType("1");
		TemplateComponentVO templatevo = new TemplateComponentVO();
		TemplateActionVO ta = new TemplateActionVO();
		ta.setActionType("getMarketingCamTemplate");
		ta.setId("");
		ta.setObjecttype(fangfa);
		ta.setFunInfo(funInfo1);
		templatevo.addAction(ta);

		TemplateActionVO ia = new TemplateActionVO();
		ia.setFunInfo(funInfo1);
		ia.setId("");
		ia.setActionType(actionType);
		ia.setObjecttype(fangfa);
		templatevo.addAction(ia);
		Intent intent = new Intent();
		intent.putExtra("templatevo", templatevo);
		intent.putExtra("title", titleStr);
		intent.putExtra("isedit", false);
		intent.putExtra("objectType", objectKindStr);
		intent.putExtra("objectid", "");
		// For a summary, taskid carries the campaign id as mainid and summaryid the task id, as
		// passed from onCardClickListener; for a new campaign both are empty.
		intent.putExtra("mainid", taskid);
		intent.putExtra("summaryid",
				summaryid);
		intent.setClass(MarketingCamListActivity.this,
				MarketEditActivity.class);
		// Request code 8 is not checked; returning with result code 2 reloads the list.
		startActivityForResult(intent, 8);

	}

	@Override
	protected void clickDuplicateCheckButton() {

	}

	@Override
	public void onResetFilterListener() {
		// Drops sort and filter state, so the next request sends default sorting and no filters.
		this.sortConditionVO = new SortConditionVO();
		this.filterConditionVOs.clear();
	}

	@Override
	public void onSortAndFilterListener(SortConditionVO sortConditon,
			List<FilterConditionVO> filterConditionList) {

		// A null sort keeps the previous one, and a null or empty filter list keeps the previous
		// filters, so only onResetFilterListener clears them.
		if (sortConditon != null) {
			this.sortConditionVO = sortConditon;
		}

		if (filterConditionList != null && filterConditionList.size() > 0) {
			this.filterConditionVOs = filterConditionList;
		}

		// Any change reloads from row 1 with the selection collapsed.
		progressDlg.show();
		startline = 1;
		selectedPosition = -1;
		adapter.setSelectedItem(selectedPosition);
		List<ReqFilterConditionVO> filterList = getReqFilterList();
		MarketingCamProvider mcp = new MarketingCamProvider(this, handler, 100);
		mcp.getMarketingCamList(condition, sortConditionVO.getItemkey(),
				sortConditionVO.getCurrentOrder(), filterList, startline + "",
				pageCount + "", funInfo, null);
	}

	private List<ReqFilterConditionVO> getReqFilterList() {
		// Converts the view's filter choices into request conditions, each carrying its itemkey,
		// showtype and a list of string values.
		List<ReqFilterConditionVO> result = new ArrayList<ReqFilterConditionVO>();

		for (FilterConditionVO filterConditionVO : filterConditionVOs) {
			// A date range always yields two values, begin then end: an entry with id begindate
			// fills index 0, any other id fills index 1, and a missing side stays empty, so only
			// an end date E gives an empty string followed by E.
			if ("dateinterval".equals(filterConditionVO.getShowtype())) {
				ReqFilterConditionVO reqFilterConditionVO = new ReqFilterConditionVO();
				List<String> dateList = new ArrayList<String>();
				dateList.add("");
				dateList.add("");
				for (FilterDataVO filterDataVO : filterConditionVO
						.getFilterdata()) {
					if ("begindate".equals(filterDataVO.getId())) {
						dateList.set(0, filterDataVO.getValue());
					} else {
						dateList.set(1, filterDataVO.getValue());
					}
				}
				reqFilterConditionVO.setItemkey(filterConditionVO.getItemkey());
				reqFilterConditionVO.setType(filterConditionVO.getShowtype());
				reqFilterConditionVO.setValue(dateList);
				result.add(reqFilterConditionVO);
			} else if ("switch".equals(filterConditionVO.getShowtype())) {
				ReqFilterConditionVO reqFilterConditionVO = new ReqFilterConditionVO();
				List<String> switchList = new ArrayList<String>();
				// A switch sends a single Y or N taken from isSelected.
				if (filterConditionVO.isSelected()) {
					switchList.add("Y");
				} else {
					switchList.add("N");
				}
				reqFilterConditionVO.setItemkey(filterConditionVO.getItemkey());
				reqFilterConditionVO.setType(filterConditionVO.getShowtype());
				reqFilterConditionVO.setValue(switchList);
				result.add(reqFilterConditionVO);
			} else if ("string".equals(filterConditionVO.getShowtype())) {
				ReqFilterConditionVO reqFilterConditionVO = new ReqFilterConditionVO();
				List<String> stringList = new ArrayList<String>();
				// A string filter sends only the first filterdata value.
				String value = filterConditionVO.getFilterdata().get(0)
						.getValue();
				stringList.add(value);
				reqFilterConditionVO.setItemkey(filterConditionVO.getItemkey());
				reqFilterConditionVO.setType(filterConditionVO.getShowtype());
				reqFilterConditionVO.setValue(stringList);
				result.add(reqFilterConditionVO);
			} else {
				ReqFilterConditionVO reqFilterConditionVO = new ReqFilterConditionVO();
				List<String> stringList = new ArrayList<String>();
				// Other types send the id of every chosen entry; a non-null but empty selection is
				// left out of the request.
				if (filterConditionVO.getFilterdata() != null
						&& filterConditionVO.getFilterdata().size() == 0) {
					continue;
				}
				for (FilterDataVO filterDataVO : filterConditionVO
						.getFilterdata()) {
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

	/**
	 * Handles a task button on an open card by type: PromotionApply and CustCost open the related
	 * list when data exists, else start creating one; Mamksummary opens or creates the summary;
	 * Completed and Closed ask first, then call the actions provider; Open and Return call it at
	 * once; MarketingPhotos opens the photo screen. Other types do nothing.
	 */
	@Override
	public void onCardClickListener(final MarketingCamItem marketingCamItem,
			final MarketingTaskVO taskVO, FunInfoVO cardFuninfo) {
		// 前往相关表单
		if ("PromotionApply".equals(taskVO.getType())
				|| "CustCost".equals(taskVO
						.getType())) {
			FunInfoVO funInfoVO = taskVO.getFuninfo().get(0);
			// Kept for updateSubType and NewObjectAdd, which run after the subtype reply.
			clickTaskVO = taskVO;
			if (TextUtils.equals("Y", taskVO.getIshasdata())) {
				Intent intent = new Intent(this,
						MaketingCamRelatedListActivity.class);
				intent.putExtra("mainfuninfo", funInfo);
				intent.putExtra("funInfo", funInfoVO);
				intent.putExtra("title", taskVO.getTaskname());
				intent.putExtra("mainid", marketingCamItem.getId());
				intent.putExtra("relatedType", taskVO.getType());
				intent.putExtra("isMarketingRelated", true);
				startActivity(intent);
			} else {
				// With no related data yet, subtypes for XLXForm are requested; handler case 1 is
				// the path that reads such a subtype map and continues to NewObjectAdd.
				progressDlg.show();
				SubBnsTypeProvider subProvider = new SubBnsTypeProvider(this,
						handler);
				subProvider.getSubBnsType(funInfoVO.getOrgid(),
						funInfoVO.getFuncode(), funInfoVO.getBnstype(),
						funInfoVO.getWinid(), "XLXForm");
			}

		} else if ("Mamksummary"
				.equals(taskVO.getType())) {
			FunInfoVO funInfoVO = taskVO.getFuninfo().get(0);
			// Y means a summary exists and opens as detail kind 2 with the task id as both id and
			// summaryid; otherwise a new summary is created as kind 12 with the campaign's
			// subtype.
			if (TextUtils.equals("Y", taskVO.getIshasdata())) {
				Intent intent = new Intent();
				intent.setClass(this, MarketingCamDetailActivity.class);
				intent.putExtra("id", taskVO.getTaskid()); // 营销活动总结id（summaryid作为id）
				intent.putExtra("name", "2"); // 营销活动总结
				intent.putExtra("titleStr", taskVO.getTaskname());
				intent.putExtra("funinfo", funInfoVO);
				intent.putExtra("mainid", marketingCamItem.getId()); // 活动主键id
				intent.putExtra("subbnstype", marketingCamItem.getSubbnstype());
				intent.putExtra("summaryid", taskVO.getTaskid());
				startActivityForResult(intent, 8);
			} else {
				FunInfoVO funInfoVO1 = taskVO.getFuninfo().get(0);
				funInfoVO1.setSubbnstype(marketingCamItem.getSubbnstype());
				
				 Log.e("dev测试--", "MarketingCamListActivity类： onCardClickListener: =="+taskVO.toString());
				addObject("12",
						marketingCamItem.getId(), taskVO.getTaskid(),
						funInfoVO1);
			}
		} else if ("Completed".equals(taskVO.getType())) {
			// Completing is offered only when the task's data flag is null or N; the confirm
			// button sends the request with an empty parameter list.
			if (taskVO.getIshasdata() == null
					|| "N".equals(taskVO.getIshasdata())) {
				new AlertDialog.Builder(this)
						.setMessage(
								"营销活动结案后不可取消结案,请确认是否继续?")
						.setNegativeButton(getString(com.galnovex.utils.R.string.sure),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										progressDlg.show();
										actionsProvider.completedMarketingCam(
												marketingCamItem.getId(),
												funInfo,
												new ArrayList<ParamItem>());
									}
								})
						.setPositiveButton(getString(com.galnovex.utils.R.string.cancel), null)
						.show();

			}
		} else if ("Closed".equals(taskVO.getType())) {
			// Closing asks first, then sends Y; Open below sends N through the same call without a
			// prompt.
			new AlertDialog.Builder(this)
					.setMessage("关闭操作费用余额将被释放给预算,确认继续操作?")
					.setNegativeButton(getString(com.galnovex.utils.R.string.sure),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									progressDlg.show(false);
									actionsProvider.closedMarketingCam(
											marketingCamItem.getId(), "Y",
											funInfo, new ArrayList<ParamItem>());
								}
							})
					.setPositiveButton(getString(com.galnovex.utils.R.string.cancel), null).show();

		} else if ("Open".equals(taskVO.getType())) {
			progressDlg.show(false);
			actionsProvider.closedMarketingCam(marketingCamItem.getId(), "N",
					funInfo, new ArrayList<ParamItem>());
		} else if ("Return".equals(taskVO.getType())) {
			progressDlg.show(false);
			// Marks this as a user action so an empty action list in the reply does not toast.
			afterAction = true;
			actionsProvider.submitMarketCamAction(marketingCamItem.getId(),
					taskVO.getType(), funInfo, gpsInfo,
					new ArrayList<ParamItem>());
		} else if ("MarketingPhotos".equals(taskVO.getType())){
			Intent intent = new Intent(this, MarketPhotoActivity.class);
			intent.putExtra("funinfo", funInfo);
			intent.putExtra("mainid", marketingCamItem.getId());
			startActivity(intent);
		}
	}

	/**
	 * Closed-card variant: screens open with isclosed set, nothing is created when there is no
	 * data, Completed and Closed are ignored, and only Open and Return still reach the server;
	 * MarketingPhotos does nothing here.
	 */
	@Override
	public void onCardClosedClickListener(
			final MarketingCamItem marketingCamItem,
			final MarketingTaskVO taskVO, FunInfoVO cardFuninfo) {
		// 前往相关表单
		if ("PromotionApply".equals(taskVO.getType())
				|| "CustCost".equals(taskVO
						.getType())) {
			FunInfoVO funInfoVO = taskVO.getFuninfo().get(0);
			clickTaskVO = taskVO;
			if (TextUtils.equals("Y", taskVO.getIshasdata())) {
				Intent intent = new Intent(this,
						MaketingCamRelatedListActivity.class);
				intent.putExtra("mainfuninfo", funInfo);
				intent.putExtra("funInfo", funInfoVO);
				intent.putExtra("title", taskVO.getTaskname());
				intent.putExtra("mainid", marketingCamItem.getId());
				intent.putExtra("relatedType", taskVO.getType());
				intent.putExtra("isMarketingRelated", true);
				intent.putExtra("isclosed", true);
				startActivity(intent);
			}

		} else if ("Mamksummary"
				.equals(taskVO.getType())) {
			FunInfoVO funInfoVO = taskVO.getFuninfo().get(0);
			if (TextUtils.equals("Y", taskVO.getIshasdata())) {
				Intent intent = new Intent();
				intent.setClass(this, MarketingCamDetailActivity.class);
				intent.putExtra("id", taskVO.getTaskid()); // 营销活动总结id（summaryid作为id）
				intent.putExtra("name", "2"); // 营销活动总结
				intent.putExtra("titleStr", taskVO.getTaskname());
				intent.putExtra("funinfo", funInfoVO);
				intent.putExtra("mainid", marketingCamItem.getId()); // 活动主键id
				intent.putExtra("subbnstype", marketingCamItem.getSubbnstype());
				intent.putExtra("summaryid", taskVO.getTaskid());
				intent.putExtra("isclosed", true);
				startActivity(intent);
			}
		} else if ("Completed".equals(taskVO.getType())
				|| "Closed".equals(taskVO.getType())) {
		} else if ("Open".equals(taskVO.getType())) {
			progressDlg.show(false);
			actionsProvider.closedMarketingCam(marketingCamItem.getId(), "N",
					funInfo, new ArrayList<ParamItem>());
		} else if ("Return".equals(taskVO.getType())) {
			progressDlg.show(false);
			afterAction = true;
			actionsProvider.submitMarketCamAction(marketingCamItem.getId(),
					taskVO.getType(), funInfo, gpsInfo,
					new ArrayList<ParamItem>());
		}  else if ("MarketingPhotos".equals(taskVO.getType())){
			
		}
	}

	@Override
	public void onDetailBtnClick(MarketingCamItem camItem) {
		// Opens the campaign itself as detail kind 1, passing its id as both id and mainid, with
		// request code 8.
		Intent intent = new Intent();
		intent.setClass(this, MarketingCamDetailActivity.class);
		intent.putExtra("id", camItem.getId());
		intent.putExtra("mainid", camItem.getId());
		intent.putExtra("subbnstype", camItem.getSubbnstype());
		intent.putExtra("name", "1"); // 营销活动
		intent.putExtra("titleStr", "营销活动");
		intent.putExtra("funinfo", funInfo);
		startActivityForResult(intent, 8);
	}

	/**
	 * Maps kind 11 to MarketingCam and 12 to Mamksummary for draft keys; other numbers give an
	 * empty string, and a non-numeric string makes Integer.valueOf throw NumberFormatException.
	 */
	protected String getDelObjecttype(String objectType) {
		String objListActionType = "";
		switch (Integer.valueOf(objectType)) {
		case 11:
			objListActionType = "MarketingCam";
			break;
		case 12:
			objListActionType = "Mamksummary";
			break;
		default:
			break;
		}
		return objListActionType;
	}
	
	/**
	 * Converts dp to pixels with half-up rounding: 36dp at density 2.0 gives 72.5, truncated to
	 * 72, and at density 1.5 gives 54.5, truncated to 54.
	 */
	private int dip2px(int dpValue) {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		return (int) (dpValue * displaysMetrics.density + 0.5f);
	}

}

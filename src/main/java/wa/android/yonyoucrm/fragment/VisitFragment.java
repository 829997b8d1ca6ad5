package wa.android.yonyoucrm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.dialog.LoadingDialog;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.action.activity.NewActionDetailActivity;
import wa.android.crm.actiontrack.ActionTrackActivity;
import wa.android.crm.activity.V631BaseActivity;
import wa.android.crm.agentorder.activity.AgentOrderEditActivity;
import wa.android.crm.agentorder.activity.OrderDetailActivity;
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.agentorder.data.OrderBnsTypeVO;
import wa.android.crm.agentorder.data.PrerequisiteVO;
import wa.android.crm.agentorder.dataprovider.OrderTypeProvider;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.customer.activity.CustomerDetailActivity;
import wa.android.crm.object.activity.MajorObjectListActivity;
import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.crm.object.data.SubBnsTypeVO;
import wa.android.crm.opportunity.activity.BODetailActivity;
import wa.android.crm.relatedobject.activity.RelatedNewMajorObjectActivity;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.DataParser;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.commonform.activity.VisitRecordActivity;
import wa.android.libs.commonform.activity.WorkItemCommonFormActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.dataprovider.SaveProvider;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.webview.WAWebViewActivity;
import wa.android.signin.activity.SignInActivity;
import wa.android.visittask.activity.VisitTaskActivity;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.TempActivity;
import wa.android.yonyoucrm.activity.VisitRankActivity;
import wa.android.yonyoucrm.activity.VisitorSignDetailActivity;
import wa.android.yonyoucrm.activity.WorkPlanActivity;
import wa.android.yonyoucrm.adapter.CalendarAdapter;
import wa.android.yonyoucrm.adapter.VisitAdapter;
import wa.android.yonyoucrm.data.FragmentDataProvider;
import wa.android.yonyoucrm.h5.activity.Html5Activity;
import wa.android.yonyoucrm.h5.manager.JSPagesManager;
import wa.android.yonyoucrm.tempvisit.TempVisitActivity;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.CalendarGridView;
import wa.android.yonyoucrm.view.SpecialCalendar;
import wa.android.yonyoucrm.view.WALoadListView;
import wa.android.yonyoucrm.visitrecord.VisitDetailActivity;
import wa.android.yonyoucrm.visitschedule.activity.VisitScheduleNewFormActivity;
import wa.android.yonyoucrm.visitschedule.blurwindow.ItemInOutAnimationUtils;
import wa.android.yonyoucrm.visitschedule.provider.POPSASubBnsTypeProvider;
import wa.android.yonyoucrm.visittask.VisitTaskCommonFormActivity;
import wa.android.yonyoucrm.vo.CustomerVisitVO;
import wa.android.yonyoucrm.vo.EventListVO;
import wa.android.yonyoucrm.vo.WorkItemVO;

/**
 * Serves as the GestureDetector listener for the week grid, where only onFling acts, and as the
 * adapter's callback for delete, order, work item and detail clicks on visit rows.
 */
public class VisitFragment  extends Fragment implements GestureDetector.OnGestureListener,
		VisitAdapter.Callback {
	private LinearLayout container;
	private FunInfoVO funInfo;
	private ImageView addVisit;
	private String orgid;
	private ViewFlipper flipper1 = null;
	private CalendarGridView gridView = null;
	private GestureDetector gestureDetector = null;
	/**
	 * Year, month and day of the date the calendar opens on, parsed from a "yyyy-M-d" string;
	 * week_c is that date's row within its month, counted from 1.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private int week_c = 0;
	private int week_num = 0;
	private String currentDate = "";

	/**
	 * The week on screen: currentNum is the number of week rows in currentMonth, and currentWeek
	 * is kept in 1..currentNum by normalizeCurrentWeek after every change.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private int currentWeek;
	private int currentNum;
	/**
	 * First and last dates of the shown week as "yyyy-MM-dd"; onResume, pull refresh and delete
	 * reload with these bounds, and onFling updates them.
	 */
	private String currentWeekStart;
	private String currentWeekEnd;

	private FragmentDataProvider fdp;
	private WALoadListView mList;
	private LinearLayout nodata;
	/**
	 * Filled by getCalendar for the opening month; getWeeksOfMonth() rewrites a dayOfWeek of 0 to
	 * 7.
	 */
	private int daysOfMonth = 0;
	private int dayOfWeek = 0;
	private int weeksOfMonth = 0;
	private SpecialCalendar sc = null;
	private boolean isLeapyear = false;
	/**
	 * Column (0..6) of the selected cell; it is kept across swipes, so the title month is read
	 * from the same column of the new week.
	 */
	private int selectPostion = 0;
	private TextView tvDate;
	private String[] dayNumbers = new String[7];
	/**
	 * The opening date as "yyyy-MM-dd"; it becomes the first selected day.
	 */
	private String today = "";
	/**
	 * True while the last list row is expanded; the click and scroll listeners use it to hide the
	 * add button so it does not cover that row.
	 */
	private boolean isLastExpand = false;
	private ArrayList<FuncVO> funcList;
	/**
	 * Holds at most one expanded row index and is handed to each VisitAdapter, so clearing or
	 * filling it here and calling adapter.update changes which row shows its details.
	 */
	private ArrayList<Integer> showmap = new ArrayList<Integer>();
	/**
	 * Static, so it carries across instances; onCreateView and onActivityResult set it, and
	 * onResume reloads the visit list once and clears it.
	 */
	public static boolean needRefresh = false;
	private View clickView;
	/**
	 * Message codes for the handler; UPDATE_TASK_STATTE is also the request code for the order
	 * editor and a result code that onActivityResult handles.
	 */
	public static final int VISIT_DATE_LIST_OK = 0;
	public static final int SCHEDULE_DATE_LIST_OK = 1;
	public static final int REQUEST_FAILED = -1;
	public static final int UPDATE_TASK_STATTE = 22;
	private LoadingDialog dialog;
	/**
	 * Selected day as "yyyy-MM-dd"; it is sent with every visit load and compared with the "date"
	 * a finished activity returns.
	 */
	private String day = "";
	private RelativeLayout rootRelatvieLayout;
	/**
	 * Static and replaced by each initHandler call, so providers created afterwards post to the
	 * most recently created fragment.
	 */
	private static Handler handler;
	private CalendarAdapter dateAdapter;
	private ArrayList<String> dateList;
	/**
	 * Set by getWeeksOfMonth(int, int): true when the month's last week row is full, read by
	 * normalizeCurrentWeek when stepping back a month.
	 */
	private boolean isdivide;
	/**
	 * The seven dates of the opening week, passed to the work plan screen.
	 */
	private String[] dayDate;
	/** 业务类型按钮是否已展开 **/
	private boolean bIsScheduleImageViewsOut = false;
	/** 业务类型相关View **/
	private RelativeLayout[] subbnsTypeViews = null;

	/**
	 * Becomes true when a loaded event list carries the parameter "isbnstype" with value "Y"; no
	 * shown code sets it back to false. It decides whether the add button offers sub-type buttons
	 * or opens TempVisitActivity directly.
	 */
	private boolean bSupportPOPSASchedule;

	/**
	 * Event row and work item index of the last order click, stored by workItemClick before
	 * order() runs and later sent to the order editor.
	 */
	private int orderEventPosition = -1;
	// 条目
	private int orderItemPosition = -1;

	private String orderType;

	/**
	 * Children of the function entry with code "CA34"; the visit function, the top shortcuts and
	 * several FunInfoVO builders are all looked up in it.
	 */
	private ArrayList<FuncVO> childList;

	/**
	 * The order type the user settled on in GenDialog; startAddActivity reads its id.
	 */
	private OrderBnsTypeVO ordertype;
	/**
	 * Name of the "CA340020" shortcut when present; addPOPSAObject sends it, or a fixed fallback
	 * text when it stays empty.
	 */
	private String assistName = "";

	/**
	 * Builds the handler that every provider in this fragment posts to; it must run before
	 * initView, because initBottomFuncContainer gives the handler to FragmentDataProvider.
	 */
	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				System.out.println("msg.what  " + msg.what);

				switch (msg.what) {
				case VISIT_DATE_LIST_OK:
					EventListVO eventlist = (EventListVO) msg.obj;
					List<ParamItem> paramItemList = eventlist.getParamitemlist();
					if(paramItemList != null){
						for(ParamItem paramItem: paramItemList){
							// Any event list that carries isbnstype = "Y" turns on the sub-type
							// add flow and the adapter's detail display; this branch only sets the
							// flag and never clears it.
							if(paramItem.getParamid().equals("isbnstype") && paramItem.getParamvalue().equals("Y")){
								bSupportPOPSASchedule = true;
							}
						}
					}
					List<CustomerVisitVO> dayList = eventlist.getDayeventlist();
					// A null day list leaves the current rows in place, and only the pull-refresh
					// state is finished.
					if (dayList != null) {
						list = dayList;
						// A new list starts with no expanded row and the add button visible,
						// because old expansion indexes would point into the previous list.
						isLastExpand = false;
						showmap.clear();
						addVisit.setVisibility(View.VISIBLE);
						if (list.size() > 0) {
							nodata.setVisibility(View.GONE);
							mList.setVisibility(View.VISIBLE);
							// The adapter is rebuilt on each load with the shared showmap and the
							// display metrics measured in onCreateView, so the list must not load
							// before onCreateView has run.
							adapter = new VisitAdapter(VisitFragment.this, getActivity(),
									list, dm, funInfo, showmap, day);
							adapter.setShowDetail(bSupportPOPSASchedule);
							mList.setAdapter(adapter);

						} else {
							mList.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}
					}
					mList.onRefreshComplete();
					break;
				// Only finishes the pull refresh; the dialog is then dismissed after the switch.
				case -10:
					mList.onRefreshComplete();
					break;
				case REQUEST_FAILED:
					// A failure without a message object shows no toast, but the loading dialog is
					// still dismissed after the switch.
					if (null != msg.obj) {
						ToastUtil.toast(getActivity(),
								msg.obj.toString());
					}
					break;
				case SCHEDULE_DATE_LIST_OK:
					// A null date list counts as empty, so updateCalendar hides every schedule
					// spot in the week.
					dateList = (ArrayList<String>) msg.obj;
					if(dateList == null){
						dateList = new ArrayList<String>();
					}
					updateCalendar(dateList);
					break;
				// Both exception codes toast the first message of the ExceptionEncapsulationVO
				// stored under "exception"; with a null payload they return before the dismiss at
				// the end of handleMessage.
				case 2: {
					if(null != msg.obj) {
						Map exmap = (Map) msg.obj;
						ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) exmap
								.get("exception");
						ToastUtil.toast(getActivity(),
								exflge.getFlagmessageList()
										.get(0));
					} else {
						return;
					}
					break;
				}
				case 3: {
					if(null != msg.obj) {
						Map map = (Map) msg.obj;
						ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map
								.get("exception");
						ToastUtil.toast(getActivity(),
								ex.getMessageList().get(0));
					} else {
						return;
					}
					break;
				}
				// Sub-business types for a new schedule arrived after an add-button click;
				// showScheduleSubbnsTypeImageViews either opens the form for a single type or fans
				// out buttons next to addVisit.
				case POPSASubBnsTypeProvider.FLAG_POPSASUBBNSTYPE_OK:
					Map map = (Map) msg.obj;
					if (map != null && map.get("subbnstypelist") != null) {
						SubBnsTypeListVO subBnsTypeList = (SubBnsTypeListVO)map.get("subbnstypelist");
						showScheduleSubbnsTypeImageViews(addVisit, subBnsTypeList);
					}
					break;
				// Order types requested by order(); GenDialog decides whether the user has to
				// choose one.
				case 300:
					Map mapforType = (Map) msg.obj;
					GenDialog(mapforType);
					break;

				}
				// Runs for every message code, including codes not listed above, unless a case
				// returned early.
				dialog.dismiss();
			}
		};
	}

	/**
	 * With one order type it goes straight to the editor; with several it lists their names, and
	 * the picked index selects the type. For example, three types give three entries, and tapping
	 * the second sets ordertype to element 1. A null or empty list only shows a toast.
	 */
	private void GenDialog(Map map) {
		final List<OrderBnsTypeVO> orderBnsTypeList = (List<OrderBnsTypeVO>) map
				.get("invCntItemList");
		 if (orderBnsTypeList != null && orderBnsTypeList.size() > 0) {
	         int size= orderBnsTypeList.size();
	          if(size == 1){
	        	ordertype = orderBnsTypeList.get(0);
	            startAddActivity();
	          } else {
		    	     String[] arr = new String[size];
				    for(int i=0;i<size;i++){
					      arr[i]=orderBnsTypeList.get(i).getName();
				    }
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.agentorder_subbnstype)
						.setItems(arr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ordertype = orderBnsTypeList
												.get(which);
										startAddActivity();
									}
								})
						.setNegativeButton(getString(R.string.cancel),
								null).show();
			     }
		 } else {
			ToastUtil.toast(getActivity(), getResources().getString(
					R.string.agentorder_no_bnstype));

		}
	}

	/**
	 * Needs click_event from order() and ordertype from GenDialog. It copies the visit function
	 * info with the clicked event as id and type "2", and sends four prerequisites in order: order
	 * type, event, business, customer. The positions let the result update the right work item
	 * through onActivityResult.
	 */
	private void startAddActivity() {
		Intent i = new Intent(getActivity(), AgentOrderEditActivity.class);
		FunInfoVO infoVO = new FunInfoVO();
		infoVO.setBnstype(funInfo.getBnstype());
		infoVO.setFuncode(funInfo.getFuncode());
		infoVO.setId(click_event.getEventid());
		infoVO.setName(funInfo.getName());
		infoVO.setOrgid(funInfo.getOrgid());
		infoVO.setSubbnstype(funInfo.getSubbnstype());
		infoVO.setType("2");
		infoVO.setWinid(funInfo.getWinid());
		i.putExtra("funcinfo", (Serializable) infoVO);
		i.putExtra("ordertype", (Serializable) ordertype);
		i.putExtra("mainid",click_event.getEventid());
		ArrayList<PrerequisiteVO> prerequisites = new ArrayList<PrerequisiteVO>();
		PrerequisiteVO ordertypeVO = new PrerequisiteVO();
		ordertypeVO.setStrItemKey("ordertypeid");
		ordertypeVO.setStrItemValue(ordertype.getId());
		prerequisites.add(ordertypeVO);
        PrerequisiteVO eventVO = new PrerequisiteVO();
        eventVO.setStrItemKey("eventid");
        eventVO.setStrItemValue(click_event.getEventid());
        prerequisites.add(eventVO);
        PrerequisiteVO boVO = new PrerequisiteVO();
        boVO.setStrItemKey("boid");
        boVO.setStrItemValue(click_event.getBusinessid());
        prerequisites.add(boVO);
        PrerequisiteVO customerVO = new PrerequisiteVO();
        customerVO.setStrItemKey("customerid");
        customerVO.setStrItemValue(click_event.getCustomerid());
        prerequisites.add(customerVO);
		i.putExtra("prerequisite", prerequisites);
		i.putExtra("createtype", "6");
		i.putExtra("position", orderEventPosition);
		i.putExtra("clickposition", orderItemPosition);
		i.putExtra("itemtype", orderType);
		i.putExtra("isFromWorkItem", "Y");
		startActivityForResult(i, UPDATE_TASK_STATTE);
	}

	/**
	 * Removes duplicate dates first, then for each of the seven cells hides the spot and shows it
	 * again only if that cell's date is in the list. Cells come from the adapter's pointMap under
	 * keys "0" to "6"; a missing cell is skipped.
	 */
	private void updateCalendar(List<String> dateList) {
		ArrayList<String> list = new ArrayList<String>();
		for(String dateString: dateList){
			if(!list.contains(dateString)){
				list.add(dateString);
			}
		}
		Map<String, View> pointMap = dateAdapter.getPointMap();
		LinearLayout dateCell;
		for(int i = 0; i < 7; i++){
			dateCell = (LinearLayout)pointMap.get(String.valueOf(i));
			if(dateCell != null){
				TextView spot = (TextView) dateCell.findViewById(R.id.tv_spot);
				spot.setVisibility(View.GONE);

				if(list.contains(getDateByPosition(i))){
					spot.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Order matters here: the loading dialog exists before the handler that dismisses it,
	 * initCalendar fills the week fields that initView gives to CalendarAdapter, and the week
	 * bounds are read only after initView has created dateAdapter. needRefresh is set so that the
	 * following onResume runs the first load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new LoadingDialog(getActivity());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(getString(R.string.loading));
		dialog.show();
		needRefresh = true;
		initHandler();
		View view = inflater.inflate(R.layout.visit_fragment, null);
		orgid = Constants.getOrgId(getActivity());
		funcList = FuncVO.getFuncList("bottom_bar", getActivity());
		initCalendar();
		initView(view);
		currentWeekStart = getDateByPosition(0);
		currentWeekEnd = getDateByPosition(6);
		dayDate = new String[7];
		for (int i = 0; i < 7; i++) {
			dayDate[i] = getDateByPosition(i);
		}

		// Measured after initView but before any load result can reach the handler, which passes
		// dm to VisitAdapter.
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The host activity's intent can ask for a reload after a schedule was deleted; the extra
		// is not removed here, so each resume reloads while the intent still carries it.
		boolean bIsDelPOPSASchedule = getActivity().getIntent().getBooleanExtra("delPOPSASchedule",false);
		if(bIsDelPOPSASchedule){
			needRefresh = true;
		}

		// Clearing the flag right after the request makes later resumes skip the reload unless
		// something sets the flag again.
		if (needRefresh == true) {
			dialog.show();
			fdp.getVisitData(funInfo, day, currentWeekStart, currentWeekEnd);
			needRefresh = false;
		}

		if(bIsScheduleImageViewsOut){
			bIsScheduleImageViewsOut = false;
		}

		// Sub-type buttons from an earlier fan-out are taken off the root layout and dropped, so
		// the next add click builds them again from fresh data.
		if (subbnsTypeViews != null) {
			for(int i = 0; i < subbnsTypeViews.length; i++){
				rootRelatvieLayout.removeView(subbnsTypeViews[i]);
				subbnsTypeViews[i] = null;
			}
			subbnsTypeViews = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Folds the sub-type buttons back when the fragment leaves the screen.
		turnBackAnimationByClickOther();
	}

	/**
	 * Starts from the current date, unless the host intent came "from" "push" and carries a "date"
	 * in yyyy-MM-dd form. The "from" extra is removed so a later recreation opens on the current
	 * date, and a parse failure keeps the current date.
	 */
	private void initCalendar() {
		Date date = new Date();
		Intent intent = getActivity().getIntent();
		String from = intent.getStringExtra("from");
		if ("push".equals(from)) {
			intent.removeExtra("from");
			try {
				date = new SimpleDateFormat("yyyy-MM-dd").parse(intent
						.getStringExtra("date"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// The "yyyy-M-d" pattern has no zero padding, so splitting on "-" gives plain numbers for
		// parseInt.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		today = new SimpleDateFormat("yyyy-MM-dd").format(date);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		currentYear = year_c;
		currentMonth = month_c;
		currentDay = day_c;
		sc = new SpecialCalendar();
		getCalendar(year_c, month_c);
		week_num = getWeeksOfMonth();
		currentNum = week_num;
		// getWeeksOfMonth has already mapped a dayOfWeek of 0 to 7, and 1 means the month starts
		// in the first column. Otherwise the first row holds 8 - dayOfWeek days. Example:
		// dayOfWeek 3 gives a first row of 5 days; day 12 gives (12 - 5) = 7, divisible by 7, so
		// 7/7 + 1 = row 2; day 13 gives 8/7 + 2 = row 3.
		if (dayOfWeek == 1) {
			week_c = (day_c - 1) / 7 + 1;
		} else {
			if (day_c <= (8 - dayOfWeek)) {
				week_c = 1;
			} else {
				if ((day_c - (8 - dayOfWeek)) % 7 == 0)
					week_c = (day_c - (8 - dayOfWeek)) / 7 + 1;
				else
					week_c = (day_c - (8 - dayOfWeek)) / 7 + 2;
			}

		}

		currentWeek = week_c;
		// If the opening date falls in a last row shared with the next month, the week becomes
		// week 1 of the next month.
		normalizeCurrentWeek();
	}

	private DisplayMetrics dm;
	private CustomerVisitVO click_event;
	private List<CustomerVisitVO> list;
	private VisitAdapter adapter;

	/**
	 * Finds the views, builds the first grid with an adapter for the current week, selects today,
	 * and wires the add button; the two function containers are built last because they need
	 * funInfo, orgid and handler.
	 */
	private void initView(View view) {
		rootRelatvieLayout = (RelativeLayout)view.findViewById(R.id.visit_relativelayout);
		mList = (WALoadListView) view.findViewById(R.id.visit_list);
		nodata = (LinearLayout) view.findViewById(R.id.nodata_panel);
		container = (LinearLayout) view.findViewById(R.id.visit_func_container);
		addVisit = (ImageView) view.findViewById(R.id.list_add);

		tvDate = (TextView) view.findViewById(R.id.tv_date);
		// Title is year plus zero-padded month with localized suffixes; delTvDate then rewrites
		// the English form into "YYYY-MM".
		tvDate.setText(year_c + getString(R.string.year) + formatNumber(String.valueOf(month_c)) + getString(R.string.month));
		delTvDate();
		gestureDetector = new GestureDetector(this);
		flipper1 = (ViewFlipper) view.findViewById(R.id.flipper1);
		dateAdapter = new CalendarAdapter(getActivity(), getResources(),
				currentYear, currentMonth, currentWeek, currentNum,
				selectPostion, currentWeek == 1);
		addGridView();
		dayNumbers = dateAdapter.getDayNumbers();
		day = today;
		dateAdapter.setSelDate(day);
		gridView.setAdapter(dateAdapter);
		gridView.setSelection(selectPostion);
		// The flipper starts with this grid as its only child; onFling adds each new grid and
		// removes the one at index 0.
		flipper1.addView(gridView, 0);
		addVisit.requestFocus();
		addVisit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With sub-type support the first tap asks the server for sub-types, answered as
				// FLAG_POPSASUBBNSTYPE_OK in the handler, and a second tap folds the buttons back;
				// without support it opens TempVisitActivity directly.
				if(bSupportPOPSASchedule){
					if(!bIsScheduleImageViewsOut){
						dialog.show();
						POPSASubBnsTypeProvider provider = new POPSASubBnsTypeProvider((BaseActivity) getActivity(),
								handler);
						provider.getPOPSASubBnsType(orgid, funInfo.getFuncode(), funInfo.getBnstype(), funInfo.getWinid(),"Action",null);
					} else {
						turnBackAnimationByClickOther();
					}
				} else {
					Intent intent = new Intent(getActivity(), TempVisitActivity.class);
					intent.putExtra("funinfo", funInfo);
					startActivityForResult(intent, 0);
				}
			}
		});
		initTopFuncContainer(container);
		initBottomFuncContainer();
	}

	/**
	 * Inflates one fan-out button with the given background and the sub-type's name; tapping it
	 * starts that sub-type's schedule and folds the buttons back.
	 */
	public RelativeLayout createSubBnsItemView(int btnResourceId, final SubBnsTypeVO subBnsType) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.subbnstype_item, null);
		Button subBnsItemButton = (Button)v.findViewById(R.id.subbnstype_item_button);
		subBnsItemButton.setBackgroundResource(btnResourceId);
		subBnsItemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addScheduleBySubbnsType(subBnsType);
				turnBackAnimationByClickOther();
			}
		});
		TextView subBnsItemTextView = (TextView)v.findViewById(R.id.subbnstype_item_textview);
		subBnsItemTextView.setText(subBnsType.getName());
		return (RelativeLayout)v;
	}

	/**
	 * Acts only while the buttons are out; the fold-in animation and the flag reset run 60 ms
	 * later on the handler, so calls within that window each post another fold-in.
	 */
	public void turnBackAnimationByClickOther(){
		if (bIsScheduleImageViewsOut) {
			handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ItemInOutAnimationUtils.createItemsInAnimation(handler, subbnsTypeViews, addVisit);
						ItemInOutAnimationUtils.create45RotateAnimation(addVisit);
						bIsScheduleImageViewsOut = false;
					}
				},
					60l);
		}
	}

	/**
	 * Sub-type code "YWLX1001" opens TempVisitActivity and writes the sub-type id into the shared
	 * funInfo field, where it stays for later requests. Any other code builds a separate FunInfoVO
	 * from the visit function in childList, with template type "1" and an empty object id, and
	 * opens the schedule form through addPOPSAObject.
	 */
	private void addScheduleBySubbnsType(final SubBnsTypeVO subBnsType) {
		if (subBnsType.getCode() != null && subBnsType.getCode().equals("YWLX1001")) {
			Intent intent = new Intent(getActivity(), TempVisitActivity.class);
			funInfo.setSubbnstype(subBnsType.getId());
			intent.putExtra("funinfo", funInfo);
			startActivityForResult(intent, 0);
		} else {
			FunInfoVO funInfo = new FunInfoVO();
			for(FuncVO func : childList){
				if(	func.getCode().equals("CA340011") || func.getCode().equals("CA341006")){
					funInfo.setName(func.getName());
					funInfo.setBnstype(func.getBnstype());
					funInfo.setOrgid(orgid);
					funInfo.setWinid(func.getwInid());
					funInfo.setFuncode(func.getCode());
					funInfo.setSubbnstype(subBnsType.getId());
					funInfo.setTemplateType("1");
					funInfo.setObjId("");
					break;
				}
			}

			addPOPSAObject(subBnsType.getName(), funInfo, false, false);
		}
	}

	/**
	 * A single sub-type skips the buttons and starts at once. Otherwise old buttons are removed,
	 * at most three new ones are made (five sub-types give three buttons), hidden, added to the
	 * root layout, and revealed by the out animation. An empty list leads to no buttons but still
	 * sets the out flag.
	 */
	public void showScheduleSubbnsTypeImageViews(View anchor, SubBnsTypeListVO subBnsTypeList) {
		int count = subBnsTypeList.getList().size();
		if (count == 1) {
			addScheduleBySubbnsType(subBnsTypeList.getList().get(0));
		} else {
			if (subbnsTypeViews != null) {
				for(int i = 0; i < subbnsTypeViews.length; i++){
					rootRelatvieLayout.removeView(subbnsTypeViews[i]);
					subbnsTypeViews[i] = null;
				}
				subbnsTypeViews = null;
			}
			List<SubBnsTypeVO> subBnsTypeVOList = subBnsTypeList.getList();
			count = count > 3 ? 3 : count;
			subbnsTypeViews = new RelativeLayout[count];
			for (int i = 0; i < count; i++) {
				subbnsTypeViews[i] = new RelativeLayout(getActivity());
				final SubBnsTypeVO subBnsType = subBnsTypeVOList.get(i);
				// Only the "YWLX1001" sub-type gets a different button background; all others
				// share one.
				if (subBnsType.getCode() != null && subBnsType.getCode().equals("YWLX1001")) {
					subbnsTypeViews[i] = createSubBnsItemView(R.drawable.list_btn_tem, subBnsType);
				} else {
					subbnsTypeViews[i] = createSubBnsItemView(R.drawable.list_btn_popsa, subBnsType);
				}

				subbnsTypeViews[i].setVisibility(View.GONE);
				rootRelatvieLayout.addView(subbnsTypeViews[i]);
			}
			// Raises the add button above the new buttons, which are added to the same layout
			// after it.
			anchor.bringToFront();
			ItemInOutAnimationUtils.createAnti45RotateAnimation(addVisit);
			ItemInOutAnimationUtils.createItemsOutAnimation(handler, subbnsTypeViews, anchor);
			bIsScheduleImageViewsOut = true;
		}
	}

	/**
	 * funInfo, the function info sent with every visit load, comes from the first childList entry
	 * coded "CA340011" or "CA341006"; if none matches it stays empty. The data provider is created
	 * here with the handler, so initHandler must already have run.
	 */
	private void initBottomFuncContainer() {
		funInfo = new FunInfoVO();
		for(FuncVO func : childList){
			if(	func.getCode().equals("CA340011") || func.getCode().equals("CA341006")){
				funInfo.setName(func.getName());
				funInfo.setBnstype(func.getBnstype());
				funInfo.setFuncode(func.getCode());
				funInfo.setOrgid(orgid);
				funInfo.setWinid(func.getwInid());
				break;
			}
		}
		fdp = new FragmentDataProvider((BaseActivity) getActivity(), handler);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				turnBackAnimationByClickOther();
				clickView = view;
				// The stored index is click position minus one, so the adapter sees a list index
				// one lower than the list position. Clicking position 3 stores 2, and clicking it
				// again clears it, so at most one row is expanded.
				if (showmap.contains(position - 1))
					showmap.clear();
				else {
					showmap.clear();
					showmap.add(position - 1);

				}
				adapter.update(showmap);
				// With that offset, position == list.size() is the last data row; toggling it
				// flips isLastExpand.
				if (position == list.size()) {
					mList.setSelection(position - 1);
					isLastExpand = !isLastExpand;

					// The add button is hidden for an expanded last row only when the list has
					// more rows than the visible span minus two, so on short lists it stays
					// visible.
					if (list.size() > mList.getLastVisiblePosition()
							- mList.getFirstVisiblePosition() - 2) {
						addVisit.setVisibility(isLastExpand ? View.GONE
								: View.VISIBLE);
					}
				} else {
					addVisit.setVisibility(View.VISIBLE);
					isLastExpand = false;

				}
			}
		});
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops with the last row expanded, the add button is hidden only
				// while that row is the last visible one.
				if (scrollState == 0) {// 停止滑动
					if (isLastExpand) {
						int lastVisiblePositon = mList
								.getLastVisiblePosition();
						addVisit.setVisibility(lastVisiblePositon - 1 == list
								.size() ? View.INVISIBLE : View.VISIBLE);
					} else {
						addVisit.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// Loading more is off. A pull-down (onUpRefresh) reloads the same day and week.
		mList.setCanPullUp(false);
		mList.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
			// Pulling in this direction loads nothing and only ends the refresh.
			public void onDownRefresh() {
				mList.onRefreshComplete();
			}

			public void onUpRefresh() {
				fdp.getVisitData(funInfo, day, currentWeekStart, currentWeekEnd);
			}
		});

	}

	/**
	 * Finds the "CA34" entry's children, then adds one equal-width text-and-icon shortcut per
	 * child, except the two visit codes that initBottomFuncContainer uses for funInfo. Only the
	 * first "CA34" entry is used.
	 */
	private void initTopFuncContainer(ViewGroup container) {
		for(FuncVO funcVO: funcList){
			if(funcVO.getCode().equalsIgnoreCase("CA34")){
				childList = funcVO.getChildList();
				break;
			}
		}
		if (childList != null && childList.size() > 0) {
			for (final FuncVO funcVO : childList) {
				if (funcVO.getCode().equals("CA340011") || funcVO.getCode().equals("CA341006")){

				} else {
					Drawable drawable = null;
					// Icons are picked by function code; any code not listed falls back to the
					// plans icon.
					if (funcVO.getCode().equals("CA340007") || funcVO.getCode().equals("CA341004")) {
						drawable = getResources().getDrawable(R.drawable.home_ic_sml_plans);
					} else if (funcVO.getCode().equals("CA340003") || funcVO.getCode().equals("CA341001")) {
						drawable = getResources().getDrawable(R.drawable.home_ic_sml_tasks);
					} else if (funcVO.getCode().equals("CA010008")) {
						drawable = getResources().getDrawable(R.drawable.home_ic_sml_schedules);
					} else if(funcVO.getCode().equals("M04")){
						drawable = getResources().getDrawable(R.drawable.home_ic_sml_trails);
					} else if(funcVO.getCode().equals("M17")){
						drawable = getResources().getDrawable(R.drawable.home_ic_sml_rank);
					} else if (funcVO.getCode().equals("CA340020")) {
						drawable = getResources().getDrawable(R.drawable.home_ic_sml_apply);
					} else {
						drawable = getResources().getDrawable(R.drawable.home_ic_sml_plans);
					}
					TextView t = new TextView(getActivity());
					t.setText(funcVO.getName());
					assert drawable != null;
					drawable.setBounds(0, 0,
							drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					t.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
					t.setCompoundDrawablePadding(10);
					t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					t.setTextColor(Color.BLACK);
					t.setGravity(Gravity.CENTER_HORIZONTAL);
					// Zero width with weight 1 gives every shortcut an equal share of the row; -2
					// is WRAP_CONTENT for the height.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
							-2, 1.0f);
					t.setLayoutParams(params);
					t.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							turnBackAnimationByClickOther();
							dialog.show();
							Intent intent = new Intent();
							intent.setClass(getActivity(), getWorkFuncClass(funcVO, intent));
							startActivity(intent);
							dialog.dismiss();
						}
					});
					container.addView(t);
					if (funcVO.getCode().equals("CA340020")) {
						assistName = funcVO.getName();
					}
				}
			}
		}
	}

	/**
	 * Opens the schedule form with two template actions in this order: the data template request,
	 * then the init-data request, both with the same function info. Request code 10 is not read
	 * back; onActivityResult acts on the result code only.
	 */
	private void addPOPSAObject(String title, FunInfoVO funInfo, boolean bIsEdit, boolean isDelete) {
		TemplateComponentVO templatevo = new TemplateComponentVO();

		TemplateActionVO ta = new TemplateActionVO();
		ta.setActionType("getPOPSAScheduleDataTemplate");
		ta.setObjecttype("Action");
		ta.setFunInfo(funInfo);
		templatevo.addAction(ta);

		TemplateActionVO ia = new TemplateActionVO();
		ia.setFunInfo(funInfo);
		ia.setId("");
		ia.setActionType("getPOPSAScheduleInitData");
		templatevo.addAction(ia);

		Intent intent = new Intent();
		intent.putExtra("templatevo", templatevo);
		intent.putExtra("titleStr", title);
		intent.putExtra("isedit", bIsEdit);
		intent.putExtra("objectType", "10");
		intent.putExtra("objectid", funInfo.getObjId());
		intent.putExtra("isdelete", isDelete);
		// Uses the "CA340020" shortcut's name when initTopFuncContainer found one, otherwise a
		// fixed text.
		intent.putExtra("assistName", "".equals(assistName) ? "协访单" : assistName);
		intent.setClass(getActivity(), VisitScheduleNewFormActivity.class);
		startActivityForResult(intent, 10);
	}

	/**
	 * Maps a shortcut's code to the screen it opens and puts that screen's extras on the given
	 * intent. Each branch rebuilds a FunInfoVO from the first childList entry with the same code.
	 * Codes with no branch open TempActivity with no extras. The extra keys differ in case between
	 * branches ("funinfo" and "funInfo"), and receivers read them by exact key.
	 */
	private Class<?> getWorkFuncClass(FuncVO funcVO, Intent intent) {
		if (funcVO.getCode().equals("CA340007") || funcVO.getCode().equals("CA341004")) {
			FunInfoVO funInfo = new FunInfoVO();
			for(FuncVO func : childList){
				if(	func.getCode().equals("CA340007") || func.getCode().equals("CA341004")){
					funInfo.setName(func.getName());
					funInfo.setBnstype(func.getBnstype());
					funInfo.setFuncode(func.getCode());
					funInfo.setOrgid(orgid);
					funInfo.setWinid(func.getwInid());
					break;
				}
			}
			intent.putExtra("funinfo", funInfo);
			intent.putExtra("daydate", dayDate);
			return WorkPlanActivity.class;

		} else if (funcVO.getCode().equals("CA340003") || funcVO.getCode().equals("CA341001")) {
			FunInfoVO funInfo = new FunInfoVO();
			for(FuncVO func : childList){
				if(	func.getCode().equals("CA340003") || func.getCode().equals("CA341001")){
					funInfo.setBnstype(func.getBnstype());
					funInfo.setFuncode(func.getCode());
					funInfo.setOrgid(orgid);
					funInfo.setWinid(func.getwInid());
					break;
				}
			}
			intent.putExtra("funinfo", funInfo);
			return VisitTaskActivity.class;

		} else if (funcVO.getCode().equals("M17")) {
			FunInfoVO funInfo = new FunInfoVO();
			for(FuncVO func : childList){
				if(	func.getCode().equals("M17")){
					funInfo.setBnstype(func.getBnstype());
					funInfo.setFuncode(func.getCode());
					funInfo.setOrgid(orgid);
					funInfo.setWinid(func.getwInid());
					break;
				}
			}
			intent.putExtra("funinfo", funInfo);
			return VisitRankActivity.class;

		} else if (funcVO.getCode().equals("CA010008")) {
			FunInfoVO funInfo = new FunInfoVO();
			for(FuncVO func : childList){
				if(	func.getCode().equals("CA010008")){
					funInfo.setBnstype(func.getBnstype());
					funInfo.setFuncode(func.getCode());
					funInfo.setOrgid(orgid);
					funInfo.setWinid(func.getwInid());
					funInfo.setName(func.getName());
					break;
				}
			}
			// Both list branches open the same list screen and differ only in the objectType
			// value, "5" here and "9" in the later branch.
			intent.putExtra("objectType", "5");
			intent.putExtra("title", funInfo.getName());
			intent.putExtra("funInfo", funInfo);
			return MajorObjectListActivity.class;
		} else if(funcVO.getCode().equals("M04")){
			FunInfoVO funInfo = new FunInfoVO();
			for(FuncVO func : childList){
				if(	func.getCode().equals("M04")){
					funInfo.setBnstype(func.getBnstype());
					funInfo.setFuncode(func.getCode());
					funInfo.setOrgid(orgid);
					funInfo.setWinid(func.getwInid());
					funInfo.setName(func.getName());
					break;
				}
			}
			intent.putExtra("funInfo", funInfo);
			return ActionTrackActivity.class;
		} else if (funcVO.getCode().equals("CA340020")) {
			FunInfoVO funInfo = new FunInfoVO();
			for(FuncVO func : childList){
				if(	func.getCode().equals("CA340020")){
					funInfo.setBnstype(func.getBnstype());
					funInfo.setFuncode(func.getCode());
					funInfo.setOrgid(orgid);
					funInfo.setWinid(func.getwInid());
					funInfo.setName(func.getName());
					break;
				}
			}
			intent.putExtra("objectType", "9");
			intent.putExtra("title", funInfo.getName());
			intent.putExtra("funInfo", funInfo);
			return MajorObjectListActivity.class;
		}
		return TempActivity.class;
	}

	/**
	 * Sets isLeapyear, daysOfMonth and dayOfWeek for the given month from SpecialCalendar;
	 * getWeeksOfMonth() depends on these being current.
	 */
	private void getCalendar(int year, int month) {
		isLeapyear = sc.isLeapYear(year); // 是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
	}

	// 获取当前月是几周
	private int getWeeksOfMonth() {
		// Leading cells are the columns before day 1. Example: 30 days with dayOfWeek 3 gives 2
		// leading cells, 32 % 7 = 4, so 32/7 + 1 = 5 rows. It also changes dayOfWeek from 0 to 7,
		// and initCalendar depends on that.
		int preMonthRelax = 0;
		dayOfWeek = dayOfWeek == 0 ? 7 : dayOfWeek;
		if (dayOfWeek != 1) {
			preMonthRelax = dayOfWeek - 1;

		}
		if ((daysOfMonth + preMonthRelax) % 7 == 0) {
			weeksOfMonth = (daysOfMonth + preMonthRelax) / 7;
		} else {
			weeksOfMonth = (daysOfMonth + preMonthRelax) / 7 + 1;

		}
		return weeksOfMonth;
	}

	/**
	 * Pads only one-character numbers, so "5" becomes "05" and "12" stays as is.
	 */
	private String formatNumber(String num) {
		if (num.length() == 1)
			return "0" + num;
		return num;
	}

	/**
	 * Creates a new seven-column grid on each call; onFling calls it for every swipe, so listeners
	 * are attached anew each time.
	 */
	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView = new CalendarGridView(getActivity());
		gridView.requestFocus();
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		// A transparent selector keeps the default list highlight off the cells; the adapter marks
		// the selected date itself.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches fold the sub-type buttons and then go to the gesture detector, which
				// returns true only when onFling handled a swipe; otherwise the grid processes the
				// touch, including item clicks.
				turnBackAnimationByClickOther();
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting a cell changes the selected day, the highlight and the title, then
				// reloads visits for that day with the grid's own first and last dates as week
				// bounds.
				selectPostion = position;
				day = getDateByPosition(selectPostion);
				dateAdapter.setSeclection(position);
				dateAdapter.setSelDate(day);
				tvDate.setText(dateAdapter
						.getCurrentYear(selectPostion)
						+ getString(R.string.year)
						+ ((dateAdapter
								.getCurrentMonth(selectPostion)) < 10 ? 0 + ""
								: "")
						+ dateAdapter.getCurrentMonth(selectPostion)
						+ getString(R.string.month));
				delTvDate();
				dateAdapter.notifyDataSetChanged();
				dialog.show();
				fdp.getVisitData(funInfo, day, getDateByPosition(0), getDateByPosition(6));
			}
		});
		gridView.setLayoutParams(params);
	}

	/**
	 * When the string resources give English "Year" and "Month", for example "YYYYYearMMMonth",
	 * the title becomes "YYYY-MM"; other languages are left as they are.
	 */
	private void delTvDate() {
		String tvDateStr = "" + tvDate.getText();
		if (tvDateStr.contains("Year")) {
			String replace = tvDateStr.replace("Year", "-").replace("Month", "");
			tvDate.setText(replace);
		}
	}

	/**
	 * Builds "yyyy-MM-dd" for a cell from the adapter, so cells of a week that crosses a month
	 * edge carry that other month and year.
	 */
	private String getDateByPosition(int position) {
		return dateAdapter
				.getCurrentYear(position)
				+ "-"
				+ formatNumber(String.valueOf(dateAdapter
				.getCurrentMonth(position)))
				+ "-"
				+ formatNumber(dateAdapter.getDayNumbers()[position]);
	}

	/**
	 * Keeps currentWeek in range when it has moved past the month. Past the last row it goes to
	 * week 1 of the next month, wrapping December to January of the next year. On the last row, if
	 * the month's last day is not in column 7, that shared row is shown as week 1 of the next
	 * month. Below 1 it steps back a month.
	 */
	public void normalizeCurrentWeek() {
		if(currentWeek > currentNum){
			if(currentMonth+1<=12){
				currentMonth++;
			}else{
				currentMonth=1;
				currentYear++;
			}
			currentWeek=1;
			currentNum=getWeeksOfMonth(currentYear, currentMonth);
		}else if(currentWeek == currentNum){
			int weekDay = getLastDayOfWeek(currentYear, currentMonth);
			weekDay = weekDay == 0 ? 7 : weekDay;
			if(weekDay != 7){
				if(currentMonth+1<=12){
					currentMonth++;
				}else{
					currentMonth=1;
					currentYear++;
				}
				currentWeek=1;
				currentNum=getWeeksOfMonth(currentYear, currentMonth);
			}
		}else if(currentWeek < 1){
			if(currentMonth-1>=1){
				currentMonth--;
			}else{
				currentMonth=12;
				currentYear--;
			}
			currentNum=getWeeksOfMonth(currentYear,currentMonth);
			// A full last row (isdivide) is shown as that month's last week; a partial last row is
			// the same row as the later month's week 1, so the week before it is shown.
			if(isdivide){
				currentWeek = currentNum;
			}else
				currentWeek = currentNum - 1;
		}

	}

	/**
	 * Same row count as getWeeksOfMonth(), for any month. It also sets isdivide when the days plus
	 * leading cells fill whole rows (e.g. 28 + 0 = 28 gives 4 rows, isdivide true).
	 * normalizeCurrentWeek() reads isdivide right after calling this, so that call order must stay.
	 */
	private int getWeeksOfMonth(int year, int month) {
		// Like getWeeksOfMonth() but for any month, and without touching dayOfWeek. Example: 31
		// days starting in column 6 gives 5 leading cells, 36 % 7 = 1, so 6 rows and isdivide
		// false.
		int preMonthRelax = 0;
		int dayFirst = getWhichDayOfWeek(year, month);
		int days = sc.getDaysOfMonth(sc.isLeapYear(year), month);
		if (dayFirst == 0)
			dayFirst = 7;
		if (dayFirst != 1) {
			if (dayFirst - 1 < 0) {
				preMonthRelax = dayFirst + 6;
			} else {
				preMonthRelax = dayFirst - 1;

			}
		}
			if ((days + preMonthRelax) % 7 == 0) {
				weeksOfMonth = (days + preMonthRelax) / 7;
				isdivide = true;
			} else {
				weeksOfMonth = (days + preMonthRelax) / 7 + 1;
				isdivide = false;
			}
		return weeksOfMonth;
	}
   private int getWhichDayOfWeek(int year,int month){
	   return sc.getWeekdayOfMonth(year, month);
   }
	/**
	 * Weekday of the month's last day, on the same scale as the first-day weekday;
	 * normalizeCurrentWeek treats 0 as 7.
	 */
	private int getLastDayOfWeek(int year, int month) {
		return sc.getWeekDayOfLastMonth(year, month,
				sc.getDaysOfMonth(sc.isLeapYear(year), month));
	}

	/**
	 * A horizontal move of more than 80 px counts as a swipe, and velocity and vertical movement
	 * are ignored. Dragging left shows the next week, dragging right the previous one. Each swipe
	 * builds a new grid and adapter, requests only schedule dates for the spots (the visit list
	 * keeps its day), and updates the week bounds.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int gvFlag = 0;
		boolean flung = false;
		if (e1.getX() - e2.getX() > 80) {

			addGridView();
			int gvFlag_h = 0;
			currentWeek++;
			normalizeCurrentWeek();
			dateAdapter = new CalendarAdapter(getActivity(),
					getResources(), currentYear, currentMonth, currentWeek,
					currentNum, selectPostion, currentWeek == 1);
			dayNumbers = dateAdapter.getDayNumbers();
			// The selected day does not change on a swipe; the adapter highlights it only if it
			// falls in the new week.
			dateAdapter.setSelDate(day);
			gridView.setAdapter(dateAdapter);
			tvDate.setText(dateAdapter
					.getCurrentYear(selectPostion)
					+ getString(R.string.year)
					+ ((dateAdapter
							.getCurrentMonth(selectPostion)) < 10 ? 0
							+ "" : "")
					+ dateAdapter.getCurrentMonth(selectPostion)
					+ getString(R.string.month));
			delTvDate();
			gvFlag_h++;
			// The new grid goes in at index 1, showNext moves to it, and the old grid at index 0
			// is removed, so the flipper keeps one child.
			flipper1.addView(gridView, gvFlag_h);
			fdp.getScheudleDate(funInfo, getDateByPosition(0), getDateByPosition(6));
			currentWeekStart = getDateByPosition(0);
			currentWeekEnd = getDateByPosition(6);
			flipper1.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_left_in));
			flipper1.setOutAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.push_left_out));
			flipper1.showNext();
			flipper1.removeViewAt(0);
			flung = true;

		} else if (e1.getX() - e2.getX() < -80) {

			addGridView();

			currentWeek--;
			normalizeCurrentWeek();

			dateAdapter = new CalendarAdapter(getActivity(),
					getResources(), currentYear, currentMonth, currentWeek,
					currentNum, selectPostion, currentWeek == 1);

			dayNumbers = dateAdapter.getDayNumbers();
			dateAdapter.setSelDate(day);
			gridView.setAdapter(dateAdapter);
			tvDate.setText(dateAdapter
					.getCurrentYear(selectPostion)
					+ getString(R.string.year)
					+ ((dateAdapter
							.getCurrentMonth(selectPostion)) < 10 ? 0
							+ "" : "")
					+ dateAdapter.getCurrentMonth(selectPostion)
					+ getString(R.string.month));
			delTvDate();
			gvFlag++;
			// Also index 1: with two children, showPrevious from index 0 wraps to index 1, so both
			// directions show the new grid and only the animations differ.
			flipper1.addView(gridView, gvFlag);
			fdp.getScheudleDate(funInfo, getDateByPosition(0), getDateByPosition(6));
			currentWeekStart = getDateByPosition(0);
			currentWeekEnd = getDateByPosition(6);
			flipper1.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_right_in));
			flipper1.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_right_out));
			flipper1.showPrevious();

			flipper1.removeViewAt(0);
			flung = true;
		}

		return flung;
	}

	/**
	 * Acts on the result code only. RESULT_OK reloads when there is no data or when the returned
	 * "date", cut to its first ten characters, equals the selected day. UPDATE_TASK_STATTE updates
	 * one work item in the current adapter. Result code 17 always reloads. Each reload runs in the
	 * onResume that follows.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String extra = data.getStringExtra("date");
				if (extra != null && extra.length() > 10) {
					extra = extra.substring(0, 10);
				}
				if (day.equals(extra)) {
					needRefresh = true;
				}
			}else{
				needRefresh = true;
			}

		}
		else if(resultCode == UPDATE_TASK_STATTE)
		{
			if (data != null) {
				int position = data.getIntExtra("position", -1);
				if (-1 != position) {
					adapter.updateWorkItem(data);
				}
			}

		}
		else if(resultCode == 17){
			needRefresh = true;
		}
	}

	/**
	 * Returning false here and from the other gesture callbacks leaves taps and presses to the
	 * grid's own click handling.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Builds the delete request first, then asks for confirmation. Code 119 from SaveProvider
	 * reloads the day and toasts success, and the visit load result dismisses the dialog. Any
	 * other code dismisses the dialog and toasts failure. The host activity must be a
	 * V631BaseActivity for the client id.
	 */
	@Override
	public void delete(FunInfoVO funInfoVO, final String id) {
		final SaveProvider submit = new SaveProvider((BaseActivity) getActivity(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 119:
                        fdp.getVisitData(funInfo, day, currentWeekStart, currentWeekEnd);
                        ToastUtil.toast(getActivity(), getString(R.string.deleteSuccess));
                        break;
                    default:
                        dialog.dismiss();
                        ToastUtil.toast(getActivity(), getString(R.string.delete_f));
                        break;
                }
            }
        }, "WA00049", funInfoVO);
		new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.tip))
				.setMessage("是否删除该日程?")
				.setPositiveButton(getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// The click parameter named dialog hides the field of the same
								// name, so the loading dialog is reached through
								// VisitFragment.this.
								VisitFragment.this.dialog.show(false);

								submit.delete("delete",id, ((V631BaseActivity)getActivity()).getClientId(), V631BaseActivity.getGpsInfo(), "Action");
                            }
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * workItemClick must set orderItemPosition before calling this, because it picks the work
	 * item. An item whose status is not "1" asks for order types, answered as message 300 and
	 * GenDialog. Status "1" opens the existing order, whose id is the value of the "id" parameter;
	 * when several match, the last one wins.
	 */
	@Override
	public void order(CustomerVisitVO visitVO) {
		click_event = visitVO;
		WorkItemVO vo = visitVO.getWorkitem().get(orderItemPosition);
		if(!"1".equals(vo.getStatus())) {
			dialog.show();
			OrderTypeProvider mOrderTypeProvider = new OrderTypeProvider((BaseActivity)getActivity(), handler);
            mOrderTypeProvider.getOrderType(orgid);
		}else {
			String orderid = "";
			try {
				if(vo.getParamitemlist() != null) {
					for (ParamItem i : vo.getParamitemlist()) {
						if (i.getParamid().equals("id")) {
							orderid = i.getParamvalue();
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			FunInfoVO rl_info = new FunInfoVO();
			rl_info.setWinid(vo.getWinid());
			rl_info.setType("3");
			rl_info.setBnstype(vo.getBnstype());
			rl_info.setSubbnstype(vo.getSubbnstype());
			rl_info.setFuncode(vo.getItemcode());
			rl_info.setName(vo.getItemname());
			rl_info.setOrgid(funInfo.getOrgid());
			Intent intent = new Intent();
			intent.putExtra("id",orderid);
			intent.putExtra("orgid",orgid);
			intent.putExtra("funInfo",rl_info);
			intent.putExtra("canCopy", true);
			intent.setClass(getActivity(), OrderDetailActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 加载暂存数据
	 */
	public boolean sendData(Context context, DataItem dataItem, int eventPosition, int position, String itemtype) {

		// Draft data sits under the storage root in a folder named by the target class and then
		// the item key; the main file is named by the key and the optional extra file by the
		// class. Without the main file it returns false and does nothing.
		boolean flag = false;


		String fileName = dataItem.getItemKey();
		String filesName = dataItem.getMateData().getClassname();
		File file = new File(LocalStorageUtil.getRootFiles(context) + "/"
				+ filesName + "/" + fileName, fileName);
		File fileenri = new File(LocalStorageUtil.getRootFiles(context) + "/"
				+ filesName + "/" + fileName, filesName);

		if (!file.exists()) {
			return flag;
		}

		Serializable content = LocalStorageUtil.ReadTxtFile(file);
		Serializable enridata = null;
		if (fileenri.exists()) {
			enridata = LocalStorageUtil.ReadTxtFile(fileenri);
		}

		Class<?> reseverClass = null;
		try {
			// An Activity class is launched with the draft file path and the DataItem. Any other
			// class is created and used as a DataParser given the file content. Any exception on
			// the way is logged and makes the method return false.
			reseverClass = Class.forName(dataItem.getMateData().getClassname());
			Log.d("classname", Activity.class.isAssignableFrom(reseverClass)
					+ "");
			if (Activity.class.isAssignableFrom(reseverClass)) {
				Intent intent = new Intent(context, reseverClass);
				intent.putExtra(LocalStorageUtil.INTENT_PARMAS,
						file.getAbsolutePath());
				intent.putExtra(LocalStorageUtil.INTENT_PARMAS_CALLBACKDATA,
						dataItem);
				intent.putExtra("position", eventPosition);
				intent.putExtra("clickposition", position);
				// Needs the visit list loaded, and eventPosition must be a valid row in it.
				intent.putExtra("cusname", list.get(eventPosition).getCustomername());
				intent.putExtra("itemtype", itemtype);
				intent.putExtra("isFromWorkItem", true);
				intent.putExtra("sub_type", itemtype);
				// The title is used only when the description data has at least three entries.
				if(dataItem.getDescData().size() > 2){
					intent.putExtra("title", dataItem.getDescData().get(2));
				}

		        if (fileenri.exists()) {
					intent.putExtra(LocalStorageUtil.INTENT_PARMAS_ENRI,
							enridata);
				}
				startActivityForResult(intent, 17);
			} else {
				Object o = reseverClass.newInstance();
				o = (DataParser) o;
				((DataParser) o).onReturnData(context, content);
			}
			flag = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * Dispatches one tapped cell of a visit's work-item grid: WorkItemVO cells by item type,
	 * ActionVO cells as edit or delete of the whole event. position indexes the mixed list
	 * alllist, while extras carry the item's index within visitVO's own work items.
	 */
	@Override
	public void workItemClick(final int position, final int eventposition, final GridView workItem,
			List<WorkItemVO> olist, List<Object> alllist,List<ActionVO> scheactionlist,
			final CustomerVisitVO visitVO) {

		turnBackAnimationByClickOther();

		// 一秒内不再响应重复点击
		workItem.setFocusable(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The view is touched only from the UI thread, so the re-enable after the
				// one-second sleep is posted back through the view.
				workItem.post(new Runnable() {
					@Override
					public void run() {
						workItem.setFocusable(true);
					}
				});
			}
		}).start();
		ArrayList<WorkItemVO> delItemList = new ArrayList<WorkItemVO>();
		if(alllist != null && alllist.size() > 0){
			for(WorkItemVO w: olist){
				if(!alllist.contains(w)){
					delItemList.add(w);
				}
			}
			alllist.removeAll(delItemList);
		}
		if (alllist.get(position) instanceof WorkItemVO) {
			final WorkItemVO item = (WorkItemVO) alllist.get(position);
			final String itemtype = item.getItemtype();
			if (itemtype.equals("Signin")
					|| itemtype.equals("Signout")) {
				// Sign-out is refused while any sign-in item of the same visit does not have
				// status "1".
				if (itemtype.equals("Signout")) {
					for (WorkItemVO workItemVO: olist) {
						if("Signin".equals(workItemVO.getItemtype())){
							if(!"1".equals(workItemVO.getStatus())){
								ToastUtil.toast(getActivity(), "请先进行签到！");
								return;
							}
						}
					}
				}
				// Status "1" shows the recorded sign detail and "2" is refused. A future date is
				// refused only while the "signfuture" preference is "N": removing the dashes gives
				// an eight-digit yyyyMMdd number, whose numeric order matches date order. Any
				// other case opens sign-in for a result.
				if ("1".equals(item.getStatus())) {
					Intent intent = new Intent(getActivity(),
							VisitorSignDetailActivity.class);
					intent.putExtra("eventid", visitVO.getEventid());
					intent.putExtra("itemtype", itemtype);
					startActivity(intent);
				} else if ("2".equals(item.getStatus())) {
					ToastUtil.toast(getActivity(),"已过期日期不允许操作");
				} else if ("N".equals(PreferencesUtil.readPreference(getActivity(),"signfuture"))
						&& Integer.parseInt(day.replace("-","")) > Integer.parseInt(new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date()).replace("-",""))) {
					//如果所选日期大于今天，则为未来
					ToastUtil.toast(getActivity(),"未来日期不允许签到");
				} else {
					Intent intent = new Intent(getActivity(),
							SignInActivity.class);

					intent.putExtra("position", eventposition);
					intent.putExtra("clickposition", visitVO.getWorkitem().indexOf(item));
					intent.putExtra("itemtype", itemtype);
					intent.putExtra("eventid", visitVO.getEventid());
					intent.putExtra("customerid", visitVO.getCustomerid());
					intent.putExtra("funinfo", funInfo);
					intent.putExtra("name", visitVO.getCustomername());
					intent.putExtra("gpsinfo", (Serializable)visitVO.getGpsinfo());
					startActivityForResult(intent, 0);
				}
			}
			else if(itemtype.equals("VisitAction")) {
				// Status "-1" items do nothing; "1" opens the saved record, and anything else
				// first looks for a cached draft keyed eventid_itemtype_itemcode.
				if(!item.getStatus().equals("-1")) {
					Intent intent;
					if (item.getStatus().equals("1")) {
						intent = new Intent(getActivity(), VisitDetailActivity.class);
						intent.putExtra("detailaction", "getVisitorRecordDetail");
						intent.putExtra("type", itemtype);
					} else {
						Map<String, List<DataItem>> mapData = LocalStorageUtil.getDataFromCache(getActivity());
						List<DataItem> list = mapData.get("wa.android.libs.commonform.activity.VisitRecordActivity");
						if (list == null) {
							list = new ArrayList<DataItem>();
						}
						for (final DataItem d : list) {
							String key = d.getItemKey();
							if (key.equals(visitVO.getEventid() + "_" + itemtype + "_" + item.getItemcode())) {
								// The button labelled "sure" resumes the draft through sendData,
								// and the one labelled "cancel" opens an empty record form; return
								// stops the fresh form below from opening as well.
								new android.app.AlertDialog.Builder(getActivity())
										.setTitle(getString(R.string.tip))
										.setMessage(
												getString(R.string.have_temp_is_continue))
										.setNegativeButton(
												getString(R.string.sure),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														sendData(getActivity(),
																d, eventposition, visitVO.getWorkitem().indexOf(item), itemtype);

													}
												}).setPositiveButton(getString(R.string.cancel),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
																		int which) {
														dialog.dismiss();
														Intent intent = new Intent(getActivity(), VisitRecordActivity.class);
														intent.putExtra("tempsave", true);
														intent.putExtra("name", visitVO.getCustomername());
														FunInfoVO infoVO = new FunInfoVO();
														infoVO.setBnstype(item.getBnstype());
														infoVO.setFuncode(item.getItemcode());
														infoVO.setId(funInfo.getObjId());
														infoVO.setName(funInfo.getName());
														infoVO.setOrgid(funInfo.getOrgid());
														infoVO.setSubbnstype(item.getSubbnstype());
														infoVO.setType(funInfo.getTemplateType());
														infoVO.setWinid(item.getWind());
														intent.putExtra("funinfo", infoVO);
														intent.putExtra("position", eventposition);
														intent.putExtra("clickposition", visitVO.getWorkitem().indexOf(item));
														intent.putExtra("billid", visitVO.getEventid());
														intent.putExtra("id", visitVO.getEventid());
														intent.putExtra("cusname", visitVO.getCustomername());
														intent.putExtra("title", item.getItemname());
														intent.putExtra("objectname", itemtype);
														startActivityForResult(intent, 17);
													}
												}).show();
								return;
							}
						}
						intent = new Intent(getActivity(), VisitRecordActivity.class);
						intent.putExtra("tempsave", true);
					}
					intent.putExtra("name", visitVO.getCustomername());
					FunInfoVO infoVO = new FunInfoVO();
					infoVO.setBnstype(item.getBnstype());
					infoVO.setFuncode(item.getItemcode());
					infoVO.setId(funInfo.getObjId());
					infoVO.setName(funInfo.getName());
					infoVO.setOrgid(funInfo.getOrgid());
					infoVO.setSubbnstype(item.getSubbnstype());
					infoVO.setType(funInfo.getTemplateType());
					infoVO.setWinid(item.getWind());
					intent.putExtra("funinfo", infoVO);
					intent.putExtra("billid", visitVO.getEventid());
					intent.putExtra("id", visitVO.getEventid());
					/*
					 * 详情页传递参数
					 * */
					intent.putExtra("position", eventposition);
					intent.putExtra("cusname", visitVO.getCustomername());
					intent.putExtra("clickposition", visitVO.getWorkitem().indexOf(item));
					 intent.putExtra("title", item.getItemname());
					intent.putExtra("objectname", itemtype);
					startActivityForResult(intent, 17);
				}
			} else if (itemtype.equals("CustomerDetail")) {
				FunInfoVO fun = new FunInfoVO();
				fun.setWinid(item.getWind());
				fun.setBnstype(item.getBnstype());
				fun.setSubbnstype(item.getSubbnstype());
				fun.setFuncode(item.getItemcode());
				fun.setName(item.getItemname());
				fun.setOrgid(funInfo.getOrgid());
				// The later setWinid wins, so the detail gets the fragment's window id rather than
				// the item's.
				fun.setWinid(funInfo.getWinid());
				fun.setObjId(visitVO.getCustomerid());
				ArrayList<FunInfoVO> funInfoList = new ArrayList<FunInfoVO>();
				funInfoList.add(fun);

				Intent intent = new Intent();
				intent.putExtra("funinfo", funInfoList);
				intent.putExtra("isFunl", false);
				intent.putExtra("id", visitVO.getCustomerid());
				intent.putExtra("corpName", visitVO.getCustomername());
				intent.putExtra("actiontype",new String[] {"getCustomerObjectDetail",
						"getCustomerRelateObjectList" });
				intent.putExtra("objectType", "1");
				intent.putExtra("isFromMajor", false);
				intent.putExtra("isrelateditem", true);
				String itemname = item.getItemname();
				// The title drops the last two characters of the item name, so a name shorter than
				// two characters makes substring throw.
				intent.putExtra("titleStr", itemname.substring(0, itemname.length() - 2));
				intent.setClass(getActivity(),
						CustomerDetailActivity.class);
				getActivity().startActivity(intent);
			} else if (itemtype.equals("BusinessDetail")) {//商机详情
				FunInfoVO fun = new FunInfoVO();
				fun.setWinid(item.getWind());
				fun.setBnstype(item.getBnstype());
				fun.setSubbnstype(item.getSubbnstype());
				fun.setFuncode(item.getItemcode());
				fun.setName(item.getItemname());
				ArrayList<FunInfoVO> funInfoList = new ArrayList<FunInfoVO>();
				funInfoList.add(fun);

				Intent intent = new Intent();
				intent.putExtra("funinfo", funInfoList);
				intent.putExtra("isFunl", false);
				intent.putExtra("id", visitVO.getBusinessid());
				intent.putExtra("actiontype", new String[] {"getBOObjectDetail", "getBORelateObjectList" });
				intent.putExtra("objectType", "4");
				intent.putExtra("isFromMajor", false);
				String itemname = item.getItemname();
				intent.putExtra("titleStr", itemname.substring(0, itemname.length() - 2));
				intent.setClass(getActivity(), BODetailActivity.class);
				getActivity().startActivity(intent);
			}
			else if (itemtype.equals("Contact")) {// 联系人
				// Each item type maps to a fixed type string that start() passes on as the form's
				// "type" extra; "CForm" and "CompeteOrder" share one.
				start("3",visitVO,item,itemtype,eventposition,position);
			} else if (itemtype.equals("BNSOportunity")) {// 商机
				start("4",visitVO,item,itemtype,eventposition,position);
			} else if (itemtype.equals("ReceiptOrder")) {// 回款
				start("8",visitVO,item,itemtype,eventposition,position);
			} else if (itemtype.equals("CForm")) {
				start("6",visitVO,item,itemtype,eventposition,position);
			} else if (itemtype.equals("SaleOrder")
					|| itemtype.equals("SalesOrder")) {// 订单
				// Stores the positions before order(), which reads orderItemPosition at once, and
				// startAddActivity reads them later.
				orderEventPosition = eventposition;
				// 条目
				orderItemPosition = visitVO.getWorkitem().indexOf(item);
				orderType = itemtype;
				order(visitVO);
			} else if (itemtype.equals("Action")) {// 活动

				start("5",visitVO,item,itemtype,eventposition,position);
            } else if (itemtype.equals("CompeteOrder")) {

                start("6",visitVO,item,itemtype,eventposition,position);
            } else if (itemtype.equals("CustomerEquipment")) {
                start("12",visitVO,item,itemtype,eventposition,position);
            } else if (itemtype.equals("AccountAsset")) {
                start("14",visitVO,item,itemtype,eventposition,position);
            } else if (itemtype.equals("redirecturl")) {
                WorkItemVO workItemVO = item;
                String url = getParamValueById(workItemVO.getParamitemlist(), "url");
				// An "h5+" url opens the H5 page: exactly "h5+" looks up the page whose code is
				// the "code" parameter, and "h5+:http..." drops its four-character prefix to keep
				// the http address. Any other "h5+" form starts the page with no url. Everything
				// else opens the web view.
				if(url.trim().startsWith("h5+")){
					Intent intent = new Intent(getActivity(), Html5Activity.class);
					if(url.trim().equals("h5+")){
						url = getParamValueById(workItemVO.getParamitemlist(), "code");
						intent.putExtra("url", JSPagesManager.getInstance(getActivity().getApplicationContext()).getUrl(url));
					}else if(url.startsWith("h5+:http")){
						intent.putExtra("url", url.substring(4));
					}
					startActivity(intent);

				}else{
					Intent webIntent = new Intent(getActivity(), WAWebViewActivity.class);
					webIntent.putExtra("url", url);
					List<ParamItem> paramItems = workItemVO.getParamitemlist();
					if(paramItems != null){
						for(ParamItem paramItem: paramItems){
							// The web view options are matched on getId and getValue, not on the
							// paramid and paramvalue that getParamValueById uses.
							if("url_cache".equals(paramItem.getId())) {
								webIntent.putExtra("url_cache", paramItem.getValue());
							}else if("url_cookie".equals(paramItem.getId())) {
								webIntent.putExtra("url_cookie", paramItem.getValue());
							}else if("url_navbar".equals(paramItem.getId())) {
								webIntent.putExtra("url_navbar", paramItem.getValue());
							}else if("url_title".equals(paramItem.getId())) {
								webIntent.putExtra("url_title", paramItem.getValue());
							}else if("url_leftbtn".equals(paramItem.getId())) {
								webIntent.putExtra("url_leftbtn", paramItem.getValue());
							}
						}
					}
					startActivity(webIntent);
				}
			}
		} else if (alllist.get(position) instanceof ActionVO) {
			String type = ((ActionVO) alllist.get(position)).getType();
			// Edit opens the event form with delete allowed only when the visit's schedule actions
			// include "delete"; delete goes through delete(), which asks for confirmation.
			if ("edit".equals(type)) {
				Intent intent = new Intent(getActivity(),
						VisitTaskCommonFormActivity.class);
				FunInfoVO infoVO = new FunInfoVO();
				infoVO.setBnstype(funInfo.getBnstype());
				infoVO.setFuncode(funInfo.getFuncode());
				infoVO.setId(visitVO.getEventid());
				infoVO.setName(funInfo.getName());
				infoVO.setOrgid(funInfo.getOrgid());
				infoVO.setSubbnstype(funInfo.getSubbnstype());
				infoVO.setType("2");
				infoVO.setWinid(funInfo.getWinid());
				intent.putExtra("funinfo", infoVO);
				intent.putExtra("id", visitVO.getEventid());
				boolean isdelete = false;
				if(scheactionlist != null && scheactionlist.size() > 0){
					for(ActionVO vo : scheactionlist){
						if("delete".equals(vo.getType())){
							isdelete = true;
						}
					}
				}
				boolean isedit = true;
				intent.putExtra("isdelete", isdelete);
				intent.putExtra("isedit", isedit);
				startActivityForResult(intent, 17);
			}else if ("delete".equals(type)) {
				FunInfoVO infoVO = new FunInfoVO();
				infoVO.setBnstype(funInfo.getBnstype());
				infoVO.setFuncode(funInfo.getFuncode());
				infoVO.setId(visitVO.getEventid());
				infoVO.setName(funInfo.getName());
				infoVO.setOrgid(funInfo.getOrgid());
				infoVO.setSubbnstype(funInfo.getSubbnstype());
				infoVO.setType(funInfo.getTemplateType());
				infoVO.setWinid(funInfo.getWinid());
				delete(infoVO, visitVO.getEventid());
			}
		}
	}

	/**
	 * Returns the value of the first parameter with that id, or "" when none matches; the list
	 * itself must not be null.
	 */
	private String getParamValueById(List<ParamItem> paramitemlist, String paramid) {
		for (ParamItem paramItem : paramitemlist) {
			if (paramid.equals(paramItem.getParamid())) {
				return paramItem.getParamvalue();
			}
		}
		return "";
	}

	/**
	 * Opens the schedule detail for the visit function from childList, allowing edit or delete
	 * only when the visit's schedule actions list them. The second action type is left empty, and
	 * the screen is started without a result.
	 */
	@Override
	public void ItemClickForDetail(CustomerVisitVO visitVO) {

		turnBackAnimationByClickOther();

		ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();

		FunInfoVO funInfo = new FunInfoVO();
		for(FuncVO func : childList){
			if(	func.getCode().equals("CA340011") || func.getCode().equals("CA341006")){
				funInfo.setName(func.getName());
				funInfo.setBnstype(func.getBnstype());
				funInfo.setOrgid(orgid);
				funInfo.setWinid(func.getwInid());
				funInfo.setFuncode(func.getCode());
				break;
			}
		}
		boolean bIsEdit = false;
		boolean bIsDelete = false;
		List<ActionVO> scheactionlist = visitVO.getScheactionlist();
		if(scheactionlist != null && scheactionlist.size() > 0){
			for(ActionVO scheaction : scheactionlist){
				String type = scheaction.getType();
				if ("delete".equals(type)) {
					bIsDelete = true;
				} else if ("edit".equals(type)) {
					bIsEdit = true;
				}
			}
		}
		funinfoList.add(funInfo);
		String[] actiontypes = new String[2];
		actiontypes[0] = "getPOPSAScheduleDetail";
		actiontypes[1] = "";
		Intent intent = new Intent();
		intent.putExtra("name", getString(R.string.detail));
		intent.putExtra("funinfo", (Serializable) funinfoList);
		intent.putExtra("titleStr", getString(R.string.schedulemodule));
		intent.putExtra("type", "Action");
		intent.putExtra("objectType", "5");
		intent.putExtra("id", visitVO.getEventid());
		intent.putExtra("actiontype", actiontypes);
		intent.putExtra("isedit", bIsEdit);
		intent.putExtra("isdelete", bIsDelete);
		intent.setClass(getActivity(), NewActionDetailActivity.class);
		startActivity(intent);

	}

	/**
	 * For items not yet done (status other than "1"), a cached draft is looked up before opening a
	 * new form. Action items search the Constants.groupRod group and others the work-item form
	 * group, under one of two key forms, e.g. eventid_itemtype_itemcode or
	 * eventid_-1_5_itemcode_bnstype_subbnstype with null types as "". Done items open their detail
	 * for result 17.
	 */
	private void start(final String num, final CustomerVisitVO visitVO, final WorkItemVO item, final String itemtype, final int eventPosition, final int position) {
		if(!item.getStatus().equals("1")){
			Map<String, List<DataItem>> mapData = LocalStorageUtil.getDataFromCache(getActivity());
			List<DataItem> list;
			if(itemtype.equals("Action")){
				list = mapData.get(Constants.groupRod);
			}else{
				list = mapData.get("wa.android.libs.commonform.activity.WorkItemCommonFormActivity");
			}
			if(list == null) {
				list = new ArrayList<DataItem>();
			}
			for (final DataItem d : list) {
				String key = d.getItemKey();
				if (key.equals(visitVO.getEventid() + "_" + itemtype+"_"+item.getItemcode())
						|| key.equals(visitVO.getEventid()+"_" + "-1_5_" + item.getItemcode() + "_" + (item.getBnstype()==null ? "" : item.getBnstype())
						+"_" + (item.getSubbnstype()==null ? "" : item.getSubbnstype()))) {

					// As in workItemClick, "sure" resumes the draft and "cancel" opens a new form;
					// return keeps the fresh form from opening as well.
					new AlertDialog.Builder(getActivity())
							.setTitle(getString(R.string.tip))
							.setMessage(getString(R.string.have_temp_is_continue))
							.setNegativeButton(getString(R.string.sure),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											sendData(getActivity(), d, eventPosition, visitVO.getWorkitem().indexOf(item), itemtype);
										}
									})
							.setPositiveButton(getString(R.string.cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											normalJumpPage(num, visitVO, item, itemtype, item, eventPosition, position);
										}
									}).show();
					return;
				}
			}
			normalJumpPage(num, visitVO, item, itemtype, item, eventPosition, position);
		}else{
			Intent intent = new Intent(getActivity(),
					VisitDetailActivity.class);
			intent.putExtra("detailaction", "getWorkItemDetail");
			intent.putExtra("isvisit", false);
			intent.putExtra("title", item.getItemname());
			String sub_id = "";
			String funcode = "";
			try {
				if (item.getParamitemlist() != null) {
					// sub_id and funcode come from the "id" and "funcode" parameters; a failure
					// while reading them leaves both as "".
					for (ParamItem i : item.getParamitemlist()) {
						if (i.getParamid().equals("id")) {
							sub_id = i.getParamvalue();
						} else if (i.getParamid().equals("funcode")) {
							funcode = i.getParamvalue();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("sub_id", sub_id);
			intent.putExtra("funcode", funcode);
			intent.putExtra("id", visitVO.getEventid());
			intent.putExtra("billid", visitVO.getEventid());
			intent.putExtra("type", itemtype);
			intent.putExtra("sub_type", itemtype);
			FunInfoVO rl_info = new FunInfoVO();
			rl_info.setWinid(item.getWinid());
			rl_info.setType("3");
			rl_info.setBnstype(item.getBnstype());
			rl_info.setSubbnstype(item.getSubbnstype());
			rl_info.setFuncode(item.getItemcode());
			rl_info.setName(item.getItemname());
			rl_info.setOrgid(funInfo.getOrgid());
			intent.putExtra("funinfo", rl_info);
			startActivityForResult(intent, 17);
		}
	}

	/**
	 * Action items open the related-object screen with two template actions, the template request
	 * then init data, built around the item's function info. Other types open the work-item form
	 * with the event's function info and the item's function info. start passes the same object as
	 * item and workItemVO.
	 */
	private void normalJumpPage(String num, CustomerVisitVO visitVO, WorkItemVO item, String itemtype, WorkItemVO workItemVO, int eventPosition ,int position) {
		Intent intent;
		if (itemtype.equals("Action")) {

		TemplateComponentVO templatevo = new TemplateComponentVO();
			TemplateActionVO ta = new TemplateActionVO();
			ta.setActionType("getTemplate");
			ta.setObjecttype("Action");
			FunInfoVO infoVO = new FunInfoVO();
			infoVO.setBnstype(funInfo.getBnstype());
			infoVO.setFuncode(funInfo.getFuncode());
			infoVO.setObjId(visitVO.getEventid());
			infoVO.setName(funInfo.getName());
			infoVO.setOrgid(funInfo.getOrgid());
			infoVO.setSubbnstype(funInfo.getSubbnstype());
			infoVO.setTemplateType("3");
			infoVO.setWinid(funInfo.getWinid());
			TemplateActionVO ia = new TemplateActionVO();
			ia.setFunInfo(infoVO);
			ia.setId("");
			ia.setActionType("getWorkItemInitData");
			FunInfoVO rl_info = new FunInfoVO();
			rl_info.setWinid(item.getWinid());
			rl_info.setBnstype(item.getBnstype());
			rl_info.setSubbnstype(item.getSubbnstype());
			rl_info.setFuncode(item.getItemcode());
			rl_info.setName(item.getItemname());
			rl_info.setOrgid(funInfo.getOrgid());
			try {
				ia.setNextInfo(rl_info);
				ia.getNextInfo().setTemplateType("3");
				ia.getNextInfo().setOrgid(Constants.getOrgId(getActivity()));
				ia.getNextInfo().setSubbnstype(item.getSubbnstype());
			} catch (Exception e) {
				ia.setNextInfo(rl_info);
				e.printStackTrace();
			}
			// The template request uses the item-based info set as nextInfo above, not the
			// event-based infoVO.
			ta.setFunInfo(ia.getNextInfo());
			templatevo.addAction(ta);
			templatevo.addAction(ia);

			intent = new Intent();
		intent.putExtra("templatevo", templatevo);
		intent.putExtra("isedit", false);
		intent.putExtra("objectType", "5");
		intent.putExtra("objectid", "");
		intent.putExtra("mainid", visitVO.getEventid());
		intent.putExtra("clicksubtype", "Action");
		intent.putExtra("mainObjType", "-1");
		intent.putExtra("corpName",visitVO.getCustomername());
			try {
				intent.putExtra("title",visitVO.getCustomername());
			}catch (Exception e){}

		intent.putExtra("position", eventPosition);
			/*
			* 详情页传递参数
			* */
			intent.putExtra("clickposition", visitVO.getWorkitem().indexOf(item));
			intent.putExtra("itemtype", itemtype);
			intent.putExtra("isFromWorkItem", true);
			intent.setClass(getActivity(), RelatedNewMajorObjectActivity.class);
        } else {
			intent = new Intent(getActivity(), WorkItemCommonFormActivity.class);
			/*
		 * 详情页传递参数
		 * */

			intent.putExtra("position", eventPosition);
			intent.putExtra("clickposition", visitVO.getWorkitem().indexOf(item));
			intent.putExtra("itemtype", itemtype);
			intent.putExtra("cusname", visitVO.getCustomername());
			intent.putExtra("title", workItemVO.getItemname());
			intent.putExtra("name", item.getItemname());
			FunInfoVO infoVO = new FunInfoVO();
			infoVO.setBnstype(funInfo.getBnstype());
			infoVO.setFuncode(funInfo.getFuncode());
			infoVO.setId(visitVO.getEventid());
			infoVO.setName(funInfo.getName());
			infoVO.setOrgid(funInfo.getOrgid());
			infoVO.setSubbnstype(funInfo.getSubbnstype());
			infoVO.setType("3");
			infoVO.setWinid(funInfo.getWinid());

			intent.putExtra("rl_funinfo", infoVO);
			intent.putExtra("id", visitVO.getEventid());
			intent.putExtra("billid", visitVO.getEventid());
			intent.putExtra("type", num);
			intent.putExtra("sub_type", itemtype);
			intent.putExtra("objectname", itemtype);
			FunInfoVO rl_info = new FunInfoVO();
			rl_info.setWinid(item.getWinid());
			rl_info.setType("3");
			rl_info.setBnstype(item.getBnstype());
			rl_info.setSubbnstype(item.getSubbnstype());
			rl_info.setFuncode(item.getItemcode());
			rl_info.setName(item.getItemname());
			rl_info.setOrgid(funInfo.getOrgid());
			intent.putExtra("funinfo", rl_info);
		}
		// Request code 17 is not read back; a result code of 17 from these screens is what
		// triggers the reload in onActivityResult.
		startActivityForResult(intent, 17);
	}
}

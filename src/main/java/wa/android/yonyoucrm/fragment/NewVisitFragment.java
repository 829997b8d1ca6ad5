/*
 * Shows a one-week calendar strip above a list of the selected day's customer visits, lets the
 * user swipe between weeks, and opens a different screen for each task card of an expanded visit.
 * Requests go through DayEventListProvider and OrderTypeProvider, and their replies arrive as
 * messages on the one Handler built in initHandler. Its cases fill the status counters, the visit
 * list, the dots on calendar days and the task cards. The week on screen is tracked by
 * currentYear, currentMonth, currentWeek and currentNum; onFling moves them and
 * normalizeCurrentWeek keeps them inside a month, while day holds the selected date used for every
 * list reload. The static needRefresh flag, set here and settable from outside because it is
 * public, makes onResume reload both the list and the week's marked dates.
 */
package wa.android.yonyoucrm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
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
import wa.android.crm.actiontrack.ActionTrackActivity;
import wa.android.crm.agentorder.activity.AgentOrderEditActivity;
import wa.android.crm.agentorder.activity.OrderDetailActivity;
import wa.android.crm.agentorder.data.OrderBnsTypeVO;
import wa.android.crm.agentorder.data.PrerequisiteVO;
import wa.android.crm.agentorder.dataprovider.OrderTypeProvider;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.customer.activity.CustomerDetailActivity;
import wa.android.crm.object.activity.MajorObjectListActivity;
import wa.android.crm.object.activity.SubROActivity;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.opportunity.activity.BODetailActivity;
import wa.android.crm.relatedobject.activity.RelatedNewMajorObjectActivity;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.DataParser;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.webview.WAWebViewActivity;
import wa.android.signin.activity.SignInActivity;
import wa.android.visittask.activity.VisitTaskActivity;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.EventDetailActivity;
import wa.android.yonyoucrm.activity.NewCustomerListActivity;
import wa.android.yonyoucrm.activity.TempActivity;
import wa.android.yonyoucrm.activity.VisitRankActivity;
import wa.android.yonyoucrm.activity.VisitorSignDetailActivity;
import wa.android.yonyoucrm.activity.WorkWeekPlanActivity;
import wa.android.yonyoucrm.adapter.NewCalendarAdapter;
import wa.android.yonyoucrm.adapter.NewVisitAdapter;
import wa.android.yonyoucrm.dataprovider.DayEventListProvider;
import wa.android.yonyoucrm.h5.activity.Html5Activity;
import wa.android.yonyoucrm.h5.manager.JSPagesManager;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.BottomDialogFragment;
import wa.android.yonyoucrm.view.CalendarGridView;
import wa.android.yonyoucrm.view.SpecialCalendar;
import wa.android.yonyoucrm.view.WALoadListView;
import wa.android.yonyoucrm.visitrecord.VisitDetailActivity;
import wa.android.yonyoucrm.visittrack.activity.VisitTrackActivity;
import wa.android.yonyoucrm.vo.GpsInfoVO;
import wa.android.yonyoucrm.vo.NewCustomerVisitVO;
import wa.android.yonyoucrm.vo.NewEventListVO;
import wa.android.yonyoucrm.vo.TaskCardListVO;
import wa.android.yonyoucrm.vo.TaskCardVO;
import wa.android.yonyoucrm.vo.ToTalInfoVO;

public class NewVisitFragment extends Fragment implements
		GestureDetector.OnGestureListener, NewVisitAdapter.Callback, BottomDialogFragment.Callback {

	/**
	 * msg.what values the handler switches on to route each provider reply; -10, 3 and
	 * OrderTypeProvider.ACTION_OK are handled there as well.
	 */
	public static final int VISIT_DATE_LIST_OK = 0;
	public static final int SCHEDULE_DATE_LIST_OK = 1;
	public static final int TASK_CARD_LIST_OK = 2;
	public static final int REQUEST_FAILED = -1;
	/**
	 * Shown before requests and dismissed by the handler when a reply arrives; case 3 dismisses it
	 * only when the message carries an object.
	 */
	private LoadingDialog dialog;

	private ArrayList<String> dateList;
  private String orgid;
	/**
	 * Empty list the adapter is constructed with; visit data arrives later through adapter.setList
	 * rather than through this list.
	 */
	private List<NewCustomerVisitVO> alllist = new ArrayList<NewCustomerVisitVO>();
	private Handler handler;
	private NewVisitAdapter adapter;
	private NewCalendarAdapter dateAdapter;
	private WALoadListView mList;
	private ViewFlipper flipper1 = null;
	/**
	 * When true, the next onResume reloads the day's visits and the week's marked dates, then
	 * clears it.
	 */
	public static boolean needRefresh = false;
	private RelativeLayout rootRelatvieLayout;
	private LinearLayout nodata;
  private Button addVisit;
	private DayEventListProvider fdp;

	private  OrderBnsTypeVO ordertype;
	private TextView tvDate,excnum,donenum,undonenum;
	/**
	 * year_c, month_c and day_c are the starting date split into numbers; week_c is that date's
	 * week index inside its month.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private int week_c = 0;
  private int week_num=0;
  /**
   * The week on screen: currentWeek is its index within currentMonth of currentYear, and
   * currentNum is how many weeks that month spans.
   */
  private int currentNum;
  private int currentWeek;
  private int currentYear;
  private int currentMonth;
  private String currentDate="";
  private DisplayMetrics dm;
  private String day = "";
  private String today="";
	private List<ParamItem> paramItemList = new ArrayList<ParamItem>();
	private ArrayList<FuncVO> funcList;
	private ArrayList<FuncVO> childList;
	private CalendarGridView gridView = null;
	private GestureDetector gestureDetector = null;
	/**
	 * Set by getWeeksOfMonth(int, int): true when the month's leading days plus its days fill
	 * whole weeks, so its last week ends on column 7.
	 */
	private boolean isdivide;
	/**
	 * Adapter index of the expanded visit, or -1 when none is expanded; it is the list view
	 * position minus one.
	 */
	private int selectedPosition = -1;
	/**
	 * onResume removes every view held here from the root layout and then drops the array.
	 */
	private RelativeLayout[] subbnsTypeViews=null;
	/**
	 * The day's visits from the latest VISIT_DATE_LIST_OK reply; it stays null until the first
	 * reply.
	 */
	private List<NewCustomerVisitVO> list;
	private String assistName="";
	private String eventId="";
	private String customerId="";
	private List<TaskCardVO> taskCardVOList = new ArrayList<TaskCardVO>();
	private FunInfoVO funInfo;
	/**
	 * Counter labels from the server totals and their counts as strings; the counts start at "0"
	 * and updatenum recomputes them from local statuses.
	 */
	private String undonetext="",donetext="",excetext="";
	private String undonenumber="0",donenumber="0",excenumber="0";
	/**
	 * Kept by order() so that startAddActivity, which runs only after the asynchronous order-type
	 * reply and maybe a choice dialog, still knows the visit and card.
	 */
	private NewCustomerVisitVO click_event;
	private TaskCardVO click_card;
	/**
	 * Set to "SaleOrder" just before order() and passed on as the itemtype extra of the new order.
	 */
	private String orderType;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new LoadingDialog(getActivity());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(getString(R.string.loading));
		dialog.show();
		// onResume runs after view creation, so this makes the first resume load the day's visits
		// and the week's dots.
		needRefresh = true;
		initHandler();
		selectedPosition = -1;
		View view = inflater.inflate(R.layout.newvisit_fragment, null);
    orgid=Constants.getOrgId(getActivity());
    funcList= FuncVO.getFuncList("bottom_bar", getActivity());
		// initCalendar must run first: initView reads year_c, month_c and the current* week fields
		// to build the header and the calendar adapter.
		initCalendar();
		initView(view);
		// The seven yyyy-MM-dd dates of the week first shown, read through dateAdapter, which
		// initView has just built; getWorkFuncClass passes them to the week plan screen.
		dayDate = new String[7];
		for(int i=0;i<7;i++){
			dayDate[i]=getDateByPosition(i);
		}
		dm = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return view;
	}

	private boolean isLastExpand=false;
	private String[] dayDate;
	
	private void initView(View view) {
		rootRelatvieLayout=(RelativeLayout)view.findViewById(R.id.visit_relativelayout);
		excnum=(TextView)view.findViewById(R.id.excnum);
		donenum=(TextView)view.findViewById(R.id.donenum);
		undonenum=(TextView)view.findViewById(R.id.undonenum);
		mList = (WALoadListView) view.findViewById(R.id.visit_list);
		adapter = new NewVisitAdapter(this, getActivity(), alllist, dm,
				funInfo);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Tapping the expanded row collapses it; tapping another row selects it and asks
				// for its task cards, whose reply applies selectedPosition to the adapter.
				if(selectedPosition==position-1){
					selectedPosition=-1;
					adapter.setSelectedItem(selectedPosition);
					adapter.notifyDataSetInvalidated();
				} else {
					selectedPosition=position-1;
					NewCustomerVisitVO dayEvent = (NewCustomerVisitVO) adapter.getItem(position-1);
					eventId=dayEvent.getEventid();
					customerId=dayEvent.getCustomerid();
					DayEventListProvider dep =new DayEventListProvider((BaseActivity)getActivity(),handler, 100);
					dep.getTaskCardList(funInfo, eventId, customerId, null);
				}

					// When the tapped row is the last visit (position equals list.size()) and its
					// status is not "3", it scrolls there and toggles isLastExpand. The add button
					// hides while that row is open, but only if the list is longer than the
					// visible rows minus two: with rows 0 to 6 visible the threshold is 4, so five
					// visits hide it.
					if (position == list.size()&&!"3".equals(list.get(position-1).getEventstatus())){
						mList.setSelection(position-1);
						isLastExpand=!isLastExpand;
						if (list.size() > mList.getLastVisiblePosition() - mList.getFirstVisiblePosition() - 2)
            addVisit.setVisibility(isLastExpand?View.GONE:View.VISIBLE);
					} else {
            addVisit.setVisibility(View.VISIBLE);
						isLastExpand = false;
					}

			}

		});
    nodata=(LinearLayout) view.findViewById(R.id.nodata_panel);
    addVisit=(Button) view.findViewById(R.id.list_add);
		tvDate = (TextView) view.findViewById(R.id.tv_date);
		// Header is year, year label, two-digit month and month label; month 3 becomes "03".
		tvDate.setText(year_c + getResources().getString(R.string.year) + formatNumber(String.valueOf(month_c)) + getResources().getString(R.string.month));
		// When the header contains "Year", it is rewritten from "<year>Year03Month" to
		// "<year>-03".
		delTvDate();
		gestureDetector = new GestureDetector(this);

		flipper1 = (ViewFlipper) view.findViewById(R.id.flipper1);
    // The last argument is true only when the week shown is the first week of its month.
    dateAdapter = new NewCalendarAdapter(this.getActivity(), this.getResources(), currentYear, currentMonth, currentWeek, currentNum, selectPostion,(currentWeek==1?true:false));
		// Creates a fresh gridView field, which the following lines configure and place in the
		// flipper.
		addGridView(); // 添加一个gridView
		dayNumbers=dateAdapter.getDayNumbers();
		// The starting date is the first selected day and the date every list request uses until
		// another cell is tapped.
		day=today;
		dateAdapter.setSelDate(day);
		gridView.setAdapter(dateAdapter);
		gridView.setSelection(selectPostion);

		flipper1.addView(gridView, 0);
		addVisit.requestFocus();
    // The bottom dialog reports the user's choice back through jump(FuncVO).
    addVisit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment();
        bottomDialogFragment.setCallBack(NewVisitFragment.this);
        bottomDialogFragment.show(fm, "bottom_dialog");

      }
    });
    // childList comes from the bottom_bar function whose code matches "CA34-651", ignoring case;
    // every later lookup of a function by code walks this list.
    for(FuncVO funcVO:funcList){
      if(funcVO.getCode().equalsIgnoreCase("CA34-651")){
        childList= funcVO.getChildList();
        break;
      }
    }
		// Must follow the childList lookup, because initBottomFuncContainer builds funInfo from
		// childList.
		initBottomFuncContainer();
	}

	/**
	 * Only text containing "Year" is changed, so headers built from other label strings are left
	 * as they are.
	 */
	private void delTvDate(){
		String tvDateStr = "" + tvDate.getText();
		if(tvDateStr.contains("Year")){
			String replace = tvDateStr.replace("Year", "-").replace("Month","");
			tvDate.setText(replace);
		}

	}
  /**
   * Opens the screen chosen in the bottom dialog. "addvisit" starts the customer list for a new
   * schedule with request code 24. Any other code is mapped to a screen by getWorkFuncClass.
   */
  @Override
  public void jump(FuncVO vo) {
    dialog.show();
    if (vo.getCode().equals("addvisit")) {
      Intent intent = new Intent();
      String selday = dateAdapter.getSelYear() + "-" + formatNumber(dateAdapter.getSelMonth()) + "-" + dateAdapter.getSelDay();
      // Dates are compared as strings, so a selected day that sorts before today is replaced by
      // today.
      if (today.compareTo(selday) > 0) {
        selday = today;
      }
      intent.putExtra("date", selday);
      intent.putExtra("listtype", "newSchedule");
      FunInfoVO funInfoVO = new FunInfoVO();
      // The new schedule's function info is copied from the childList entry with code "CA341008";
      // without one the FunInfoVO stays empty.
      for (FuncVO func : childList) {
        if (func.getCode().equals("CA341008")) {
          funInfoVO.setName(func.getName());
          funInfoVO.setBnstype(func.getBnstype());
          funInfoVO.setFuncode(func.getCode());
          funInfoVO.setOrgid(orgid);
          funInfoVO.setWinid(func.getwInid());
          break;
        }
      }
      intent.putExtra("funinfo", funInfoVO);
      intent.setClass(getActivity(), NewCustomerListActivity.class);
      startActivityForResult(intent, 24);
      dialog.dismiss();
    } else {

      Intent intent = new Intent();
      intent.setClass(getActivity(), getWorkFuncClass(vo, intent));
      startActivity(intent);
      dialog.dismiss();
    }
  }
  /**
   * Picks the activity for a bottom-dialog code and fills intent with a FunInfoVO copied from the
   * first matching childList entry. Unknown codes return TempActivity. Some targets read the extra
   * "funinfo" and others "funInfo", and the key case must be kept as written.
   */
  private Class<?> getWorkFuncClass(FuncVO funcVO, Intent intent){
    if(funcVO.getCode().equals("CA340007")||funcVO.getCode().equals("CA341004")
        ||funcVO.getCode().equals("CA341006")) {
      FunInfoVO funInfo = new FunInfoVO();
      for (FuncVO func : childList) {
        // Any of the three codes leads here, but only entries with the first two codes are copied,
        // whichever comes first in childList.
        if (func.getCode().equals("CA340007") || func.getCode().equals("CA341004")) {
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
      return WorkWeekPlanActivity.class;
    } else if(funcVO.getCode().equals("CA340003")|| funcVO.getCode().equals("CA341001")){
      FunInfoVO funInfo = new FunInfoVO();
      for (FuncVO func : childList) {
        if (func.getCode().equals("CA340003")|| func.getCode().equals("CA341001")) {
          funInfo.setBnstype(func.getBnstype());
          funInfo.setFuncode(func.getCode());
          funInfo.setOrgid(orgid);
          funInfo.setWinid(func.getwInid());
          break;
        }
      }
      intent.putExtra("funinfo", funInfo);
      return VisitTaskActivity.class;
    } else if(funcVO.getCode().equals("M17")){
      FunInfoVO funInfo = new FunInfoVO();
      for (FuncVO func : childList) {
        if (func.getCode().equals("M17")) {
          funInfo.setBnstype(func.getBnstype());
          funInfo.setFuncode(func.getCode());
          funInfo.setOrgid(orgid);
          funInfo.setWinid(func.getwInid());
          break;
        }
      }
      intent.putExtra("funinfo", funInfo);
      return VisitRankActivity.class;
    } else if(funcVO.getCode().equals("CA010008")){
      FunInfoVO funInfo = new FunInfoVO();
      for (FuncVO func : childList) {
        if (func.getCode().equals("CA010008")) {
          funInfo.setBnstype(func.getBnstype());
          funInfo.setFuncode(func.getCode());
          funInfo.setOrgid(orgid);
          funInfo.setWinid(func.getwInid());
          funInfo.setName(func.getName());
          break;
        }
      }
      // The two MajorObjectListActivity branches differ only in the function code and the
      // objectType extra, "5" here and "9" below.
      intent.putExtra("objectType", "5");
      intent.putExtra("title", funInfo.getName());
      intent.putExtra("funInfo", funInfo);
      return MajorObjectListActivity.class;
    } else if(funcVO.getCode().equals("M04")){
      FunInfoVO funInfo = new FunInfoVO();
      for (FuncVO func : childList) {
        if (func.getCode().equals("M04")) {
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
    } else if(funcVO.getCode().equals("CA340020")){
      FunInfoVO funInfo = new FunInfoVO();
      for (FuncVO func : childList) {
        if (func.getCode().equals("CA340020")) {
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
    } else if(funcVO.getCode().equals("CA342006")){
      FunInfoVO funInfo = new FunInfoVO();
      for (FuncVO func : childList) {
        if (func.getCode().equals("CA342006")) {
          funInfo.setBnstype(func.getBnstype());
          funInfo.setFuncode(func.getCode());
          funInfo.setOrgid(orgid);
          funInfo.setWinid(func.getwInid());
          funInfo.setName(func.getName());
          break;
        }
      }
      intent.putExtra("title", funInfo.getName());
      intent.putExtra("funInfo", funInfo);
      return VisitTrackActivity.class;
    }
    return TempActivity.class;
  }

  /**
   * funInfo is set from the childList entry with code "CA341001" and is then used by every
   * provider request and most intents in this class. If no entry matches, it stays an empty
   * FunInfoVO.
   */
  private void initBottomFuncContainer() {
		funInfo = new FunInfoVO();
		for (FuncVO func : childList) {
			if (func.getCode().equals("CA341001")) {
				funInfo.setName(func.getName());
				funInfo.setBnstype(func.getBnstype());
				funInfo.setFuncode(func.getCode());
				funInfo.setOrgid(orgid);
				funInfo.setWinid(func.getwInid());
				break;
			}
		}
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 0 is the idle scroll state; with the last row expanded, the add button
				// hides only when last visible position minus one equals list.size(), so 5 visits
				// and last visible position 6 hide it.
				if (scrollState == 0) {
          if(isLastExpand){
            int l = mList.getLastVisiblePosition();
            addVisit.setVisibility(((l-1)==list.size()?View.INVISIBLE:View.VISIBLE));
          }else addVisit.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// onUpRefresh resets the selection and reloads the selected day; onDownRefresh only ends
		// the refresh indicator.
		mList.setCanPullUp(false);
		mList.setOnRefreshListener(new WALoadListView.OnRefreshListener() {

			@Override
			public void onUpRefresh() {
				selectedPosition=-1;
				DayEventListProvider dep =new DayEventListProvider((BaseActivity)getActivity(), handler, 100);
				dep.getCustomerEventList(funInfo, day);

			}

			@Override
			public void onDownRefresh() {
				mList.onRefreshComplete();

			}
		});

	}

	private void initHandler() {

		// Built on the main thread during onCreateView, so provider replies are handled on the UI
		// thread where the views can be updated.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Ends the refresh indicator and the dialog without touching the data.
					case -10:{
						mList.onRefreshComplete();
						dialog.dismiss();
					}
					break;
					case REQUEST_FAILED:{
						if(msg.obj!=null){
							ToastUtil.toast(getActivity(),msg.obj.toString());
						}
						mList.onRefreshComplete();
						dialog.dismiss();
						break;
					}
					case VISIT_DATE_LIST_OK: {
						NewEventListVO eventlist = (NewEventListVO) msg.obj;
						// Total keys "1", "2" and "3" feed the undone, done and exception
						// counters. A count is replaced only when the reply gives a non-empty
						// number; otherwise the previous count stays, and the label is updated
						// either way.
						List<ToTalInfoVO> totalinfo = eventlist.getTotalinfolist();
						if(totalinfo!=null&&totalinfo.size()>0){
							for(int i=0;i<totalinfo.size();i++){
								ToTalInfoVO total=totalinfo.get(i);
								if("1".equals(total.getKey())){
									undonetext=total.getValue();
									if(total.getNum()!=null&&!"".equals(total.getNum()))
										undonenumber=total.getNum();
									undonenum.setText(compact(undonetext,undonenumber));
								} else if("2".equals(total.getKey())){
									donetext=total.getValue();
									if(total.getNum()!=null&&!"".equals(total.getNum()))
										donenumber=total.getNum();
									donenum.setText(compact(donetext,donenumber));
								}else if("3".equals(total.getKey())){
									excetext=total.getValue();
									if(total.getNum()!=null&&!"".equals(total.getNum()))
										excenumber=total.getNum();
									excnum.setText(compact(excetext,excenumber));
								}
							}
						}
						// The new list replaces the adapter's. selectedPosition is kept, so
						// callers that want nothing expanded reset it to -1 before requesting. An
						// empty or null list hides the list and shows the no-data panel.
						list = eventlist.getDayeventlist();
            addVisit.setVisibility(View.VISIBLE);
            if (list != null && list.size() > 0) {
              isLastExpand = false;
              nodata.setVisibility(View.GONE);
              mList.setVisibility(View.VISIBLE);
              adapter.setSelectedItem(selectedPosition);
              adapter.setList(list);
              adapter.notifyDataSetInvalidated();
             } else {
              mList.setVisibility(View.GONE);
              nodata.setVisibility(View.VISIBLE);
            }
						mList.onRefreshComplete();
						dialog.dismiss();
					}
          break;

					case SCHEDULE_DATE_LIST_OK:{
						// A null reply becomes an empty list, which hides every dot in the week.
						dateList = (ArrayList<String>) msg.obj;
						if(dateList==null)
							dateList=new ArrayList<String>();
						updateCalendar(dateList);
						dialog.dismiss();
						break;
					}
					case TASK_CARD_LIST_OK:{
						// Attaches the cards to the selected row, resets its swipe offset to 0 and
						// scrolls the list to that row.
						TaskCardListVO workItemMap=(TaskCardListVO)msg.obj;
						taskCardVOList =workItemMap.getTaskcardlist();
						adapter.setTaskCardVOList(taskCardVOList);
						adapter.setSelectedItem(selectedPosition);
						adapter.setFlingDistance(0);
						adapter.notifyDataSetInvalidated();
						mList.setSelection(adapter.getSelectedItem());
						dialog.dismiss();
						break;
					}
					case 3:{
						// Shows the first message of the exception in the reply map.
						if(msg.obj!=null){
							Map<String, Object> retData = (Map<String, Object>) msg.obj;
							ExceptionEncapsulationVO ese = (ExceptionEncapsulationVO) retData.get("exception");
							ToastUtil.toast(getActivity(),ese.getMessageList().get(0));
							dialog.dismiss();
						}
						break;
					}
					// The order types that order() asked for; the chosen one opens the new order.
					case OrderTypeProvider.ACTION_OK:{
						GenDialog((Map) msg.obj);
						dialog.dismiss();
						break;
					}
					default:
						dialog.dismiss();
						break;
				}
			}
		};
	}


	/**
	 * Label with its count in brackets: compact("A", "3") gives "A(3)".
	 */
	private String compact(String text,String num){
		return text+"("+num+")";
	}
	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh==true) {
			dialog.show();
			DayEventListProvider dep =new DayEventListProvider((BaseActivity)getActivity(), handler, 100);
			dep.getCustomerEventList(funInfo, day);
			DayEventListProvider dep1 =new DayEventListProvider((BaseActivity)getActivity(), handler, 100);
			dep1.getScheduleDateList(funInfo, getDateByPosition(0), getDateByPosition(6));
			needRefresh = false;
		}
		if(subbnsTypeViews!=null){
			for (int i = 0; i < subbnsTypeViews.length; i++) {
				rootRelatvieLayout.removeView(subbnsTypeViews[i]);
				subbnsTypeViews[i]=null;
			}
			subbnsTypeViews=null;

			}
	}
	
	/**
	 * Drops duplicate dates, then shows the dot of each of the seven columns only when that
	 * column's date is in the list. The adapter's point map is keyed "0" to "6", and dates must
	 * match the yyyy-MM-dd form built by getDateByPosition.
	 */
	private void updateCalendar(List<String> dateList) {

		ArrayList<String> list = new ArrayList<String>();
		for (String dateString : dateList) {
			if (!list.contains(dateString)) {
				list.add(dateString);
			}
		}
		Map<String, View> pointMap = dateAdapter.getPointMap();
		for(int i=0;i<7;i++){
			LinearLayout pointView = (LinearLayout) pointMap.get(String.valueOf(i));
			if(pointView!=null){
				TextView spot = (TextView)pointView.findViewById(R.id.tv_spot);
				spot.setVisibility(View.GONE);
				if(list.contains(getDateByPosition(i)))
					spot.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Month data for the starting month, filled by getCalendar and getWeeksOfMonth(); dayOfWeek is
	 * the weekday of the month's first day.
	 */
	private SpecialCalendar sc = null;
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 具体某一天是星期几
	private int weeksOfMonth = 0;
	private boolean isLeapyear = false; // 是否为闰年
	/**
	 * Selected column 0 to 6 of the week. It is kept when swiping, so the new week's header is
	 * taken from the same column.
	 */
	private int selectPostion = 0;
	private String[] dayNumbers = new String[7];

	/**
	 * Starts from now, or from the yyyy-MM-dd "date" extra when the activity was opened with from
	 * "push". The "from" extra is removed so a later creation with the same intent starts from now
	 * again, and a date that cannot be parsed also leaves now.
	 */
	private void initCalendar() {
		Date date = new Date();
		Intent intent = getActivity().getIntent();
		String from = intent.getStringExtra("from");
		if("push".equals(from)){
			intent.removeExtra("from");
			String datestr = intent.getStringExtra("date");
			try {
				date = new SimpleDateFormat("yyyy-MM-dd").parse(datestr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

    // The unpadded yyyy-M-d form splits into plain integers, while today keeps the zero-padded
    // form used in requests and string comparisons.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
    currentDate=sdf.format(date); //当期日期
    today = new SimpleDateFormat("yyyy-MM-dd").format(date);
    year_c = Integer.parseInt(currentDate.split("-")[0]);
    month_c = Integer.parseInt(currentDate.split("-")[1]);
    day_c = Integer.parseInt(currentDate.split("-")[2]);
		currentYear=year_c;
		currentMonth=month_c;

		sc = new SpecialCalendar();

		// getWeeksOfMonth() also rewrites a first weekday of 0 to 7, which the week index below
		// relies on.
		getCalendar(year_c, month_c);
		week_num=getWeeksOfMonth();
		currentNum=week_num;
		// The first week holds 8 - dayOfWeek days. For a month starting in column 3, week 1 is
		// days 1 to 5; day 12 gives (12 - 5) % 7 == 0, so week 7 / 7 + 1 = 2, and day 13 gives 8 /
		// 7 + 2 = 3.
		if(dayOfWeek==1){
			week_c = (day_c -1) / 7 + 1;
		}else{
			if(day_c<=(8-dayOfWeek)){
				week_c=1;
			}else{
				if((day_c-(8-dayOfWeek))%7==0){
					week_c=(day_c-(8-dayOfWeek))/ 7 + 1;
				}else{
					week_c=(day_c-(8-dayOfWeek))/ 7 + 2;
				}

			}
		}
		currentWeek = week_c;
		// A starting week that ends in the next month is turned into that month's week 1, the same
		// rule swiping uses.
		normalizeCurrentWeek();
	}

	private void getCalendar(int year, int month) {
		isLeapyear = sc.isLeapYear(year); // 是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
	}

	/**
	 * Leading days are first weekday minus one, and weeks are (days + leading) / 7 rounded up: a
	 * 31-day month starting in column 3 gives 33 / 7, which rounds up to 5 weeks.
	 */
	private int getWeeksOfMonth() {
		int preMonthRelax = 0;
		if (dayOfWeek == 0) {   //针对星期日做的特殊处理
			dayOfWeek = 7;
		}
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
	 * Keeps the week index inside a month. A week past the last moves to week 1 of the next month.
	 * The last week also moves there when the month's last day is not in column 7, because that
	 * partial week is shown as the next month's week 1. Below week 1 goes to the previous month's
	 * last week, or to the one before it when isdivide is false, since its partial last week
	 * belongs to this month.
	 */
	public void normalizeCurrentWeek() {
		if(currentWeek>currentNum){
			if (currentMonth + 1 <= 12) {
				currentMonth++;
			} else {
				currentMonth = 1;
				currentYear++;
			}
			currentWeek = 1;
			currentNum=getWeeksOfMonth(currentYear,currentMonth);
		}else if(currentWeek==currentNum){
			int lastWeek = getLastDayOfWeek(currentYear,currentMonth);
			lastWeek=(lastWeek==0?7:lastWeek);
			if(lastWeek!=7){
				if (currentMonth + 1 <= 12) {
					currentMonth++;
				} else {
					currentMonth = 1;
					currentYear++;
				}
				currentWeek = 1;
				currentNum=getWeeksOfMonth(currentYear,currentMonth);
			}
		}else if(currentWeek<1){
			if(currentMonth-1>=1){
				currentMonth--;
			}else{
				currentMonth=12;
				currentYear--;
			}
			currentNum=getWeeksOfMonth(currentYear,currentMonth);
			if(isdivide){
				currentWeek=currentNum;
			}else{
				currentWeek=currentNum-1;
			}
		}
	}


	/**
	 * Pads only one-character values: "3" becomes "03", "12" stays "12".
	 */
	private String formatNumber(String num){
		if(num.length()==1){
			return "0"+num;
		}else {
			return num;
		}
	}
	/**
	 * Same week count as getWeeksOfMonth() for any month, without touching the dayOfWeek field; it
	 * also sets isdivide, which normalizeCurrentWeek reads right after calling it.
	 */
	private int getWeeksOfMonth(int currentYear, int currentMonth) {
		int preMonthRelax = 0;
		int dayFirst = getWhichDayOfWeek(currentYear, currentMonth);// 某月第一天星期几
		int days = sc.getDaysOfMonth(sc.isLeapYear(currentYear), currentMonth);// 某月的总天数

		if (dayFirst == 0) {
			dayFirst = 7;
		}
		if (dayFirst != 1) {
			if ((dayFirst - 1) < 0) {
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

	private int getWhichDayOfWeek(int year, int month) {// 返回具体某一天是星期几
		return sc.getWeekdayOfMonth(year, month);
	}

	private int getLastDayOfWeek(int year, int month) {// 返回具体某月份最后一天是星期几
		return sc.getWeekDayOfLastMonth(year, month,sc.getDaysOfMonth(sc.isLeapYear(year), month));
	}


	/**
	 * A horizontal move of more than 80 pixels changes week: right to left shows the next week,
	 * left to right the previous one. A fresh grid gets an adapter for the new week that keeps the
	 * selected column and date. The week's dots are requested and the flipper animates to the new
	 * grid, then removes the old one at index 0, so it holds one grid. The visit list keeps
	 * showing day until a cell is tapped.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		boolean bReturn = false;
    int gvFlag=0;
		if (e1.getX() - e2.getX() > 80) { // 像左滑动
			addGridView();

			currentWeek++;
			normalizeCurrentWeek();

			dateAdapter = new NewCalendarAdapter(this.getActivity(), this.getResources(), currentYear, currentMonth, currentWeek, currentNum, selectPostion, currentWeek == 1);
			dayNumbers=dateAdapter.getDayNumbers();
			dateAdapter.setSelDate(day);
			gridView.setAdapter(dateAdapter);
			// The month is padded with 0 below 10, the same as formatNumber does in initView.
			tvDate.setText(dateAdapter.getCurrentYear(selectPostion) + getResources().getString(R.string.year) + (dateAdapter.getCurrentMonth(selectPostion)<10?0:"") + dateAdapter.getCurrentMonth(selectPostion)  + getResources().getString(R.string.month));
      delTvDate();
			gvFlag++;
			flipper1.addView(gridView, gvFlag);
			fdp = new DayEventListProvider((BaseActivity)getActivity(), handler, 100);
			fdp.getScheduleDateList(funInfo, getDateByPosition(0), getDateByPosition(6));
			flipper1.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_left_in));
			flipper1.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_left_out));
			flipper1.showNext();
			flipper1.removeViewAt(0);
			bReturn = true;
		} else if (e1.getX() - e2.getX() < -80) { // 像右滑动

			addGridView();
			currentWeek--;
			normalizeCurrentWeek();
			dateAdapter = new NewCalendarAdapter(this.getActivity(), this.getResources(), currentYear, currentMonth, currentWeek, currentNum, selectPostion, currentWeek == 1);
			dayNumbers=dateAdapter.getDayNumbers();
			dateAdapter.setSelDate(day);
			gridView.setAdapter(dateAdapter);
			tvDate.setText(dateAdapter.getCurrentYear(selectPostion) + getResources().getString(R.string.year) + (dateAdapter.getCurrentMonth(selectPostion)<10?0:"") + dateAdapter.getCurrentMonth(selectPostion)  + getResources().getString(R.string.month));
      delTvDate();

			gvFlag++;
			flipper1.addView(gridView, gvFlag);
			fdp = new DayEventListProvider((BaseActivity)getActivity(), handler, 100);
			fdp.getScheduleDateList(funInfo, getDateByPosition(0), getDateByPosition(6));
			flipper1.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_right_in));
			flipper1.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_right_out));
			flipper1.showPrevious();
			flipper1.removeViewAt(0);

			bReturn = true;
		}
		return bReturn;
	}

	/**
	 * The other gesture callbacks consume nothing; only onFling changes state.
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
	 * Date of column 0 to 6 of the week held by the current dateAdapter, as yyyy-MM-dd; callers
	 * must replace dateAdapter before asking for a new week.
	 */
	private String getDateByPosition(int position){
		return dateAdapter.getCurrentYear(position) + "-" + formatNumber(String.valueOf(dateAdapter.getCurrentMonth(position))) + "-" + formatNumber(dateAdapter.getDayNumbers()[position]);
	}

	/**
	 * Builds a seven-column grid whose touches go to the gesture detector for swipes and whose
	 * cell taps select a day.
	 */
	private void addGridView() {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		gridView = new CalendarGridView(this.getActivity());
		gridView.requestFocus();
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

					// A tapped cell becomes the selected column and day, collapses any expanded
					// visit, updates the header and reloads that day's visits.
					selectPostion = position;
					selectedPosition=-1;
					day = getDateByPosition(selectPostion);
					dateAdapter.setSeclection(position);
					dateAdapter.setSelDate(day);
					tvDate.setText(dateAdapter.getCurrentYear(selectPostion) + getResources().getString(R.string.year) + (dateAdapter.getCurrentMonth(selectPostion)<10?0:"") + dateAdapter.getCurrentMonth(selectPostion)  + getResources().getString(R.string.month));
          delTvDate();
					dateAdapter.notifyDataSetChanged();
					dialog.show();

					DayEventListProvider dep =new DayEventListProvider((BaseActivity)getActivity(), handler, 100);
					dep.getCustomerEventList(funInfo, day);
			}
		});



		gridView.setLayoutParams(params);
	}
	
	/**
	 * Branches on the result code, not the request code. RESULT_OK refreshes on the next resume
	 * only when no data came back or the returned date, cut to its first 10 characters, equals the
	 * selected day. Codes 22 and 23 update the expanded visit in place, 24 always refreshes and 25
	 * refreshes when "ischange" is true.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case Activity.RESULT_OK:
				if (data != null) {
					String day = data.getStringExtra("date");
						if (day != null && day.length() > 10) {
							day = day.substring(0, 10);
						}
						if (this.day.equals(day)) {
							needRefresh = true;
						}
					
				} else {
					needRefresh = true;
				}
				break;
			case 22://当前界面item
			{
				// Marks each card with the returned taskid as collected and adds the returned
				// record id to its pk list.
				if(data.getStringExtra("taskid")!=null&&!"".equals(data.getStringExtra("taskid"))){
					if(taskCardVOList!=null&&taskCardVOList.size()>0){
							for (TaskCardVO cardVO:taskCardVOList){
						if(cardVO.getTaskid().equals(data.getStringExtra("taskid"))){
									cardVO.setIscollection("Y");
									cardVO.getPk().add(data.getStringExtra("id"));
								}
							}
					}
					adapter.setTaskCardVOList(taskCardVOList);

				}
				// The returned status is written to the visit at selectedPosition, the row that
				// was expanded when the screen was opened.
				if(data.getStringExtra("eventstatus")!=null&&!"".equals(data.getStringExtra("eventstatus")))
					list.get(selectedPosition).setEventstatus(data.getStringExtra("eventstatus"));
				adapter.setList(list);
				adapter.notifyDataSetInvalidated();
			}break;
			case 23:
			{
				if(data.getStringExtra("eventstatus")!=null&&!"".equals(data.getStringExtra("eventstatus")))
					list.get(selectedPosition).setEventstatus(data.getStringExtra("eventstatus"));
				adapter.setList(list);
				// Code 23 also collapses the expanded row.
				adapter.setSelectedItem(-1);
				adapter.notifyDataSetInvalidated();
			}
			break;
			case 24:{
				needRefresh=true;
				break;
			}
      case 25:{
        if(data.getBooleanExtra("ischange",false)) {
          needRefresh = true;
        }
        break;
      }
		}
		// Recounts the counters from the local statuses, so an in-place status change shows
		// without a reload.
		updatenum(list);
	}


	//  点击单个
	@Override
	public void workItemClick(TaskCardVO taskCardVO, NewCustomerVisitVO visitVO) {

		// Chooses the screen by the card type. Most form types go through start() with a type
		// number: CForm and CompeteOrder both use "6". SaleOrder goes through order() and
		// EventDetail through ItemClickForDetail.
		String itemtype = taskCardVO.getType();
		if(itemtype.equals("Signin")) { // 电子签到

			// A collected sign-in opens its detail; otherwise sign-in starts with the visit's
			// first GPS entry, whose address is replaced by the visit address when present.
			if("Y".equals(taskCardVO.getIscollection())){
				Intent intent = new Intent(getActivity(), VisitorSignDetailActivity.class);
				intent.putExtra("eventid", visitVO.getEventid());
				intent.putExtra("itemtype", itemtype);
				startActivity(intent);
			}else {
				Intent intent = new Intent(getActivity(), SignInActivity.class);
				intent.putExtra("itemtype", itemtype);
				intent.putExtra("eventid", visitVO.getEventid());
				intent.putExtra("customerid", visitVO.getCustomerid());
				intent.putExtra("funinfo", funInfo);
				intent.putExtra("name", visitVO.getCustomername());
				GpsInfoVO infoVO = visitVO.getGpsinfo().get(0);
				if(visitVO.getAddress()!=null){
					infoVO.setAddress(visitVO.getAddress());
				}
				List<GpsInfoVO> gpslist = new ArrayList<>();
				gpslist.add(infoVO);
				intent.putExtra("gpsinfo", (Serializable) gpslist);
				intent.putExtra("taskid", taskCardVO.getTaskid());
				startActivityForResult(intent, 0);
			}

		}else if(itemtype.equals("VisitAction")) { // 拜访评估
			start("111", visitVO, taskCardVO, itemtype);
		}else if(itemtype.equals("CustomerDetail")) { // 客户详情
			FunInfoVO fun = new FunInfoVO();
			fun.setWinid(taskCardVO.getFuninfo().get(0).getWinid());
			fun.setBnstype(taskCardVO.getFuninfo().get(0).getBnstype());
			fun.setSubbnstype( taskCardVO.getFuninfo().get(0).getSubbnstype());
			fun.setFuncode(taskCardVO.getFuninfo().get(0).getFuncode());
			fun.setName(taskCardVO.getTaskname());
			fun.setOrgid(funInfo.getOrgid());
			// The winid set first from the card is overwritten here by the one from funInfo.
			fun.setWinid(funInfo.getWinid());
			fun.setObjId(visitVO.getCustomerid());
			ArrayList<FunInfoVO> funInfoList = new ArrayList<>();
			funInfoList.add(fun);
			Intent intent = new Intent();
			intent.putExtra("funinfo", funInfoList);
			intent.putExtra("isFunl", false);
			intent.putExtra("id", visitVO.getCustomerid());
			intent.putExtra("corpName", visitVO.getCustomername());
			intent.putExtra("actiontype", new String[]{"getCustomerObjectDetail","getCustomerRelateObjectList"});
			intent.putExtra("objectType", "1");
			intent.putExtra("isFromMajor", false);
			intent.putExtra("isrelateditem", true);
			String itemname = taskCardVO.getTaskname();
			// The title drops the task name's last two characters, so a six-character name keeps
			// its first four.
			intent.putExtra("titleStr", itemname.substring(0, itemname.length() -2));
			intent.setClass(getActivity(), CustomerDetailActivity.class);
			startActivity(intent);

		}else if(itemtype.equals("BusinessDetail")) { // 商机详情
			FunInfoVO fun = new FunInfoVO();
			fun.setWinid(taskCardVO.getFuninfo().get(0).getWinid());
			fun.setBnstype(taskCardVO.getFuninfo().get(0).getBnstype());
			fun.setSubbnstype(taskCardVO.getFuninfo().get(0).getSubbnstype());
			fun.setFuncode(taskCardVO.getFuninfo().get(0).getFuncode());
			fun.setName(taskCardVO.getTaskname());
			ArrayList<FunInfoVO> funInfoList = new ArrayList<>();
			funInfoList.add(fun);
			Intent intent = new Intent();
			intent.putExtra("funinfo", funInfoList);
			intent.putExtra("isFunl", false);
			intent.putExtra("id", visitVO.getBusinessid());
			intent.putExtra("actiontype",new String[]{"getBOObjectDetail","getBORelateObjectList"});
			intent.putExtra("objectType", "4");
			intent.putExtra("isFromMajor", false);
			String itemname = taskCardVO.getTaskname();
			intent.putExtra("titleStr", itemname.substring(0, itemname.length() - 2));
			intent.setClass(getActivity(), BODetailActivity.class);
			startActivity(intent);

		}else if(itemtype.equals("Contact")) { // 联系人
			start("3", visitVO, taskCardVO, itemtype);
		}
		else if(itemtype.equals("BNSOportunity")) { // 商机
			start("4", visitVO, taskCardVO, itemtype);
		}
		else if(itemtype.equals("ReceiptOrder")) { // 回款
			start("8", visitVO, taskCardVO, itemtype);
		}
		else if(itemtype.equals("CForm")) { // 业务表单
			start("6", visitVO, taskCardVO, itemtype);
		}
		else if(itemtype.equals("SaleOrder")){//销售订单
        orderType = itemtype;

			order(visitVO, taskCardVO);
		}
		else if(itemtype.equals("Action")) { // 行动计划
			start("5", visitVO, taskCardVO, itemtype);
		}
		else if(itemtype.equals("CompeteOrder")) { // 竞争对手
			start("6", visitVO, taskCardVO, itemtype);
		}
		else if(itemtype.equals("EventDetail")) { // 日程详情
			ItemClickForDetail(visitVO, taskCardVO);
		}else if(itemtype.equals("AccountAsset")) { // AccountAsset
			start("14", visitVO, taskCardVO, itemtype);
		}else if(itemtype.equals("redirecturl")){
			String url = getParamValueById(taskCardVO.getParamitemlist(),"url");
			// "h5+" alone looks up the page URL by the card's "code" parameter; "h5+:http..."
			// strips the "h5+:" prefix. Any other URL opens in the web view with the optional
			// url_* extras.
			if (url.trim().startsWith("h5+")) {
				Intent intent = new Intent(getActivity(), Html5Activity.class);
				if (url.trim().equals("h5+")) {
					JSPagesManager manager = JSPagesManager.getInstance(getActivity().getApplicationContext());
					String itemurl = manager.getUrl(getParamValueById(taskCardVO.getParamitemlist(),"code"));
					intent.putExtra("url", itemurl);
				} else if (url.startsWith("h5+:http")) {
					intent.putExtra("url", url.substring("h5+:".length()));
				}
				startActivity(intent);
			} else {
				Intent webIntent = new Intent(getActivity(), WAWebViewActivity.class);
				webIntent.putExtra("url", url);
				List<ParamItem> paramItems = taskCardVO.getParamitemlist();
				if (paramItems != null) {
					// This loop matches items by getId, while getParamValueById matches by
					// getParamid.
					for (ParamItem paramItem : paramItems) {
						if ("url_cache".equals(paramItem.getId())) {
							webIntent.putExtra("url_cache", paramItem.getValue());
						} else if ("url_cookie".equals(paramItem.getId())) {
							webIntent.putExtra("url_cookie", paramItem.getValue());
						} else if ("url_navbar".equals(paramItem.getId())) {
							webIntent.putExtra("url_navbar", paramItem.getValue());
						} else if ("url_title".equals(paramItem.getId())) {
							webIntent.putExtra("url_title", paramItem.getValue());
						} else if ("url_leftbtn".equals(paramItem.getId())) {
							webIntent.putExtra("url_leftbtn", paramItem.getValue());
						}
					}
				}
				startActivity(webIntent);
			}
		}
	}
	/**
	 * Value of the first item whose paramid matches, or "" when none does.
	 */
	private String getParamValueById(List<ParamItem> paramitemlist, String paramid){
		String paramvalue = "";
		for(ParamItem paramItem:paramitemlist){
			if(paramid.equals(paramItem.getParamid())){
				paramvalue = paramItem.getParamvalue();
				break;
			}
		}
		return paramvalue;
	}

	/**
	 * Opens the schedule detail with the card's first FunInfoVO as given, editing and deletion
	 * turned off, and request code 10. The local funInfo hides the field of the same name.
	 */
	public  void ItemClickForDetail(NewCustomerVisitVO visitVO,TaskCardVO taskCardVO){
		ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
		FunInfoVO funInfo = new FunInfoVO();
			boolean bIsEdit = false;
			boolean bIsDelete = false;
			funInfo = taskCardVO.getFuninfo().get(0);
		funinfoList.add(funInfo);

			String actiontypes = "getScheduleDetail";

			Intent intent = new Intent();
			{
					intent.putExtra("name", getString(R.string.detail));
					intent.putExtra("funinfo", funinfoList);
					intent.putExtra("titleStr", getString(R.string.schedulemodule));
			}
				intent.putExtra("type", taskCardVO.getType());
				intent.putExtra("objectType", "5");
			intent.putExtra("id", visitVO.getEventid());
			intent.putExtra("eventstatus", visitVO.getEventstatus());
			intent.putExtra("actiontype", actiontypes);

			intent.putExtra("isedit", bIsEdit);
			intent.putExtra("isdelete", bIsDelete);
			{
				intent.setClass(getActivity(), EventDetailActivity.class);

				 startActivityForResult(intent, 10);
			}
	}

	/**
	 * An uncollected card ("N") first looks for a saved draft of this visit and function. Keys are
	 * "<eventid>_<itemtype>_<funcode>" or "<eventid>_-1_5_<funcode>_<bnstype>_<subbnstype>" with
	 * null parts as "", so event "E1", type "Contact" and funcode "F" give "E1_Contact_F". The
	 * first match asks whether to resume it through sendData; with no match a blank form opens.
	 */
	private void start(String num, NewCustomerVisitVO visitVO,TaskCardVO item, String itemtype) {
		if("N".equals(item.getIscollection())) {
			Map<String, List<DataItem>> mapData = LocalStorageUtil.getDataFromCache(getActivity());
			List<DataItem> list;
			if(itemtype.equals("Action")) {
				list = mapData.get(Constants.groupRod);
			} else {
				list = mapData.get("wa.android.libs.commonform.activity.TaskCardCommonFormActivity");
			}
			if(list == null)
				list = new ArrayList<DataItem>();
			for(final DataItem d : list){
				String key = d.getItemKey();
				if(key.equals(visitVO.getEventid()+"_"+itemtype+"_"+item.getFuninfo().get(0).getFuncode()) ||
						key.equals(visitVO.getEventid()+"_-1_5"+"_"+
								item.getFuninfo().get(0).getFuncode()+"_"+ (item.getFuninfo().get(0).getBnstype()==null?"":item.getFuninfo().get(0).getBnstype())+"_"+(item.getFuninfo().get(0).getSubbnstype()==null?"":item.getFuninfo().get(0).getSubbnstype()))){

					// The confirm label sits on the negative button and resumes the draft; the
					// cancel label sits on the positive button and opens a blank form.
					new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.tip))
							.setMessage(getString(R.string.have_temp_is_continue))
							.setNegativeButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendData(getActivity(),d,item.getTaskname(),itemtype);
								}
							}).setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									normalJumpPage(num,visitVO,item,itemtype);
								}
							}).show();
					return;
				}
			}
			normalJumpPage(num,visitVO,item,itemtype);
		} else {

			// A collected card with a single record opens that record's detail from pk[0] with
			// request code 17. A card with several records opens SubROActivity with the seven
			// parameters below and request code 1.
			if("N".equals(item.getIsmulcollection())){
				Intent intent = new Intent(getActivity(), VisitDetailActivity.class);
				intent.putExtra("detailaction", "getWorkItemDetail");
				intent.putExtra("isvisit",false);
				intent.putExtra("title", item.getTaskname());
				intent.putExtra("sub_id", item.getPk().get(0));
				intent.putExtra("funcode", item.getFuninfo().get(0).getFuncode());
				intent.putExtra("id", visitVO.getEventid());
				intent.putExtra("billid", visitVO.getEventid());
				intent.putExtra("type", itemtype);
				intent.putExtra("sub_type", itemtype);
				if("Y".equals(item.getIsedit())){
					intent.putExtra("isedit", true);
				}else{
					intent.putExtra("isedit", false);
				}
				intent.putExtra("isdelete", false);
				FunInfoVO rl_info = new FunInfoVO();
				rl_info.setWinid(item.getFuninfo().get(0).getWinid());
				rl_info.setType("3");
				rl_info.setBnstype(item.getFuninfo().get(0).getBnstype());
				rl_info.setSubbnstype(item.getFuninfo().get(0).getSubbnstype());
				rl_info.setFuncode(item.getFuninfo().get(0).getFuncode());
				rl_info.setName(item.getTaskname());
				rl_info.setOrgid(funInfo.getOrgid());
				intent.putExtra("taskid", item.getTaskid());
				intent.putExtra("funinfo", rl_info);
				intent.putExtra("isgetaction", true);
				intent.putExtra("num", num);
				intent.putExtra("visitVO", visitVO);
				intent.putExtra("item", item);
				intent.putExtra("itemtype", itemtype);
				startActivityForResult(intent, 17);
			}else{
				Intent intent = new Intent();

				RelateShowItem relateShowItem = new RelateShowItem();
				relateShowItem.setNexttype("1");
				relateShowItem.setRelatename(item.getTaskname());
				relateShowItem.setRelatenum(String.valueOf(item.getPk().size()));
				relateShowItem.setRelatetype(item.getType());
				relateShowItem.setFuninfo(item.getFuninfo());

				List<ParamItem> paramItemList = new ArrayList<ParamItem>();
				ParamItem item1 = new ParamItem();
				item1.setId("mainid");
				item1.setValue(visitVO.getEventid());
				ParamItem item2 = new ParamItem();
				item2.setId("relatetype");
				item2.setValue(item.getType());
				ParamItem item3 = new ParamItem();
				item3.setId("taskid");
				item3.setValue(item.getTaskid());
				ParamItem item4 = new ParamItem();
				item4.setId("orgid");
				item4.setValue(item.getFuninfo().get(0).getOrgid());
				ParamItem item5 = new ParamItem();
				item5.setId("funcode");
				item5.setValue(item.getFuninfo().get(0).getFuncode());
				ParamItem item6 = new ParamItem();
				item6.setId("bnstype");
				item6.setValue(item.getFuninfo().get(0).getBnstype());
				ParamItem item7 = new ParamItem();
				item7.setId("winid");
				item7.setValue(item.getFuninfo().get(0).getWinid());
				paramItemList.add(item1);
				paramItemList.add(item2);
				paramItemList.add(item3);
				paramItemList.add(item4);
				paramItemList.add(item5);
				paramItemList.add(item6);
				paramItemList.add(item7);

				relateShowItem.setParamitemlist(paramItemList);
				intent.putExtra("isgetaction", true);
				intent.putExtra("roitem", relateShowItem);
				intent.putExtra("mainid", visitVO.getEventid());
				intent.putExtra("objectType", "10");
				intent.putExtra("iscandelete", false);
				intent.putExtra("mainFunc", funInfo);
				intent.putExtra("taskid", item.getTaskid());
				intent.putExtra("edit",item.getIsedit());
				intent.putExtra("num", num);
				intent.putExtra("visitVO", visitVO);
				intent.putExtra("item", item);
				intent.putExtra("itemtype", itemtype);
				intent.setClass(getActivity(), SubROActivity.class);
				startActivityForResult(intent, 1);
			}
		}
	}

	/**
	 * Reopens a cached draft. The content file is <root>/<classname>/<key>/<key>, and an optional
	 * extra file in the same folder is named after the class. A missing content file returns
	 * false. An Activity class is started with the file path and the cache item, and any other
	 * class is created as a DataParser and given the content. Any exception also leaves false.
	 */
	public boolean sendData(Context context,final DataItem dataItem,String customername,String itemtype) {
		boolean flag = false;
		String fileName = dataItem.getItemKey();
		String filesName = dataItem.getMateData().getClassname();
		File file = new File(LocalStorageUtil.getRootFiles(context) + "/" + filesName+ "/" + fileName, fileName);
		File fileenri = new File(LocalStorageUtil.getRootFiles(context) + "/" + filesName+ "/" + fileName, filesName);
		if (!file.exists()) {
			return flag;
		}else {
			Serializable content  = LocalStorageUtil.ReadTxtFile(file);
			Serializable enridata  = null;
			if(fileenri.exists()) {
				enridata = LocalStorageUtil.ReadTxtFile(fileenri);
			}
				try {
					Class reseverClass = Class.forName(dataItem.getMateData().getClassname());
					Log.d("classname", Activity.class.isAssignableFrom(reseverClass)+"");
					if (Activity.class.isAssignableFrom(reseverClass)) {
						Intent intent = new Intent(context, reseverClass);
						intent.putExtra(LocalStorageUtil.INTENT_PARMAS, file.getAbsolutePath());
						intent.putExtra(LocalStorageUtil.INTENT_PARMAS_CALLBACKDATA, dataItem);
						intent.putExtra("cusname",customername);
						intent.putExtra("itemtype",itemtype);
						intent.putExtra("isFromWorkItem",true);
						intent.putExtra("sub_type", itemtype);
						// The title comes from the third description entry, so it needs more than
						// two entries.
						if(dataItem.getDescData().size()>2){
							intent.putExtra("title", dataItem.getDescData().get(2));
						}
					if(fileenri.exists()){
							intent.putExtra(LocalStorageUtil.INTENT_PARMAS_ENRI,enridata);
						}
						startActivityForResult(intent,17);
					} else {
						Object o = reseverClass.newInstance();
						o = (DataParser) o;
						((DataParser) o).onReturnData(context, content);
					}
					flag = true;
				} catch (Exception e) {

					e.printStackTrace();
				}

		}
		return flag;
	}

	private void normalJumpPage(String num,NewCustomerVisitVO visitVO,TaskCardVO item, String itemtype){
		Intent intent;
		// Action cards open a related-object form built from two template actions, getTemplate and
		// getWorkItemInitData, that share rl_info. Its orgid is then taken from Constants, and if
		// that setup throws, rl_info is set again as it stood. Other types open the common form
		// with num as the "type" extra. Both use request code 17.
		if(itemtype.equals("Action")){
			TemplateComponentVO templatevo=new TemplateComponentVO();
			TemplateActionVO ta=new TemplateActionVO();
			ta.setActionType("getTemplate");
			ta.setObjecttype("Action");
			FunInfoVO infoVO=new FunInfoVO();
			infoVO.setBnstype(funInfo.getBnstype());
			infoVO.setFuncode(funInfo.getFuncode());
			infoVO.setObjId(visitVO.getEventid());
			infoVO.setName(funInfo.getName());
			infoVO.setOrgid(funInfo.getOrgid());
			infoVO.setSubbnstype(funInfo.getSubbnstype());
			infoVO.setTemplateType("3");
			infoVO.setWinid(funInfo.getWinid());
			TemplateActionVO ia=new TemplateActionVO();
			ia.setFunInfo(infoVO);
			ia.setId("");
			ia.setActionType("getWorkItemInitData");
			FunInfoVO rl_info = new FunInfoVO();
			rl_info.setWinid(item.getFuninfo().get(0).getWinid());
			rl_info.setBnstype(item.getFuninfo().get(0).getBnstype());
			rl_info.setSubbnstype(item.getFuninfo().get(0).getSubbnstype());
			rl_info.setFuncode(item.getFuninfo().get(0).getFuncode());
			rl_info.setName(item.getTaskname());
			rl_info.setOrgid(funInfo.getOrgid());
			try{
				ia.setNextInfo(rl_info);
				ia.getNextInfo().setTemplateType("3");
				ia.getNextInfo().setOrgid(Constants.getOrgId(getActivity()));
				ia.getNextInfo().setSubbnstype(item.getFuninfo().get(0).getSubbnstype());
			}catch (Exception e){
				ia.setNextInfo(rl_info);
				e.printStackTrace();
			}

			ta.setFunInfo(ia.getNextInfo());
			templatevo.addAction(ta);
			templatevo.addAction(ia);
			intent = new Intent();
			intent.putExtra("templatevo", templatevo);
			intent.putExtra("isedit",false);
			intent.putExtra("objectType","5");
			intent.putExtra("objectid","");
			intent.putExtra("mainid",visitVO.getEventid());
			intent.putExtra("clicksubtype","Action");
			intent.putExtra("mainObjType","-1");
			intent.putExtra("corpName",visitVO.getCustomername());
			intent.putExtra("title",visitVO.getCustomername());
			intent.putExtra("itemtype",itemtype);
			intent.putExtra("isFromWorkItem",true);
			intent.putExtra("taskid", item.getTaskid());
			intent.setClass(getActivity(), RelatedNewMajorObjectActivity.class);
		}else{
			intent = new Intent(getActivity(), TaskCardCommonFormActivity.class);
			intent.putExtra("itemtype", itemtype);
			intent.putExtra("cusname",visitVO.getCustomername());
			intent.putExtra("title", item.getTaskname());
			intent.putExtra("name", item.getTaskname());
			intent.putExtra("taskid", item.getTaskid());
			FunInfoVO infoVO=new FunInfoVO();
			infoVO.setBnstype(funInfo.getBnstype());
			infoVO.setFuncode(funInfo.getFuncode());
			infoVO.setId("");
			infoVO.setName(funInfo.getName());
			infoVO.setOrgid(funInfo.getOrgid());
			infoVO.setSubbnstype(funInfo.getSubbnstype());
			infoVO.setType(item.getType());
			infoVO.setWinid(funInfo.getWinid());
			intent.putExtra("rl_funinfo", infoVO);
			intent.putExtra("id", visitVO.getEventid());
			intent.putExtra("billid", visitVO.getEventid());
			intent.putExtra("type", num);
			intent.putExtra("sub_type", itemtype);
			intent.putExtra("objectname", itemtype);
			FunInfoVO rl_info = new FunInfoVO();
			rl_info.setWinid(item.getFuninfo().get(0).getWinid());
			rl_info.setType(item.getType());
			rl_info.setBnstype(item.getFuninfo().get(0).getBnstype());
			rl_info.setSubbnstype(item.getFuninfo().get(0).getSubbnstype());
			rl_info.setFuncode(item.getFuninfo().get(0).getFuncode());
			rl_info.setName(item.getTaskname());
			rl_info.setId("");
			rl_info.setOrgid(funInfo.getOrgid());
			intent.putExtra("funinfo", rl_info);
		}
		startActivityForResult(intent,17);
	}

	public void order(NewCustomerVisitVO visitVO,TaskCardVO vo){
		click_event=visitVO;
		click_card=vo;
		// An uncollected order card fetches order types, and the ACTION_OK reply continues in
		// GenDialog. A collected one opens the order whose id is the last "id" parameter, since
		// the loop does not stop at the first match.
		if("N".equals(vo.getIscollection())){
			dialog.show();
			OrderTypeProvider mOrderTypeProvider = new OrderTypeProvider((BaseActivity)getActivity(),handler);
			mOrderTypeProvider.getOrderType(orgid);
		}else{
			String orderid ="";
			try{
				if(vo.getParamitemlist()!=null) {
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
			rl_info.setWinid(vo.getFuninfo().get(0).getWinid());
			rl_info.setType("3");
			rl_info.setBnstype(vo.getFuninfo().get(0).getBnstype());
			rl_info.setSubbnstype(vo.getFuninfo().get(0).getSubbnstype());
			rl_info.setFuncode(vo.getFuninfo().get(0).getFuncode());
			rl_info.setName(vo.getTaskname());
			rl_info.setOrgid(funInfo.getOrgid());
			Intent intent = new Intent();
			intent.putExtra("id", orderid);
			intent.putExtra("orgid", orgid);
			intent.putExtra("funInfo", rl_info);
			intent.putExtra("canCopy", true);
			intent.setClass(getActivity(), OrderDetailActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * One order type starts the new order at once, several are offered in a pick list whose cancel
	 * does nothing, and none shows a toast.
	 */
	private void GenDialog(Map map) {
		final List<OrderBnsTypeVO> orderBnsTypeList = (List<OrderBnsTypeVO>) map.get("invCntItemList");
		if (orderBnsTypeList != null && orderBnsTypeList.size() > 0) {
			int size = orderBnsTypeList.size();
			if (size == 1) {
				ordertype = orderBnsTypeList.get(0);
				startAddActivity();
			} else {
				String[] arr = new String[size];
				for (int i = 0; i < size; i++) {
					arr[i] = orderBnsTypeList.get(i).getName();
				}
				new AlertDialog.Builder(getActivity()).setTitle(R.string.agentorder_subbnstype)
						.setItems(arr, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ordertype = orderBnsTypeList.get(which);
								startAddActivity();
							}
						}).setNegativeButton(getString(R.string.cancel), null).show();
			}
		} else {
			ToastUtil.toast(getActivity(), getResources().getString(R.string.agentorder_no_bnstype));
		}
	}

	/**
	 * The new order of the tapped visit's sale order card, linked to the visit through the event,
	 * business and customer prerequisites. Its save returns 22 with the card's taskid.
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
		i.putExtra("mainid", click_event.getEventid());
		ArrayList<PrerequisiteVO> prerequisites = new ArrayList<PrerequisiteVO>();
		// Each key and value pair becomes one PrerequisiteVO, in the order listed.
		String[][] keys = { { "ordertypeid", ordertype.getId() }, { "eventid", click_event.getEventid() },
				{ "boid", click_event.getBusinessid() }, { "customerid", click_event.getCustomerid() } };
		for (String[] key : keys) {
			PrerequisiteVO vo = new PrerequisiteVO();
			vo.setStrItemKey(key[0]);
			vo.setStrItemValue(key[1]);
			prerequisites.add(vo);
		}
		i.putExtra("prerequisite", prerequisites);
		i.putExtra("createtype", "6");
		i.putExtra("taskid", click_card.getTaskid());
		i.putExtra("itemtype", orderType);
		i.putExtra("isFromWorkItem", "Y");
		startActivityForResult(i, 17);
	}

	/**
	 * Counts statuses "1", "2" and "3" as undone, done and exception; other statuses are not
	 * counted, and a null or empty list gives three zeros. The labels keep the last texts from the
	 * server.
	 */
	private void updatenum(List<NewCustomerVisitVO> list){
		int undonenum=0,donenum=0,excetionedit=0;
		if(list!=null&&list.size()>0){
			for(NewCustomerVisitVO l:list){
				if("1".equals(l.getEventstatus())){
					undonenum++;
				}else if("2".equals(l.getEventstatus())){
					donenum++;
				}else if("3".equals(l.getEventstatus())){
					excetionedit++;
				}
			}
		}
		undonenumber=String.valueOf(undonenum);
		donenumber=String.valueOf(donenum);
		excenumber=String.valueOf(excetionedit);
		this.undonenum.setText(compact(undonetext,undonenumber));
		this.donenum.setText(compact(donetext,donenumber));
		this.excnum.setText(compact(excetext,excenumber));
	}
}

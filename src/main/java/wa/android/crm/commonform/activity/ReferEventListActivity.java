/*
 * Shows a calendar above a list of day events and returns the one event the user picks. The first
 * load, each calendar fling, a pull to refresh, the today button, a delete and a return from a
 * child activity all ask EventListDataProvider for events. Each request covers the calendar's
 * visible date range and the current day. The handler is shared with the provider and the list
 * adapter and acts on the message's what code. Cancel or back puts the chosen item, or null, into
 * the launching intent under "refervalue" with result code 8.
 */
package wa.android.crm.commonform.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.adapter.ReferDayEventListAdapter;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.schedule.calendar.DateCalendarView;
import wa.android.crm.schedule.calendar.WALoadListView;
import wa.android.crm.schedule.data.DayEventListVO;
import wa.android.crm.schedule.data.DayEventVO;
import wa.android.crm.schedule.provider.EventListDataProvider;
import wa.android.crm.schedule.view.SixBtnToolbar;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;

/**
 * 事件列表 显示时间段和事件列表
 * 
 * 
 */
@SuppressLint("SimpleDateFormat")
public class ReferEventListActivity extends V631BaseActivity implements View.OnClickListener {

	private FunInfoVO funInfoVO;
	private DateCalendarView calendarView;
	private LinearLayout calendarLayout;
	private ReferDayEventListAdapter dayEventListAdapter;

	public TextView curDateView;
	public WALoadListView dayEventListView;

	public Button todayButton;
	private Button addBtn;
	private Button cancelBtn;

	private SixBtnToolbar sixBtnToolbar;

	public OnTouchListener onTouchListener;

	/**
	 * The digits and colons in the pattern are literal text, so every formatted value ends in "
	 * 00:00:00" whatever the time of day.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
 
	private Date curDate = new Date(System.currentTimeMillis());
	private Calendar startCalendar;
	private Calendar endCalendar;
	/**
	 * Set once when the activity is built; the fling callback compares the selected day with it to
	 * decide whether the today button shows.
	 */
	private String todayDateString = formatDate.format(curDate);
	private String startDateString = "";
	private String endDateString = "";
	private String curDateString = "";

	private Handler handler;

	private ProgressDialog progressDlg;
	/**
	 * Replaced by each response that reaches updateDayEventList; the fling callback empties it
	 * before a new request.
	 */
	private DayEventListVO dayEventList = new DayEventListVO();

	private ArrayList<String> scheduleinfoList = new ArrayList<String>();

	private List<DayEventVO> eventItemList = new ArrayList<DayEventVO>();

	/**
	 * When true, the next list update replaces eventItemList instead of appending to it; it starts
	 * false, so the first load appends to the empty list.
	 */
	private boolean isrefresh = false;
	private int position = -1;
	
	/**
	 * Null when nothing is selected; backWithData returns it as is, so the caller can receive
	 * null.
	 */
	private DayEventVO selectedrefer;//选中的参照值

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventlist);

		listGestureListener = new GestureDetector(this, new calendarLayoutGestureListener());

		// Must exist before initView, because the list adapter and the refresh listener receive
		// this handler there. Cases 0 and 1 carry data maps, cases 2, 4 and 5 carry error maps
		// under different keys and toast only the first message, and case 3 reloads after a
		// delete. Every branch dismisses the progress dialog.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Map map = (Map) msg.obj;
					updateMonthScheduleInto(map);
					updateDayEventList(map);
					progressDlg.dismiss();
					break;
				case 1:
					@SuppressWarnings("unchecked")
					Map dayEventMap = (Map) msg.obj;
					updateDayEventList(dayEventMap);
					progressDlg.dismiss();
					break;
				case 2:
					Map exflge = ((Map) msg.obj);
					ExceptionEncapsulationVO exflm = (ExceptionEncapsulationVO) exflge.get("exceptionVO");
					toastMsg(exflm.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 3:
					delSuccess();
					progressDlg.dismiss();
					break;
				case 4:
					Map exceltion = ((Map) msg.obj);
					ExceptionEncapsulationVO exem = (ExceptionEncapsulationVO) exceltion.get("exception");
					toastMsg(exem.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 5:
					Map delexceltion = (Map) msg.obj;
					ExceptionEncapsulationVO delexflm = (ExceptionEncapsulationVO) delexceltion.get("flagexception");
					toastMsg(delexflm.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				default:
					progressDlg.dismiss();
				}
			}
		};

		// Keep this order: initData reads calendarView and shows progressDlg, and both are created
		// in initView.
		initView();
		initData();

	}

	private void initView() {

		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setIndeterminate(true);
		progressDlg.setCancelable(false);

		calendarLayout = (LinearLayout) findViewById(R.id.calendar_layout);
		calendarView = new DateCalendarView(this);
		calendarView.setSendOnFlingRequest(mOnOnFlingRequest);
		calendarLayout.addView(calendarView);
		// This exact Calendar object is kept so the fling callback can detect, by reference, that
		// the calendar moved to a new range.
		startCalendar = calendarView.getStartDate();
		endCalendar = calendarView.getEndDate();

		todayButton = (Button) findViewById(R.id.todaybtn);
		todayButton.setOnClickListener(this);
		todayButton.setVisibility(View.INVISIBLE);

		cancelBtn = (Button) findViewById(R.id.cancelbtn);
		cancelBtn.setOnClickListener(this);

		addBtn = (Button) findViewById(R.id.newschedule);
		// Hidden, but backWithData still uses its window token to close the keyboard.
		addBtn.setVisibility(View.GONE);

		curDateView = (TextView) findViewById(R.id.curDateView);
		// Keeps only the first seven characters of the calendar's short date string.
		curDateView.setText(calendarView.GetDateShortString().substring(0, 7));
		calendarView.setCurDateView(curDateView);

		dayEventListView = (WALoadListView) findViewById(R.id.dayEventList);
		dayEventListView.setCanLoad(false);
		dayEventListView.setCanDrag(false);
		dayEventListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
			@Override
			public void onUpRefresh() {
				// A pull replaces the list, and no progress dialog is shown; updateDayEventList
				// ends the pull indicator through onRefreshComplete.
				isrefresh = true;
				EventListDataProvider dp = new EventListDataProvider(ReferEventListActivity.this, handler);
				dp.getEventListandMonthScheduleinfo(startDateString, endDateString, curDateString, false);
			}

			@Override
			public void onDownRefresh() {
			}
		});

		dayEventListAdapter = new ReferDayEventListAdapter(this, eventItemList, handler);
		dayEventListView.setAdapter(dayEventListAdapter);

		onTouchListener = new OnTouchListener();
		dayEventListView.setCalendarView(calendarView);
		dayEventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row id, not the position argument, is used as the index into eventItemList.
				DayEventVO refer = eventItemList.get((int) arg3);
				// Tapping the selected item clears the selection; tapping another item deselects
				// all items first, so at most one stays selected.
				if (refer.isIsselected()) {
					refer.setIsselected(false);
					selectedrefer = null;
				} else {
					for(DayEventVO re : eventItemList ){
						re.setIsselected(false);
					}
					refer.setIsselected(true);
					selectedrefer = refer;
				}
				dayEventListAdapter.notifyDataSetInvalidated();
			}
		});
	}

	private void initData() {
		funInfoVO = (FunInfoVO) getIntent().getSerializableExtra("funInfoVO");
		startCalendar = calendarView.getStartDate();
		endCalendar = calendarView.getEndDate();
		startDateString = getRequestDateString(startCalendar);
		endDateString = getRequestDateString(endCalendar);
		curDate = new Date(System.currentTimeMillis());
		curDateString = formatDate.format(curDate);
		progressDlg.show();
		EventListDataProvider dp = new EventListDataProvider(ReferEventListActivity.this, handler);
		dp.getEventListandMonthScheduleinfo(startDateString, endDateString, curDateString, false);
	}

	/**
	 * Turns each date string into the calendar's marker form: the first five characters kept, then
	 * the month minus one, matching Calendar's zero-based months, then the day without padding. A
	 * null list leaves the markers unchanged, and a string shorter than ten characters throws.
	 */
	private void updateMonthScheduleInto(Map map) {
		scheduleinfoList = (ArrayList<String>) map.get("schduleinfoList");

		if (scheduleinfoList != null) {
			ArrayList<String> list = new ArrayList<String>();
			for (String dateString : scheduleinfoList) {
				int CurMonth = Integer.parseInt(dateString.substring(5, 7));
				int CurDay = Integer.parseInt(dateString.substring(8, 10));
				// Example: month "12" and day "09" give the year prefix followed by "11-9".
				list.add(dateString.substring(0, 5) + (CurMonth-1) + "-" + CurDay);
			}
			calendarView.setSchedulePoint(list);
		}
	}

	/**
	 * Appends when isrefresh is false, so a response that arrives without a prior clear adds to
	 * the items already shown.
	 */
	private void updateDayEventList(Map dayEventMap) {
		if (isrefresh)
			eventItemList.clear();
		dayEventList = (DayEventListVO) dayEventMap.get("dayEventList");
		eventItemList.addAll(dayEventList.getDayEventList());
		dayEventListView.onRefreshComplete();
		dayEventListAdapter.notifyDataSetChanged();
	}

	private void handleListClick(long arg3) {
		position = (int) arg3;
		dayEventListAdapter.clearFouces();
		eventItemList.get(position).setIsselected(true);
		dayEventListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The fling listener is detached while the calendar jumps to today, so the jump does not
		// go through mOnOnFlingRequest and send a second request beside the one from initData.
		case R.id.todaybtn:
			calendarView.setSendOnFlingRequest(null);
			getCurrentDateView();
			isrefresh = true;
			initData();
			todayButton.setVisibility(View.INVISIBLE);
			calendarView.setSendOnFlingRequest(mOnOnFlingRequest);
			break;
		case R.id.cancelbtn:
			backWithData();
			break;
		}
	}

	/**
	 * 将给定日期格式化为请求用的日期字符串 (yyyy-MM-dd 00:00:00)
	 * 
	 * @return String
	 */
	private String getRequestDateString(Calendar calendar) {

		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so month index 2 becomes 3 and, after padding, "03".
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return Integer.toString(year) + "-" + formatNumber(Integer.toString(month)) + "-"
				+ formatNumber(Integer.toString(day)) + " 00:00:00";
	}

	/**
	 * 补全月日期字符串
	 * 
	 * @return String
	 */
	private String formatNumber(String num) {
		// Pads only single digits: "7" becomes "07" and "12" is unchanged.
		if (num.length() == 1) {
			num = "0" + num;
		}
		return num;
	}

	/**
	 * 得到当前具体日期的日历视图
	 * 
	 */
	private void getCurrentDateView() {
		// This local shadows the curDate field and leaves it unchanged.
		Date curDate = new Date(System.currentTimeMillis());
		Calendar curCalendar = Calendar.getInstance();
		curCalendar.setTime(curDate);
		calendarView.updateToTargetDate(curCalendar);
	}

	class OnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Forwards every touch to the gesture detector built in onCreate, whose result decides
			// whether the touch is consumed.
			return listGestureListener.onTouchEvent(event);
		}
	}

	/**
	 * The calendar calls this after it moves. A new start Calendar means a new range, which is
	 * fetched in full. An unchanged range sends empty start and end strings, so only the selected
	 * day is requested. Both branches clear the list first, so old events vanish while the request
	 * runs.
	 */
	private DateCalendarView.SendOnFlingRequest mOnOnFlingRequest = new DateCalendarView.SendOnFlingRequest() {
		@Override
		public void getOnFlingContextFromView(DateCalendarView source) {

			// Compares object references, not dates: a range is treated as new only when the
			// calendar hands out a different Calendar instance.
			if (source.getStartDate() != startCalendar) {
				progressDlg.show();
				todayButton.setVisibility(View.VISIBLE);
				eventItemList.clear();
				dayEventListAdapter.notifyDataSetChanged();
				dayEventList.clearAll();
				startCalendar = calendarView.getStartDate();
				startDateString = getRequestDateString(startCalendar);
				endCalendar = calendarView.getEndDate();
				endDateString = getRequestDateString(endCalendar);
				curDateString = calendarView.GetDateShortString() + " 00:00:00";
				EventListDataProvider dp = new EventListDataProvider(ReferEventListActivity.this, handler);
				dp.getEventListandMonthScheduleinfo(startDateString, endDateString, curDateString, false);
			} else {
				progressDlg.show();
				eventItemList.clear();
				dayEventListAdapter.notifyDataSetChanged();
				dayEventList.clearAll();
				startCalendar = calendarView.getStartDate();
				startDateString = getRequestDateString(startCalendar);
				endCalendar = calendarView.getEndDate();
				endDateString = getRequestDateString(endCalendar);
				curDateString = calendarView.GetDateShortString() + " 00:00:00";
				// Shows the today button only while all calendar rows are visible and the selected
				// day differs from the day stored when the activity was built.
				if (!calendarView.isIshidingrow() && !(curDateString.equals(todayDateString))) {
					todayButton.setVisibility(View.VISIBLE);
				} else {
					todayButton.setVisibility(View.INVISIBLE);
				}
				EventListDataProvider dp = new EventListDataProvider(ReferEventListActivity.this, handler);
				dp.getEventListandMonthScheduleinfo("", "", curDateString, false);
			}

		}
	};

	/**
	 * 删除成功后提示并重新加载数据
	 * 
	 */
	private void delSuccess() {
		// Reached from handler case 3; reloads the current range and replaces the list.
		toastMsg(getString(R.string.deleteScheduleSuccess));
		isrefresh = true;
		progressDlg.show();
		EventListDataProvider dp = new EventListDataProvider(ReferEventListActivity.this, handler);
		dp.getEventListandMonthScheduleinfo(startDateString, endDateString, curDateString, false);
	}

	/**
	 * Reloads for every request and result code, and moves the current day back to today.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		startCalendar = calendarView.getStartDate();
		endCalendar = calendarView.getEndDate();
		startDateString = getRequestDateString(startCalendar);
		endDateString = getRequestDateString(endCalendar);
		curDate = new Date(System.currentTimeMillis());
		curDateString = formatDate.format(curDate);
		progressDlg.show();
		EventListDataProvider dp = new EventListDataProvider(ReferEventListActivity.this, handler);
		dp.getEventListandMonthScheduleinfo(startDateString, endDateString, curDateString, false);
	}

	/**
	 * Does not call super, so back always finishes through backWithData and returns the selection.
	 */
	public void onBackPressed() {
		backWithData();
	}
	
	private void backWithData(){
		InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);    
		// Closes any soft keyboard before the activity finishes.
		inputMethodManager.hideSoftInputFromWindow(addBtn.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		Intent intent = getIntent();
		intent.putExtra("refervalue", selectedrefer);
		// The launching intent is reused, so its own extras go back to the caller along with
		// "refervalue".
		setResult(8, intent);
		finish();
	}

	private GestureDetector listGestureListener;

	/**
	 * onDown returns true so the detector keeps receiving the touch stream and can report a later
	 * fling; taps and scrolls are consumed without action.
	 */
	class calendarLayoutGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent ev) {
		}

		@Override
		public void onLongPress(MotionEvent ev) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			return true;
		}

		@Override
		public boolean onDown(MotionEvent ev) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			// The calendar hides only if the finger moved up more than 20 pixels and the
			// horizontal velocity is not exactly zero. For example, a start y of 300 and an end y
			// of 250 gives 50, so it hides.
			boolean result = false;
			if (e2 == null || e1 == null) {
				return false;
			}
			// 只处理向上滑动: 收起日历
			if (e1.getY() - e2.getY() > 20 && Math.abs(velocityX) > 0) {
				calendarView.hideCalender();
				todayButton.setVisibility(View.INVISIBLE);
				result = true;
			}
			return result;
		}

	}

}

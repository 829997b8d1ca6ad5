/*
 * Shows a calendar above the event list for the selected day and loads both through
 * EventListDataProvider, whose replies come back on one Handler that branches on msg.what. Loads
 * start from initData, a calendar fling, pull-to-refresh, a successful delete and any returning
 * child screen; each shows the progress dialog, which the handler dismisses. The three date
 * strings hold the last requested range and day, eventItemList is the list the adapter shows, and
 * position is the selected row (-1 for none), which the toolbar actions check. onCreate builds the
 * handler before initView because the adapter and providers get it.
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.schedule.adapter.DayEventListAdapter;
import wa.android.crm.schedule.calendar.DateCalendarView;
import wa.android.crm.schedule.calendar.WALoadListView;
import wa.android.crm.schedule.data.DayEventListVO;
import wa.android.crm.schedule.data.DayEventVO;
import wa.android.crm.schedule.provider.EventDetailDeleteProvider;
import wa.android.crm.schedule.provider.EventListDataProvider;
import wa.android.crm.schedule.view.SixBtnToolbar;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;

/*
 * 活动列表界面
 */
@SuppressLint("SimpleDateFormat")
public class EventListActivity extends V631BaseActivity implements View.OnClickListener {

    /**
     * Run by the calendar on a fling: drops the selection, hides the toolbar, empties the shown
     * list, rebuilds the range strings from the calendar and requests data again.
     */
    private DateCalendarView.SendOnFlingRequest mOnOnFlingRequest =
            new DateCalendarView.SendOnFlingRequest() {
                @Override
                public void getOnFlingContextFromView(DateCalendarView dateCalendarView) {
                    position = -1;
                    sixBtnToolbar.setVisibility(View.GONE);
                    // Compares Calendar object references, not dates: a new start object sends the
                    // full start and end range, the same object sends empty range strings and only
                    // the current day.
                    if (dateCalendarView.getStartDate() != startCalendar) {
                        progressDlg.show();
                        todayButton.setVisibility(View.VISIBLE);
                        // The list is emptied and the adapter told before the request, so old rows
                        // are gone while loading.
                        eventItemList.clear();
                        dayEventListAdapter.notifyDataSetChanged();
                        dayEventList.clearAll();
                        startCalendar = calendarView.getStartDate();
                        startDateString = getRequestDateString(startCalendar);
                        endCalendar = calendarView.getEndDate();
                        endDateString = getRequestDateString(endCalendar);
                        curDateString = calendarView.GetDateShortString() + " 00:00:00";
                        // The Today button is finally shown only if calendar rows aren't hidden
                        // and the chosen day differs from today; both strings end in " 00:00:00",
                        // so only the date part decides.
                        if (!calendarView.isIshidingrow() && !curDateString.equals(todayDateString)) {
                            todayButton.setVisibility(View.VISIBLE);
                        } else {
                            todayButton.setVisibility(View.INVISIBLE);
                        }
                        EventListDataProvider dp = new EventListDataProvider(EventListActivity.this,
                                handler);
                        dp.getEventListandMonthScheduleinfo(startDateString, endDateString,
                                curDateString, true);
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
                        if (!calendarView.isIshidingrow() && !curDateString.equals(todayDateString)) {
                            todayButton.setVisibility(View.VISIBLE);
                        } else {
                            todayButton.setVisibility(View.INVISIBLE);
                        }
                        EventListDataProvider dp = new EventListDataProvider(EventListActivity.this,
                                handler);
                        dp.getEventListandMonthScheduleinfo("", "", curDateString, true);
                    }

                }
            };
    public Button todayButton;
    public TextView curDateView;
    public OnTouchListener onTouchListener;
    public WALoadListView dayEventListView;
    /**
     * The time part is literal text, so every formatted date reads as midnight, matching the form
     * the request strings use.
     */
    private SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    private Date curDate = new Date(System.currentTimeMillis());
    /**
     * Computed once when the activity is built, so "today" doesn't move forward while the activity
     * stays open.
     */
    private String todayDateString = formatDate.format(curDate);
    private Calendar startCalendar;
    private Calendar endCalendar;
    private String startDateString = "";
    private String endDateString = "";
    private String curDateString = "";
    /* 按钮 */
    private Button addBtn;
    private Button cancelBtn;
    /* 上方日历图 */
    private LinearLayout calendarLayout;
    private DateCalendarView calendarView;
    private Handler handler;
    private DayEventListAdapter dayEventListAdapter;
    private DayEventListVO dayEventList = new DayEventListVO();
    private ArrayList<String> scheduleinfoList = new ArrayList<String>();
    private List<DayEventVO> eventItemList = new ArrayList<DayEventVO>();
    private ProgressDialog progressDlg;
    /**
     * When true, the next updateDayEventList replaces the list instead of appending to it; nothing
     * in this class sets it back to false.
     */
    private boolean isrefresh = false;
    private FunInfoVO funInfoVO;
    private GestureDetector listGestureListener;
    /**
     * Index into eventItemList of the highlighted row; -1 means none, and every toolbar action
     * does nothing then.
     */
    private int position = -1;
    private SixBtnToolbar sixBtnToolbar;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listGestureListener = new GestureDetector(EventListActivity.this,
                new calendarLayoutGestureListener());
        // Created before setContentView and initView, because the adapter and every data provider
        // are given this handler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Reply with both the month's marked days and the day's events, so both views
                    // are updated.
                    case 0:// 获取月有活动日期成功
                        Map map = (Map) msg.obj;
                        updateMonthScheduleInto(map);
                        updateDayEventList(map);
                        progressDlg.dismiss();
                        break;
                    case 1:// 获取某天的活动数据成功
                        Map dayEventMap = (Map) msg.obj;
                        updateDayEventList(dayEventMap);
                        progressDlg.dismiss();
                        break;
                    case 2:// 获取月活动日期的处理方式
                        Map statusMap = (Map) msg.obj;
                        ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) statusMap
                                .get("exceptionVO");
                        // Shows only the first message of the exception stored under
                        // "exceptionVO"; cases 4 and 5 read the keys "exception" and
                        // "flagexception".
                        toastMsg(exflge.getMessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    case 3:// 删除活动处理
                        progressDlg.dismiss();
                        delSuccess();
                        break;
                    case 4:// 获取列表信息的处理方式
                        Map statusMap2 = (Map) msg.obj;
                        ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) statusMap2
                                .get("exception");
                        toastMsg(ex.getMessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    case 5:
                        Map delMap = (Map) msg.obj;
                        ExceptionEncapsulationVO delexflge = (ExceptionEncapsulationVO) delMap
                                .get("flagexception");
                        toastMsg(delexflge.getFlagmessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    // -1 and any code not listed only close the progress dialog, so the screen is
                    // never left blocked.
                    case -1:// 错误的处理方式
                    default:
                        progressDlg.dismiss();
                        break;
                }
            }
        };
        setContentView(R.layout.activity_eventlist);
        initView();
        initData();
    }

    /*
     * 初始化控件
     */
    private void initView() {
        progressDlg = new ProgressDialog(EventListActivity.this);
        progressDlg.setMessage(getResources().getString(R.string.dataLoading));
        progressDlg.setIndeterminate(true);
        // Not cancelable, so the user can't close it while a request runs; only the handler
        // dismisses it.
        progressDlg.setCancelable(false);

        calendarLayout = (LinearLayout) findViewById(R.id.calendar_layout);
        calendarView = new DateCalendarView(EventListActivity.this);
        calendarView.setSendOnFlingRequest(mOnOnFlingRequest);
        calendarLayout.addView(calendarView);
        startCalendar = calendarView.getStartDate();
        endCalendar = calendarView.getEndDate();

        todayButton = (Button) findViewById(R.id.todaybtn);
        todayButton.setOnClickListener(EventListActivity.this);
        todayButton.setVisibility(View.INVISIBLE);
        cancelBtn = (Button) findViewById(R.id.cancelbtn);
        cancelBtn.setOnClickListener(EventListActivity.this);
        addBtn = (Button) findViewById(R.id.newschedule);
        addBtn.setOnClickListener(EventListActivity.this);

        curDateView = (TextView) findViewById(R.id.curDateView);
        // Shows the first seven characters of the calendar's short date, the year and month part
        // when it starts in yyyy-MM form.
        curDateView.setText(calendarView.GetDateShortString().substring(0, 7));
        calendarView.setCurDateView(curDateView);
        dayEventListView = (WALoadListView) findViewById(R.id.dayEventList);
        // Load-more and drag are off; the only refresh path used is onUpRefresh.
        dayEventListView.setCanLoad(false);
        dayEventListView.setCanDrag(false);
        dayEventListView.setTodayBtn(todayButton);
        calendarView.setTodayBtn(todayButton);
        dayEventListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
            @Override
            public void onUpRefresh() {
                // Reloads the last requested range with isrefresh set, so the reply replaces the
                // list; no progress dialog is shown here.
                isrefresh = true;
                EventListDataProvider dp = new EventListDataProvider(EventListActivity.this,
                        handler);
                dp.getEventListandMonthScheduleinfo(startDateString, endDateString, curDateString, true);
            }

            @Override
            public void onDownRefresh() {
            }

        });
        dayEventListAdapter = new DayEventListAdapter(EventListActivity.this, eventItemList,
                handler);
        dayEventListView.setAdapter(dayEventListAdapter);
        onTouchListener = new OnTouchListener();
        dayEventListView.setCalendarView(calendarView);
        dayEventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // Passes the row id, not the position; handleListClick uses it as the list index.
                handleListClick(arg3);
            }
        });
        initToolBar();
    }

    /*
     * 初始化工具栏
     */
    private void initToolBar() {
        sixBtnToolbar = (SixBtnToolbar) findViewById(R.id.SixBtn_toolBar);
        List<String> btnStrList = new ArrayList<String>();
        // Six slots with three blank; below, click handlers are attached for delete, edit and
        // related actions.
        btnStrList.add(getString(com.galnovex.utils.R.string.delete));
        btnStrList.add(getString(com.galnovex.utils.R.string.edit));
        btnStrList.add("");
        btnStrList.add("");
        btnStrList.add("");
        btnStrList.add(getString(R.string.relateAction));
        sixBtnToolbar.setButtonStrList(btnStrList);
        sixBtnToolbar.initBg();
        sixBtnToolbar.getOptionBtn1().setTextColor(Color.rgb(255, 80, 1));
        // 删除
        sixBtnToolbar.setOnClickListener1(new View.OnClickListener() {
            public void onClick(View v) {
                if (position >= 0) {
                    new AlertDialog.Builder(EventListActivity.this)
                            .setMessage(getString(R.string.isDeleteSchedule))
                            .setNegativeButton(com.galnovex.utils.R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    progressDlg.show();
                                    // 删除此次活动
                                    EventDetailDeleteProvider dp = new EventDetailDeleteProvider(
                                            EventListActivity.this, handler);
                                    // Deletes the selected event by its ts and event id with the
                                    // current GPS info; handler case 3 then calls delSuccess.
                                    dp.delEventDetail(eventItemList.get(position).getTs(), eventItemList.get(position).getEventid(),getGpsInfo());
                                }
                            }).setPositiveButton(com.galnovex.utils.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // 取消则关闭对话框
                            arg0.dismiss();
                        }

                    }).show();
                }
            }
        });
        // 编辑
        sixBtnToolbar.setOnClickListener2(new View.OnClickListener() {
            public void onClick(View v) {
                if (position >= 0) {
                    Intent i = new Intent();
                    i.putExtra("eventid", eventItemList.get(position).getEventid());
                    i.setClass(EventListActivity.this, EventDetailActivity.class);
                    // Request code 1; onActivityResult reloads the list for any request or result
                    // code.
                    startActivityForResult(i, 1);
                }
            }
        });
        // 获取关联动作
        sixBtnToolbar.setOnClickListener7(new View.OnClickListener() {
            public void onClick(View v) {
                if (position >= 0) {
                    toastMsg(R.string.getRelateAction);
                    Intent i = new Intent();
                    i.putExtra("objectType", "5");
                    // The cast needs DayEventVO to be Serializable, or it throws
                    // ClassCastException.
                    i.putExtra("dayEventVO", (Serializable) eventItemList.get(position));
                    i.putExtra("funInfoVO", funInfoVO);
                    i.putExtra("eventid", eventItemList.get(position).getEventid());
                    i.setClass(EventListActivity.this, EventRelateActionListActivity.class);
                    startActivityForResult(i, 1);
                }
            }
        });
        // Hidden until a row is selected in handleListClick.
        sixBtnToolbar.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Null when the starting intent has no such extra; it is only passed on to the related
        // action screen.
        funInfoVO = (FunInfoVO) getIntent().getSerializableExtra("funInfoVO");
        startCalendar = calendarView.getStartDate();
        endCalendar = calendarView.getEndDate();
        startDateString = getRequestDateString(startCalendar);
        endDateString = getRequestDateString(endCalendar);
        curDate = new Date(System.currentTimeMillis());
        // Always sets the selected day to today, so initData, and the Today button that calls it,
        // load today's events.
        curDateString = formatDate.format(curDate);

        progressDlg.show();
        // 获取月有活动
        EventListDataProvider dp = new EventListDataProvider(EventListActivity.this, handler);
        dp.getEventListandMonthScheduleinfo(startDateString, endDateString, curDateString, true);
    }

    /**
     * @param map
     * @Description: 刷新有记录的日期，并显示小红点提示
     * @return: void
     */
    private void updateMonthScheduleInto(Map map) {
        // The key is spelled "schduleinfoList" and must match the reply map exactly.
        scheduleinfoList = (ArrayList<String>) map.get("schduleinfoList");
        if (null != scheduleinfoList) {
            ArrayList<String> list = new ArrayList<String>();
            // Each entry must start with yyyy-MM-dd; the month becomes zero-based and leading
            // zeros drop, so "yyyy-03-05" becomes "yyyy-2-5" before going to the calendar.
            for (String dateString : scheduleinfoList) {
                int month = Integer.parseInt(dateString.substring(5, 7));
                int day = Integer.parseInt(dateString.substring(8, 10));
                month -= 1;
                list.add(dateString.substring(0, 5) + month + "-" + day);
            }
            calendarView.setSchedulePoint(list);
        }
    }

    /**
     * @param dayEventMap
     * @Description: 设置当前选中日期下活动
     * @return: void
     */
    private void updateDayEventList(Map dayEventMap) {
        // A refresh clears the list and selection first, so the reply replaces the rows instead of
        // adding duplicates.
        if (isrefresh) {
            eventItemList.clear();
            sixBtnToolbar.setVisibility(View.GONE);
            position = -1;
        }
        try {
            dayEventList = (DayEventListVO) dayEventMap.get("dayEventList");
            eventItemList.addAll(dayEventList.getDayEventList());
        } catch (Exception e) {
            // A missing or malformed reply throws here; the day list object is reset to a fresh
            // empty one only when nothing is shown. The event list the adapter holds is kept.
            if (eventItemList == null || eventItemList.size() == 0) {
                dayEventList = new DayEventListVO();
            }

        }
        // Runs on both success and failure, so the pull-to-refresh indicator always stops.
        dayEventListView.onRefreshComplete();
        dayEventListAdapter.notifyDataSetChanged();

    }

    /*
     * 列表条目点击响应事件
     */
    private void handleListClick(long arg3) {

        // The row id is taken as the index into eventItemList.
        position = (int) arg3;
        // The old highlight is cleared before the new row is marked, so only one row shows as
        // selected.
        dayEventListAdapter.clearFouces();
        eventItemList.get(position).setIsselected(true);
        dayEventListAdapter.notifyDataSetChanged();
        sixBtnToolbar.setVisibility(View.VISIBLE);
        // "1" shows delete and edit, "2" hides them, "3" hides the whole toolbar; any other value
        // keeps the button visibility left by the previous selection.
        if (eventItemList.get(position).getBelongtype().equals("1")) {
            sixBtnToolbar.getOptionBtn1().setVisibility(View.VISIBLE);
            sixBtnToolbar.getOptionBtn2().setVisibility(View.VISIBLE);
        } else if (eventItemList.get(position).getBelongtype().equals("2")) {
            sixBtnToolbar.getOptionBtn1().setVisibility(View.GONE);
            sixBtnToolbar.getOptionBtn2().setVisibility(View.GONE);
        } else if (eventItemList.get(position).getBelongtype().equals("3")) {
            sixBtnToolbar.setVisibility(View.GONE);
        }
        dayEventListView.smoothScrollToPosition(position);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.todaybtn) { // 跳转到今天
            // The fling callback is detached while the calendar jumps to today and reattached
            // after, so the jump can't start a second load through it.
            calendarView.setSendOnFlingRequest(null);
            getCurrentDateView();
            // Set before initData so today's reply replaces the list instead of being appended.
            isrefresh = true;
            initData();
            todayButton.setVisibility(View.INVISIBLE);
            calendarView.setSendOnFlingRequest(mOnOnFlingRequest);
        } else if (viewId == R.id.newschedule) { // 新建日程
            Intent i = new Intent();
            // The new event screen starts on the day currently chosen in the calendar.
            i.putExtra("date", calendarView.GetDateShortString());
            i.setClass(EventListActivity.this, NewEventDetailActivity.class);
            startActivityForResult(i, 1);
        } else if (viewId == R.id.cancelbtn) {
            finish();
        }
    }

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
            boolean isDo = false;

            if ((e2 != null) && (e1 != null)) {
                // Only an upward move of more than 20 pixels with any horizontal speed hides the
                // calendar and returns true; a downward move matches the first branch but does
                // nothing and returns false.
                if (e2.getY() - e1.getY() > 20 && Math.abs(velocityX) > 0) {
                } else if (e1.getY() - e2.getY() > 20 && Math.abs(velocityX) > 0) {
                    calendarView.hideCalender();
                    todayButton.setVisibility(View.INVISIBLE);
                    isDo = true;
                }
            }
            return isDo;
        }

    }

    /**
     * Passes every touch event to the gesture detector built in onCreate.
     */
    class OnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return listGestureListener.onTouchEvent(event);
        }
    }

    /**
     * @param calendar
     * @return
     * @Description: 获得返回的时间格式
     * @return: String
     */
    private String getRequestDateString(Calendar calendar) {
        String dateString = todayDateString;
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence +1; a month index of 2 and day 9 give "yyyy-03-09
        // 00:00:00".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        dateString = Integer.toString(year) + "-" + formatNumber(Integer.toString(month)) + "-"
                + formatNumber(Integer.toString(day)) + " 00:00:00";
        return dateString;
    }

    /**
     * @param numString
     * @return
     * @Description: 格式化
     * @return: String
     */
    private String formatNumber(String numString) {
        // Pads only one-digit values: "3" becomes "03", "12" stays as it is.
        if (numString.length() == 1) {
            return "0" + numString;
        } else {
            return numString;
        }
    }

    /**
     * 跳转到当前日期
     */
    private void getCurrentDateView() {
        Date curDate = new Date(System.currentTimeMillis());
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTime(curDate);
        // Moves the calendar to the device's current date and time.
        calendarView.updateToTargetDate(curCalendar);
    }

    /**
     * @Description: 删除成功
     * @return: void
     */
    private void delSuccess() {
        toastMsg(R.string.deleteScheduleSuccess);
        // isrefresh makes the reply replace the list, so the deleted row goes and
        // updateDayEventList resets the selection.
        isrefresh = true;
        progressDlg.show();
        EventListDataProvider dp = new EventListDataProvider(EventListActivity.this, handler);
        dp.getEventListandMonthScheduleinfo(startDateString, endDateString, curDateString, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request or result code, including when the child screen was cancelled,
        // reloading the last range and clearing the selection.
        position = -1;
        isrefresh = true;
        progressDlg.show();
        EventListDataProvider dp = new EventListDataProvider(EventListActivity.this, handler);
        dp.getEventListandMonthScheduleinfo(startDateString, endDateString, curDateString, true);
        sixBtnToolbar.setVisibility(View.GONE);
    }

}

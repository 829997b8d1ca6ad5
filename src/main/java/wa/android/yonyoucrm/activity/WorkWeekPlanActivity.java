/*
 * Shows one Monday-to-Sunday week of visit plans as seven list rows, lets the user change the week
 * from a calendar, and opens a per-day form to add or change visits. A provider fetches the week
 * and posts the result back through mhandler, which sets the isAdd and isEdit modes and rebuilds
 * the rows. Per-day edits come back in onActivityResult and collect in tempSubmitVO until they are
 * submitted, saved as a local draft in ACache, or cleared when the week changes. The dayDate array
 * holds the seven dates as "yyyy-MM-dd" strings, and index 0 and index 6 bound every request and
 * every cache key.
 */
package wa.android.yonyoucrm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import wa.android.bitmap.utls.ACache;
import wa.android.common.activity.BaseActivity;
import wa.android.common.dialog.CommonDialog;
import wa.android.common.utils.PreferencesUtil;
import wa.android.customwidgets.compactcalendarview.CompactCalendarView;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.adapter.WorkWeekPlanAdapter;
import wa.android.yonyoucrm.dataprovider.WorkWeekPlanProvider;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.vo.ApprovalInfoVO;
import wa.android.yonyoucrm.vo.PlanEventVO;
import wa.android.yonyoucrm.vo.ShowWorkPlansVO;
import wa.android.yonyoucrm.vo.WorkPlanCustomer;
import wa.android.yonyoucrm.vo.WorkPlanSubmitVO;
import wa.android.yonyoucrm.vo.WorkPlansListVO;
import wa.android.yonyoucrm.vo.WorkWeekPlanVO;

public class WorkWeekPlanActivity extends BaseActivity implements View
                .OnClickListener, CompactCalendarView.CompactCalendarViewListener {

    private enum DateType {START, END}

    //按钮栏
    @Bind(R.id.btns)
    LinearLayout btns;

    @Bind(R.id.approval_status)//判断是否有审批情况
    TextView approvalStatus;

    //编辑状态
    public static boolean isEdit = false;
    //走通讯录添加状态
    private boolean isAdd = false;
    /**
     * Every date string in this class goes through this pattern, so dates compare as plain strings
     * and parsing and formatting round-trip. For that reason, keys from the intent and the server
     * must use the same form.
     */
    private SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    SimpleDateFormat monthFormatDate = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    /**
     * Works as a toggle: true while the calendar is hidden, so the next tap on year_month shows
     * it. The back key then hides an open calendar rather than leaving the screen.
     */
    private boolean shouldShowCalendar = true;//true为隐藏，false为显示
    private String[] dayDate = new String[7];
    String userid;
    @Bind(R.id.year_month)
    TextView yearMonth;

    @Bind(R.id.compactcalendar_view)
    CompactCalendarView compactcalendarView;
    @Bind(R.id.calendar_lay)
    LinearLayout calendarLay;

    @Bind(R.id.listview)
    ListView listview;
    WorkWeekPlanProvider workWeekPlanProvider;

    WorkPlansListVO workPlansListVO;
    private WorkWeekPlanAdapter workWeekPlanAdapter;

    private FunInfoVO funInfo;

    private String[] week;

    private ACache cache;
    @Bind(R.id.calendarIcon)
    ImageView calendarIcon;
    //记录每天的计划内容
    List<WorkPlanSubmitVO> tempSubmitVO = new ArrayList<>();

    @Bind(R.id.tempsave)
    Button tempsave;
    @Bind(R.id.submitplan)
    Button submitplan;

    //成功
    public static final int WORK_PLAN_SUCCESS = 1;
    //请求无数据
    public static final int WORK_PLAN_NODATA = 2;
    //提交成功
    public static final int SUBMIT_SUCCESS = 3;

    //请求失败
    public static final int REQUEST_FAIL = 100;

    /**
     * Receives the provider's results for this activity. The what codes are the constants above,
     * and obj carries the payload: the plan list on success, or the error text on failure.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WORK_PLAN_SUCCESS: {
                    workPlansListVO = (WorkPlansListVO) msg.obj;
                    List<String> list = workPlansListVO.getWorkplanactionlist();
                    //有编辑状态就可修改
                    if (list!=null&&list.size()>0) {
                        // The week is editable only when the server's action list includes "edit".
                        // An empty or null list leaves it read-only.
                        if (list.contains("edit") ) {
                            isEdit = true;
                        } else {
                            isEdit = false;
                        }
                    } else {
                        isEdit = false;
                    }
                    isAdd = false;
                    refreshView(workPlansListVO);

                    break;
                }
                // No plan exists for this week, so the screen switches to new-plan mode, with both
                // flags true. A draft is offered for reuse only when both cache entries for this
                // week's Monday and this user exist.
                case WORK_PLAN_NODATA: {
                    isEdit = true;
                    isAdd = true;
                    workPlansListVO = null;
                    if (cache.getAsObject(dayDate[0]+"list"+userid) != null &&
                                    cache.getAsObject(dayDate[0]+"detail"+userid) != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(WorkWeekPlanActivity.this);
                        builder.setTitle(getString(R.string.tip))
                                        .setMessage(getString(R.string.have_cache_if_use))
                                        .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                tempSubmitVO  = (List<WorkPlanSubmitVO>) cache.getAsObject(dayDate[0]+"detail"+userid);
                                                List<ShowWorkPlansVO> showVOS = (List<ShowWorkPlansVO>) cache.getAsObject(dayDate[0]+"list"+userid);
                                                workWeekPlanAdapter.setData(showVOS);
                                                workWeekPlanAdapter.notifyDataSetChanged();
                                                setButtonVisible();
                                                hideProgress();
                                            }
                                        }).setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        refreshView(new WorkPlansListVO());
                                    }
                                }).show();
                    } else {
                        refreshView(new WorkPlansListVO());
                    }
                    break;
                }

                case SUBMIT_SUCCESS:
                    // Reloads the same week from the server, so the rows and the edit mode reflect
                    // what was actually stored.
                    workWeekPlanProvider.getVisitPlansDetail(funInfo, dayDate[0], dayDate[6], null);
                    tempSubmitVO.clear(); //提交成功后,数据从服务端再取,不再用临时数据

                    //提交后清空缓存数据
                    cache.remove(dayDate[0]+"list"+userid);
                    cache.remove(dayDate[0]+"detail"+userid);
                    break;

                case REQUEST_FAIL://请求失败
                    hideProgress();
                    ToastUtil.toast(WorkWeekPlanActivity.this, (String)msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_work_week_plan);
        // Binding has to happen before initIntent, because initIntent writes to
        // compactcalendarView and yearMonth.
        ButterKnife.bind(this);

        workWeekPlanProvider = new WorkWeekPlanProvider(this, mhandler);
        userid = PreferencesUtil.readPreference(this, "USER_ID");
        cache = ACache.get(this);
        week = new String[]{getString(R.string.monday),
                getString(R.string.tuesday),
                getString(R.string.wednesday),
                getString(R.string.thursday),
                getString(R.string.friday),
                getString(R.string.saturday),
                getString(R.string.sunday)};

        // The order matters: initView builds its rows from the dayDate array set by initIntent,
        // and initData requests dayDate[0] to dayDate[6], so both methods need that array filled
        // in first.
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        funInfo = (FunInfoVO) intent.getSerializableExtra("funinfo");
        String from = intent.getStringExtra("from");
        // When launched from a push, only a single date arrives. The whole week around it is
        // derived here. For example, a Wednesday gives dayDate running from the Monday two days
        // earlier to the following Sunday.
        if (from != null && from.equals("push")) {
            String date = intent.getStringExtra("date");
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(formatDate.parse(date));

                compactcalendarView.setCurrentDate(c.getTime());
                yearMonth.setText(monthFormatDate.format(compactcalendarView.getFirstDayOfCurrentMonth()));
                // 获取周起点日期
                String weekStart = getWeekStartOrEnd(c.getTime(), DateType.START);
                dayDate = getWeekDate(formatDate.parse(weekStart));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {

            // Other callers must pass the seven-date "daydate" array themselves. The code indexes
            // it up to position 6 and pairs each entry with the seven weekday names.
            dayDate = getIntent().getStringArrayExtra("daydate");
            yearMonth.setText(monthFormatDate.format(compactcalendarView.getFirstDayOfCurrentMonth()));
        }
    }

    private void initData() {
        //请求列表信息
        workWeekPlanProvider.getVisitPlansDetail(funInfo, dayDate[0], dayDate[6], null);

        showProgress();
    }

    private void initView() {
        compactcalendarView.setListener(this);

        List<ShowWorkPlansVO> showWorkPlansVOList = new ArrayList<>();
        // Fills the list with empty rows (a date and a weekday only) until the handler replaces
        // them with server data.
        for (int i = 0; i < dayDate.length; i++) {
            ShowWorkPlansVO showWorkPlansVO = new ShowWorkPlansVO();
            showWorkPlansVO.setDate(dayDate[i]);
            showWorkPlansVO.setWeek(week[i]);
            showWorkPlansVOList.add(showWorkPlansVO);
        }
        workWeekPlanAdapter = new WorkWeekPlanAdapter(showWorkPlansVOList, this);
        listview.setAdapter(workWeekPlanAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShowWorkPlansVO showWorkPlansVO = (ShowWorkPlansVO) workWeekPlanAdapter.getItem(position);
                String date = showWorkPlansVO.getDate();

                Date selectDate = null;
                try {
                    selectDate = formatDate.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date currDate = new Date();

                try {
                    // Formatting and then parsing drops the time of day, so today compares equal
                    // to today's date instead of coming after it.
                    currDate = formatDate.parse(formatDate.format(currDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                List<WorkPlanCustomer> customerlist = showWorkPlansVO.getWorkPlanCustomerList();

                //过期日期并且计划没有拜访户 改签只能改已有拜访户的日期，不能从无到有
                if (currDate.compareTo(selectDate) <= 0 || !isAdd && !isEdit || customerlist != null && customerlist.size() != 0) {

                    // In read-only mode, a day with no visits has nothing to show, so the user
                    // gets a message instead of an empty form.
                    if (!isAdd && !isEdit && (showWorkPlansVO.getWorkPlanCustomerList() == null
                            || showWorkPlansVO.getWorkPlanCustomerList().size() == 0)) {
                        ToastUtil.toast(WorkWeekPlanActivity.this, R.string.selected_date_no_visit_plan);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(WorkWeekPlanActivity.this, WorkPlanNewFormActivity.class);
                        intent.putExtra("funinfo", funInfo);
                        intent.putExtra("date", showWorkPlansVO.getDate());
                        intent.putExtra("id", showWorkPlansVO.getWorkplanid());
                        List<String> planidlist = new ArrayList<>();
                        if (showWorkPlansVO.getWorkPlanCustomerList() != null) {
                            for (WorkPlanCustomer customer : showWorkPlansVO.getWorkPlanCustomerList()) {
                                planidlist.add(customer.getWorkplanitemid());
                            }
                        }
                        // Only this day's unsubmitted edits are passed on, and only entries that
                        // carry events. Placeholder entries without events are left out, so the
                        // form starts from the user's pending changes, not from the server copy.
                        if (tempSubmitVO != null) {
                            List<WorkPlanSubmitVO> currDayData = new ArrayList<WorkPlanSubmitVO>();
                            for (WorkPlanSubmitVO planSubmitVO : tempSubmitVO) {
                                if (showWorkPlansVO.getDate().equals(planSubmitVO.getPlandate())) {
                                    if (planSubmitVO.getPlaneventlist() != null && planSubmitVO.getPlaneventlist().size() > 0) {//防止点击一个日期后因返回导致出现不必要的plan信息在tempsubmitvo中
                                        currDayData.add(planSubmitVO);
                                    }
                                }
                            }
                            intent.putExtra("tempSubmitVO", (Serializable) currDayData);
                        }
                        intent.putExtra("planidlist", (Serializable) planidlist);
                        if (currDate.compareTo(selectDate) > 0 && (isAdd || isEdit)) {//编辑过去的计划，则和过期计划一样不能编辑
                            if (customerlist != null || customerlist.size() > 0) {
                                intent.putExtra("isEdit", false);
                            } else {
                                intent.putExtra("isEdit", isAdd || isEdit);
                            }
                        } else {
                            intent.putExtra("isEdit", isAdd || isEdit);
                        }
                        // The form is told that it holds a new plan when the day has no existing
                        // plan item ids.
                        intent.putExtra("isNewPlan", planidlist.size() == 0);
                        // Request code 1 is the one onActivityResult checks for.
                        startActivityForResult(intent, 1);

                    }
                }
            }
        });
    }

    /**
     * 刷新界面
     *
     * @param workPlansListVO
     */
    private void refreshView(WorkPlansListVO workPlansListVO) {
        // The list is kept in a field because setButtonVisible and the approval click read its
        // approval info later.
        this.workPlansListVO = workPlansListVO;
        List<ShowWorkPlansVO> showWorkPlansVOList = new ArrayList<>();
        // Builds the seven rows afresh. Each day takes the customer list of the first server entry
        // with the same plan date, and every row carries the week's single workplanid.
        for (int i = 0; i < dayDate.length; i++) {
            ShowWorkPlansVO showWorkPlansVO = new ShowWorkPlansVO();
            showWorkPlansVO.setWeek(week[i]);
            showWorkPlansVO.setDate(dayDate[i]);
            showWorkPlansVO.setWorkplanid(workPlansListVO.getWorkplanid());
            if (workPlansListVO.getWorkplanlist() != null) {
                for (WorkWeekPlanVO workWeekPlanVO : workPlansListVO.getWorkplanlist()) {
                    if (dayDate[i].equals(workWeekPlanVO.getPlandate())) {
                        showWorkPlansVO.setWorkPlanCustomerList(workWeekPlanVO.getCustomerlist());

                        break;
                    }
                }
            }
            showWorkPlansVOList.add(showWorkPlansVO);
        }
        workWeekPlanAdapter.setData(showWorkPlansVOList);
        workWeekPlanAdapter.notifyDataSetChanged();
        setButtonVisible();
        hideProgress();
    }

    //设置提交,暂存,添加拜访户按钮是否可见
    public void setButtonVisible() {
        if (isAdd) {
            tempsave.setVisibility(View.VISIBLE);
        } else {
            tempsave.setVisibility(View.GONE);
        }
        if (isAdd || isEdit) {
            submitplan.setVisibility(View.VISIBLE);
        } else {
            submitplan.setVisibility(View.GONE);
        }
        if (isAdd || isEdit) {
            btns.setVisibility(View.VISIBLE);
        } else {
            btns.setVisibility(View.GONE);
        }
        if (workPlansListVO != null) {
            List<ApprovalInfoVO> approvallist = workPlansListVO.getApprovalinfo();
            if (approvallist != null && approvallist.size() > 0) {
                if (approvallist.get(0).getApprovalstatusname() != null &&
                        !approvallist.get(0).getApprovalstatusname().equals("")) {
                    approvalStatus.setText(approvallist.get(0).getApprovalstatusname());
                    approvalStatus.setVisibility(View.VISIBLE);
                } else {
                    approvalStatus.setVisibility(View.GONE);
                }
            } else {
                approvalStatus.setVisibility(View.GONE);
            }
        } else {
            approvalStatus.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.back, R.id.submitplan, R.id.year_month, R.id.calendar_lay, R.id.approval_status, R.id.tempsave})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:

                // A back tap while the calendar is open only closes the calendar.
                if (!shouldShowCalendar) {//如果日历在显示，点返回按钮只是隐藏日历
                    hideCalendar();
                } else {
                    back();
                }
                break;
            case R.id.submitplan:
                // 如果当前日期过去,就不能提交
                Date currDate = new Date();
                try {
                    // Compares today's date with the week's Sunday in dayDate[6]. A week that has
                    // already ended cannot be submitted.
                    currDate = formatDate.parse(formatDate.format(currDate));
                    Date weekDate = formatDate.parse(dayDate[6]);
                    if (currDate.compareTo(weekDate) > 0) {
                        ToastUtil.toast(this, R.string.delay_can_not_submit);
                        break;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String clientid;
                // A new plan with no recorded edits sends nothing.
                if (tempSubmitVO.size() == 0 && isAdd) {
                    break;
                } else if (isEdit) {
                    if (!isAdd) {
                        boolean flag = false;
                        // For an existing plan, at least one pending entry must carry a plan date,
                        // either a real edit or the placeholder that onActivityResult adds for an
                        // emptied day. If entries exist but none has a date, nothing is sent. An
                        // empty list falls through to submit.
                        for (int i = 0; i < tempSubmitVO.size(); i++) {
                            WorkPlanSubmitVO submitVO = tempSubmitVO.get(i);
                            if (submitVO.getPlandate() != null) {
                                break;
                            } else if (i == tempSubmitVO.size() - 1) {
                                // 没有编辑信息则不提交
                                flag = true;
                            }
                        }
                        if (flag) {
                            break;
                        }
                    }
                }

                // The client id joins the current time in milliseconds with the user id. For
                // example, 1700000000000 and user "u1" give "1700000000000u1".
                clientid = System.currentTimeMillis() + PreferencesUtil.readPreference(WorkWeekPlanActivity.this, "USER_ID");
                String workplanid = "";
                if (workPlansListVO != null) {
                    workplanid = workPlansListVO.getWorkplanid();
                }
                workWeekPlanProvider.submitWorkPlans(clientid, funInfo, dayDate[0], dayDate[6], tempSubmitVO, workplanid, null);
                showProgress(false);
                break;
            case R.id.year_month:
                // The calendar view is made visible before toggling, so the first tap shows it
                // even if the layout started it hidden.
                compactcalendarView.setVisibility(View.VISIBLE);
                if (shouldShowCalendar) {
                    showCalendar();
                } else {
                    hideCalendar();
                }
                break;
            case R.id.calendar_lay:

                hideCalendar();
                break;
            case R.id.approval_status: {
                // Shows the first approval entry's note in a dialog. Taps do nothing when there is
                // no note.
                List<ApprovalInfoVO> approvallist = workPlansListVO.getApprovalinfo();
                if (approvallist != null && approvallist.size() > 0) {
                    if (approvallist.get(0).getApprovalnote() != null &&
                            !approvallist.get(0).getApprovalnote().equals("")) {
                        CommonDialog dialog = new CommonDialog(this, getString(R.string.approvel_info), "Approval Infomaition", approvallist.get(0).getApprovalnote());
                        dialog.show();
                    }
                }
                break;

            }
            case R.id.tempsave: {
                Date current = new Date();
                try {
                    // Uses the same check as submit: a draft for a week that has already ended is
                    // refused.
                    current = formatDate.parse(formatDate.format(current));
                    Date weekDate = formatDate.parse(dayDate[6]);
                    if (current.compareTo(weekDate) > 0) {
                        ToastUtil.toast(this, R.string.delay_can_not_tempsave);
                        break;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (tempSubmitVO.size() != 0) {
                    tempSave();
                }
                break;
            }
        }

    }


    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Asks for confirmation only when a new plan has unsaved edits. Here the "yes" answer
        // closes the screen, and "no" just dismisses the dialog.
        if (isAdd && tempSubmitVO.size() != 0) {//如果是走通讯录新增的计划，提示信息的保存
            AlertDialog.Builder builder = new AlertDialog.Builder(WorkWeekPlanActivity.this);
            builder.setTitle(getString(R.string.tip))
                    .setMessage(getString(R.string.no_save_is_back))
                    .setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WorkWeekPlanActivity.this.finish();

                }
            }).show();
        } else {
            this.finish();
        }
    }

    //点击暂存按钮保存计划缓存
    public void tempSave() {
        List<ShowWorkPlansVO> showWorkPlansVOs = (List<ShowWorkPlansVO>) workWeekPlanAdapter.getData();
        // The draft keys are the week's Monday, then "list" or "detail", then the user id. These
        // are the same keys the no-data branch of the handler looks up, so the draft is offered
        // again the next time this user opens this week.
        cache.put(dayDate[0] + "list" + userid, (Serializable) showWorkPlansVOs);
        cache.put(dayDate[0] + "detail" + userid, (Serializable) tempSubmitVO);
        ToastUtil.toast(this, R.string.temp_save_success);
        this.finish();
    }

    public void showCalendar() {
        calendarIcon.setImageResource(R.drawable.list_arrow_fold);
        calendarLay.setVisibility(View.VISIBLE);

        compactcalendarView.showCalendar();
        shouldShowCalendar = false;

    }

    /**
     * 隐藏日历
     */
    public void hideCalendar() {
        calendarIcon.setImageResource(R.drawable.list_arrow_unfold);
        compactcalendarView.hideCalendar();
        calendarLay.setVisibility(View.GONE);
        shouldShowCalendar = true;


    }

    /**
     * Only a tap in a different week triggers a reload. Pending edits are dropped, because they
     * belong to the old week's dates.
     */
    @Override
    public void onDayClick(Date dateClicked) {
        hideCalendar();
        // 获取周起点日期
        String start = getWeekStartOrEnd(dateClicked, DateType.START);
        // 判断所选日期是否与本页显示日期在同一周
        if (!start.equals(dayDate[0])) {
            try {
                dayDate = getWeekDate(formatDate.parse(start));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // 本周
            workWeekPlanProvider.getVisitPlansDetail(funInfo, start, getWeekStartOrEnd(dateClicked, DateType.END), null);
            tempSubmitVO.clear();//换日期后清除临时数据
            showProgress();
        }
    }

    @Override
    public void onMonthScroll(Date firstDayOfNewMonth) {
        yearMonth.setText(monthFormatDate.format(firstDayOfNewMonth));
    }


    /**
     * 获得传入日期这周的第一天和最后一天
     *
     * @param date 指定日期
     * @param t    START:获取日期这周的第一天,END:获取日期这周的最后一天
     * @return 返回第一天或者最后一天的日期
     */
    private String getWeekStartOrEnd(Date date, DateType t) {
        // With Monday set as the first day of the week, setting DAY_OF_WEEK to Monday moves to the
        // Monday of the same week. A Sunday therefore maps to the Monday six days earlier, not to
        // the next one. END asks for the first day plus 6 and relies on the calendar being
        // lenient.
        Calendar c = new GregorianCalendar();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(date);
        if (t == DateType.START) {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek()); //这里修改将周一作为一周的第一天
        } else {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6);
        }

        return formatDate.format(c.getTime()).substring(0, 10);
    }

    /**
     * 获取当周的七天日期
     *
     * @param weekStartDate
     * @return
     */
    private String[] getWeekDate(Date weekStartDate) {
        // Returns seven consecutive dates starting at the given day. The caller passes a Monday,
        // so index 6 is the Sunday.
        Calendar c = new GregorianCalendar();
        c.setTime(weekStartDate);
        String[] temp = new String[7];
        for (int i = 0; i < 7; i++) {
            temp[i] = formatDate.format(c.getTime());
            c.add(Calendar.DATE, 1);
        }
        return temp;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the form opened from the list, with request code 1, and a form that
        // returned result code 1 with data.
        if (requestCode == 1 && resultCode == 1 && data != null) {

            String date = data.getStringExtra("date");
            List<WorkPlanSubmitVO> currDatePlan = (List<WorkPlanSubmitVO>) data.getSerializableExtra("workplan");
            List<ShowWorkPlansVO> showWorkPlansVOs = (List<ShowWorkPlansVO>) workWeekPlanAdapter.getData();
            // Rebuilds the returned day's row from the form's entries. Each entry becomes one
            // customer, whose name and id come from its event fields.
            for (ShowWorkPlansVO showWorkPlansVO : showWorkPlansVOs) {
                if (date.equals(showWorkPlansVO.getDate())) {
                    List<WorkPlanCustomer> workPlanCustomerList = new ArrayList<>();
                    for (WorkPlanSubmitVO workPlanSubmitVO : currDatePlan) {
                        WorkPlanCustomer workPlanCustomer = new WorkPlanCustomer();
                        List<PlanEventVO> planEventVO = workPlanSubmitVO.getPlaneventlist();
                        workPlanCustomer.setCustomername(getValue(planEventVO, "pk_account_vname"));
                        workPlanCustomer.setCustomerid(getValue(planEventVO, "pk_account"));
                        workPlanCustomer.setWorkplanitemid(workPlanSubmitVO.getWorkplanitemid());
                        workPlanCustomerList.add(workPlanCustomer);
                    }
                    showWorkPlansVO.setWorkPlanCustomerList(workPlanCustomerList);
                }
            }
            workWeekPlanAdapter.setData(showWorkPlansVOs);
            workWeekPlanAdapter.notifyDataSetChanged();

            // Goes backwards so that removing an entry does not shift the indices still to be
            // checked. This drops all earlier edits for the returned date before the new ones are
            // added.
            for (int i = tempSubmitVO.size(); i > 0; i--) {
                if (tempSubmitVO.get(i - 1).getPlandate().equals(date)) {
                    tempSubmitVO.remove(i - 1);
                }
            }
            //编辑下没有任何改签记录时，在list集合中放入新的对象WorkPlanSubmitVO其plandate值不为空;
            //提交时根据该条件判断是否提交
            if (!isAdd && isEdit && currDatePlan.size() == 0) {
                WorkPlanSubmitVO workPlanSubmitVO = new WorkPlanSubmitVO();
                workPlanSubmitVO.setPlandate(date);
                currDatePlan.add(workPlanSubmitVO);
            }
            tempSubmitVO.addAll(currDatePlan);


        }

    }

    /**
     * Returns the value of the first event whose key matches, or an empty string when no event
     * matches.
     */
    private String getValue(List<PlanEventVO> planeventlist, String itemkey) {
        String realvalue = "";
        for (PlanEventVO planEventVO : planeventlist) {
            if (itemkey.equals(planEventVO.getKey())) {
                realvalue = planEventVO.getRealvalue();
                break;
            }
        }
        return realvalue;
    }


}

/*
 * Shows one Monday-to-Sunday week of work plans as seven rows, and lets the user edit them when
 * the server allows it. onCreate wires the views, then initData fixes the week's dates in dayDate
 * and requests that week from WorkPlanDataProvider. Replies reach handleMessage through mhandler,
 * which uses the response flag to choose the read-only initWorkPlanView or the editable
 * initNewPlanView. In edit mode, customerMap (keyed by yyyy-MM-dd) is the working copy: customer
 * picks, description focus changes and chip deletions change it, and temporary save and submit
 * read it. A calendar overlay switches weeks, and canSave and canSubmit track pending changes so
 * that leaving or switching weeks can ask first.
 */
package wa.android.yonyoucrm.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesObjectUtil;
import wa.android.crm.schedule.calendar.DateCalendarView;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.v63task.data.Constants;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.data.WorkPlanDataProvider;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.DrawableTextview;
import wa.android.yonyoucrm.vo.Customer;
import wa.android.yonyoucrm.vo.CustomerVO;
import wa.android.yonyoucrm.vo.WorkPlanVO;

/**
 * Acts as both listeners itself: onClick serves every header and button view, and handleMessage
 * receives the provider's replies through mhandler. The animation, calendar and btns fields
 * declared further down are filled by initView and initAnimation.
 */
public class WorkPlanActivity extends BaseActivity implements View.OnClickListener,
        Handler.Callback {
    // 初始化视图
    private LayoutInflater inflater;
    /**
     * Parent of the seven day rows; both renderers empty it and rebuild all seven rows. Every
     * button handler first clears focus on its focused child, so the description focus listener
     * commits typed text before customerMap is read.
     */
    private LinearLayout planContainer;
    private Button submitbtn, tempsave, bakbtn;
    private TextView edit_btn, date;
    private String startDateString = "", endDateString;
    private Calendar startCalendar, endCalendar;
    /**
     * True while the calendar overlay is slid down; every path that plays the collapse animation
     * sets it back to false, so the icon toggle stays in step with the overlay.
     */
    private boolean calendarShow = false;
    /**
     * set slides the calendar overlay down and fades it in, and set2 slides it back up and fades
     * it out; both are built once in initAnimation and only replayed afterwards.
     */
    private AnimatorSet set, set2;
    /**
     * Screen height in pixels, taken in initView; the overlay is parked one screen height above
     * its place and the animators move it by this amount.
     */
    private int height = 0;

    /**
     * msg.what codes that handleMessage switches on for replies arriving on mhandler.
     */
    public static final int SUBMIT_OK = 1;
    public static final int GET_WORKPLAN_LIST_OK = 2;
    public static final int REQUEST_FAILED = -1;
    /**
     * Request code for the customer picker; onActivityResult acts on the result code only and does
     * not check this value.
     */
    public static final int GET_CUSTOMER = 200;
    public static final boolean NEEDSAVE = false;

    private String[] weeks; // 星期几
    /**
     * Status read from the list reply's "flag" entry. 2 selects the edit renderer and shows the
     * submit and save buttons, and 0 or -22 select the read-only renderer. handleMessage itself
     * sets -22 when the shown week starts before the current week, and any other value only
     * produces a toast.
     */
    private Integer flag;// 计划状态标识
    /**
     * Static, so one value is shared by all instances of this activity. Outside edit mode it
     * decides whether edit_btn is shown, and the read-only branch of handleMessage recomputes it
     * on each reply.
     */
    public static boolean canEdit = false, isEdit;// 是否可以编辑
    private WorkPlanDataProvider wpdp;
    /**
     * In read-only mode this is the reply's plan list. initNewPlanView swaps in an empty list, and
     * the submit confirmation refills it from customerMap just before sending.
     */
    private List<WorkPlanVO> workplanlist;
    /**
     * Seven yyyy-MM-dd strings, index 0 Monday through index 6 Sunday, matched by index with weeks
     * and dayNums; dayDate[0] and dayDate[6] bound every request and every submission.
     */
    private String[] dayDate;
    /**
     * Day-of-month labels for the rows: the last two characters of each dayDate entry with one
     * leading zero dropped, so "05" shows as "5" and "12" stays "12".
     */
    private String[] dayNums;
    /**
     * Date whose week is shown. After a calendar fling it carries a " 00:00:00" suffix;
     * SimpleDateFormat.parse(String) stops after the date pattern, so the suffix is ignored
     * wherever this value is parsed.
     */
    private String curDateString = "";
    private boolean isWeekend = false;// 是否为周末
    /**
     * Last list reply as received, forwarded unchanged to EditPlanActivity as "planmap".
     */
    private HashMap<String, Object> map;
    /**
     * Working plans keyed by yyyy-MM-dd date. The description focus listener and the chip delete
     * dialog remove a day's entry once it holds neither customers nor text, and submit and
     * temporary save act on whatever entries remain.
     */
    private Map<String, Object> customerMap = new HashMap<String, Object>();// 保存客户数据,key为日期
    // 获取本日的Date
    private Date curDate = new Date(System.currentTimeMillis());
    /**
     * Single formatter used for every date string here, both for formatting and for parsing,
     * always with the yyyy-MM-dd pattern.
     */
    private SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
    private String todayDateString = formatDate.format(curDate);
    /**
     * Created only when a reply enters edit mode. The temporary save and submit buttons sit in
     * btns, which handleBtns shows only in that mode, so their handlers and the SUBMIT_OK branch
     * run after it exists.
     */
    private PreferencesObjectUtil pUtil;
    /**
     * Recreated empty by each edit render and passed along with the submission.
     */
    private ArrayList<ParamItem> paramlist;
    private FunInfoVO funInfoVO;
    /**
     * canSubmit gates the submit dialog, and canSave marks unsaved edits for the discard prompts
     * and the temporary save. Customer picks, chip deletions and most description commits set
     * both, while a successful temporary save clears only canSave.
     */
    private boolean canSubmit, canSave;// 保存
    private ScrollView scrollView;
    /**
     * Number of days restored from stored drafts when edit mode loaded. The temporary save
     * compares it with the current customerMap size to tell a week the user emptied from one that
     * was empty all along.
     */
    private int originSize;
    /**
     * Today's date in yyyy-MM-dd, taken once in onCreate. Edit rows dated before it lose their add
     * and description controls, and its week start decides the -22 override.
     */
    private String curdate;
    /**
     * Handler with this activity as its Callback, created with the activity, so messages sent to
     * it are processed by handleMessage on the thread that built the activity.
     */
    private Handler mhandler = new Handler(this);



    /**
     * 客户选择监听
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is processed. The picker returns the chosen date plus a map from
        // dates to picked customers, and only the list for that date is used.
        if (resultCode == 1) {
            // The progress shown here is hidden at the end of initNewPlanView, which this branch
            // reaches after merging.
            showProgress();
            canSubmit = true;
            canSave = true;
            Bundle extras = data.getExtras();
            String date = extras.getString("date");
            // Unchecked cast: each map value is taken as a list of CustomerVO, and each entry is
            // copied into a Customer carrying only its id and name.
            HashMap<String, List> customeradd = (HashMap<String, List>) extras
                    .getSerializable("customeradd");
            List<Customer> cusadd = new ArrayList<Customer>();
            // Without a customer map, cusadd stays empty; a day with no entry then gets one with
            // no customers, and an existing day gains nothing.
            if (customeradd != null) {
                List<CustomerVO> list = customeradd.get(date);
                for (CustomerVO vo : list) {
                    Customer c = new Customer();
                    c.setCustomerid(vo.getCustomerid());
                    c.setCustomername(vo.getCustomername());
                    cusadd.add(c);
                }
            }
            // A day without an entry gets a fresh plan with the picked customers and an empty
            // description. p finds the date's index in dayDate, and a date outside the shown week
            // leaves the plan without a plan date.
            WorkPlanVO workPlanVO = (WorkPlanVO) customerMap.get(date);
            if (workPlanVO == null) {
                workPlanVO = new WorkPlanVO();
                int p = -1;
                for (int i = 0; i < 7; i++) {
                    if (dayDate[i].equals(date)) {
                        p = i;
                        break;
                    }
                }
                if (p != -1) {
                    workPlanVO.setPlandate(dayDate[p]);
                }
                workPlanVO.setCustomerlist(cusadd);
                workPlanVO.setWorkplandesc("");
                customerMap.put(date, workPlanVO);
            } else {
                List<Customer> customerlist = workPlanVO.getCustomerlist();
                // Merging into an existing day drops picked customers whose id the day already
                // has. Example: the day holds A and B and the picks are B and C; the nested loops
                // collect the picked B, removeAll takes it out of cusadd, and the day ends with A,
                // B, C.
                List<Customer> multiList = new ArrayList<Customer>();
                for (Customer c : customerlist) {
                    for (Customer d : cusadd) {
                        if (c.getCustomerid().equals(d.getCustomerid())) {
                            multiList.add(d);
                        }
                    }
                }
                // multiList holds the very objects taken from cusadd, so removeAll finds them even
                // with identity equality.
                cusadd.removeAll(multiList);
                customerlist.addAll(cusadd);
            }
            // The whole week is redrawn from customerMap in edit mode.
            initNewPlanView();
        }
    }

    /**
     * 计划按钮处理 判断是否显示：编辑计划提交计划 暂存新建计划 提示按钮
     */
    private void handleBtns() {
        // btns, holding submit and temporary save, is shown only in edit mode (flag 2). edit_btn,
        // which opens EditPlanActivity, is hidden there and otherwise follows canEdit.
        btns.setVisibility(flag == 2 ? View.VISIBLE : View.GONE);// 判断是否显示：编辑计划提交计划
        // 暂存新建计划 提示按钮
        if (flag == 2) {
            edit_btn.setVisibility(View.GONE);
        } else {
            edit_btn.setVisibility(!canEdit ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 根据传入日期更新一周七天对应的日期
     */
    private void updateDayDate(String curDateString) {
        // Rebuilds dayDate and dayNums for the Monday-first week that contains curDateString.
        try {
            Calendar c = Calendar.getInstance();
            Date date = formatDate.parse(curDateString);
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.setTime(date);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so after subtracting one
            // Monday is 1, Saturday 6 and Sunday 0; Sunday is then remapped to 7.
            int dayOfWeek = c.get(c.DAY_OF_WEEK) - 1;
            if (dayOfWeek == 0) {// 周日按一周的第7天计算
                dayOfWeek = 7;
            }
            if (c.getFirstDayOfWeek() == Calendar.SUNDAY) {// 如果以周日为第一天
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Stepping back dayOfWeek days lands on the Sunday before the week's Monday, and the
            // loop adds a day before each write. Example: a Wednesday gives 3, three days back is
            // Sunday, so dayDate[0] becomes the following Monday; a Sunday gives 7 and yields the
            // Monday six days earlier.
            c.add(Calendar.DAY_OF_MONTH, -dayOfWeek);// 日期+天数
            for (int i = 0; i < 7; i++) {
                c.add(Calendar.DAY_OF_MONTH, 1);
                dayDate[i] = formatDate.format(c.getTime());
                // Same label rule as initData: the day part of yyyy-MM-dd with a single leading
                // zero removed.
                dayNums[i] = dayDate[i].substring(8, 10);
                if (dayNums[i].startsWith("0")) {
                    dayNums[i] = dayNums[i].substring(1, 2);
                }
            }
        } catch (ParseException e) {
            // An unparseable date only shows a toast, and dayDate and dayNums keep the previous
            // week.
            ToastUtil.toast(this, R.string.get_date_fail);
            e.printStackTrace();
        }
    }

    /**
     * Must run before initData and initAnimation, because both use calendarView, date,
     * calendarLayout and height, which are set here.
     */
    private void initView() {
        // 获取需要的控件并设置监听
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        planContainer = (LinearLayout) findViewById(R.id.plan_container);
        bakbtn = (Button) findViewById(R.id.back);
        date = (TextView) findViewById(R.id.year_month);
        btns = (LinearLayout) findViewById(R.id.btns);
        submitbtn = (Button) findViewById(R.id.submitplan);
        tempsave = (Button) findViewById(R.id.tempsave);
        edit_btn = (TextView) findViewById(R.id.edit_btn);
        calendarIcon = (ImageView) findViewById(R.id.calendarIcon);

        calendarIcon.setOnClickListener(this);
        edit_btn.setOnClickListener(this);
        submitbtn.setOnClickListener(this);
        tempsave.setOnClickListener(this);
        date.setOnClickListener(this);
        bakbtn.setOnClickListener(this);

        // 日程选择控件背景
        calendarLayout = (LinearLayout) findViewById(R.id.calendar_lay);
        // The header TextView is handed to the calendar, and flings are routed to
        // mOnOnFlingRequest, which reloads the chosen week.
        calendarView = new DateCalendarView(this);
        calendarView.setCurDateView(date);// 设置当前日期显示控件
        calendarView.setSendOnFlingRequest(mOnOnFlingRequest);
        calendarLayout.addView(calendarView);

        startCalendar = calendarView.getStartDate();
        endCalendar = calendarView.getEndDate();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        // The overlay fills its parent but gets a top margin of minus the screen height, which
        // places it just above the visible area; set later translates it down by that height.
        // Example: on a 1920-pixel-high screen the margin is -1920 and set moves it to
        // translationY 1920.
        params.setMargins(0, -height, 0, 0);
        calendarLayout.setLayoutParams(params);
        calendarLayout.setBackgroundColor(Color.argb(77, 96, 96, 96));
        // Hidden until first opened; the calendar toggle in onClick makes it visible when set
        // starts.
        calendarLayout.setVisibility(View.GONE);

        calendarLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {// 点击灰色部分
                // A touch handled by the overlay's own listener collapses it: the icon rotates
                // back and set2 slides the overlay up. Returning true consumes the touch, so it
                // does not fall through to the plan rows beneath.
                calendarIcon.startAnimation(anim2);// 缩进
                set2.start();// 收起日历
                calendarShow = false;
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, so it is the first call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        showProgress();
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.work_plan);
        // The provider is given mhandler, and handleMessage processes the messages that come back
        // on it.
        wpdp = new WorkPlanDataProvider(this, this.mhandler);
        // curdate is taken once here and later drives the past-day and past-week checks.
        curdate = formatDate.format(Calendar.getInstance(Locale.CHINA)
                .getTime());
        // 初始化控件视图
        initView();
        // 初始化数据
        initData();
        // 日历选择控件的动画
        initAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * weeks is Monday-first so that it lines up with dayDate by index.
     */
    private void initData() {
        // 周几一组数据
        weeks = new String[] { getString(R.string.monday),
                getString(R.string.tuesday), getString(R.string.wednesday),
                getString(R.string.thursday), getString(R.string.friday),
                getString(R.string.saturday), getString(R.string.sunday) };
        // 网络请求所使用的起始日期（当前日期）
        startDateString = getRequestDateString(startCalendar);
        endDateString = getRequestDateString(endCalendar);

        // 获取当前日期并显示对应的年月
        curDate = new Date(System.currentTimeMillis());
        // curDateString defaults to today and the header shows its first seven characters,
        // yyyy-MM; a push launch overrides both below.
        curDateString = formatDate.format(curDate);
        date.setText(curDateString.toString().substring(0, 7));

        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        // A "push" launch carries a single date. The calendar moves to that date and marks it, and
        // the week is then built from its Monday, found by getWeekStartOrEnd, by adding one day at
        // a time.
        if ("push".equals(from)) {
            funInfoVO = (FunInfoVO) intent.getSerializableExtra("funinfo");
            String dayDate = intent.getStringExtra("date");
            curDateString = dayDate;
            date.setText(dayDate.substring(0, 7));
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(formatDate.parse(dayDate));
                calendarView.updateToTargetDate(c);
                calendarView.selectdDate.add(c);
                calendarView.updateCalendar();
                String weekStart = getWeekStartOrEnd(dayDate, DateType.START);
                c.setTime(formatDate.parse(weekStart));
                // this.dayDate is needed here because the local String dayDate shadows the field.
                this.dayDate = new String[7];
                this.dayDate[0] = weekStart;
                for (int i = 1; i < 7; i++) {
                    c.add(Calendar.DAY_OF_MONTH, 1);
                    this.dayDate[i] = formatDate.format(c.getTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            funInfoVO = (FunInfoVO) intent.getSerializableExtra("funinfo");
            // Other launches pass the whole week as an array, and the loop below reads indexes 0
            // to 6, so it needs at least seven entries.
            dayDate = intent.getStringArrayExtra("daydate");
        }
        dayNums = new String[7];
        // 如果日是1-9，去掉开头的“0”
        for (int i = 0; i < 7; i++) {
            dayNums[i] = dayDate[i].substring(8, 10);
            if (dayNums[i].startsWith("0")) {
                dayNums[i] = dayNums[i].substring(1, 2);
            }
        }
        showProgress();
        // The first request spans dayDate[0] to dayDate[6]; rows are drawn only once
        // GET_WORKPLAN_LIST_OK is handled.
        wpdp.getWorkPlanList(funInfoVO, dayDate[0], dayDate[6]);
    }

    /**
     * Read-only renderer. It expects handleMessage to have set workplanlist and cleared
     * customerMap, and it indexes the list by plan date, so when two plans share a date only the
     * later one is kept.
     */
    private void initWorkPlanView() {
        handleBtns();
        planContainer.removeAllViews();
        for (WorkPlanVO workPlanVO : workplanlist) {
            customerMap.put(workPlanVO.getPlandate(), workPlanVO);
        }
        TextView date, week, desc, noplan;
        LinearLayout customers, weekdate;
        for (int i = 0; i < dayNums.length; i++) {
            View item = inflater.inflate(R.layout.workplan_item, null);
            weekdate = (LinearLayout) item.findViewById(R.id.week_date);
            date = (TextView) item.findViewById(R.id.date);
            week = (TextView) item.findViewById(R.id.weekday);
            customers = (LinearLayout) item.findViewById(R.id.customers);
            desc = (TextView) item.findViewById(R.id.plandesc);
            noplan = (TextView) item.findViewById(R.id.noplan);
            View seaprator = item.findViewById(R.id.week_seapretor);
            date.setText(dayNums[i]);
            week.setText(weeks[i]);
            // isWeekend latches true at index 5 and stays true for index 6, giving Saturday and
            // Sunday the second background; it is reset after the loop so the next render starts
            // on weekdays.
            if (i == dayNums.length - 1 || i == dayNums.length - 2) {// 如果是星期六或星期天
                isWeekend = true;
            }
            weekdate.setBackgroundResource(isWeekend ? R.drawable.date_bg2
                    : R.drawable.date_bg);
            // Only the Saturday row shows its separator, splitting the weekdays from the weekend.
            if (i == dayNums.length - 2) {
                seaprator.setVisibility(View.VISIBLE);
            }
            WorkPlanVO workPlanVO = (WorkPlanVO) customerMap.get(dayDate[i]);
            // A day shows the no-plan text when it has no entry, or when it has no customers (a
            // null list, an empty list, or a first customer without an id) and its description is
            // null or empty. Example: an entry with an empty customer list and description ""
            // shows no plan, while the same entry with any description text shows that text.
            if (workPlanVO == null
                    || (((workPlanVO.getCustomerlist() == null || workPlanVO
                            .getCustomerlist().size() <= 0) || workPlanVO
                            .getCustomerlist().get(0).getCustomerid() == null) && (workPlanVO
                            .getWorkplandesc() == null || ""
                            .equals(workPlanVO.getWorkplandesc())))) {
                noplan.setVisibility(View.VISIBLE);
                desc.setVisibility(View.GONE);
                noplan.setText(R.string.temp_no_work_plan);
            } else {
                List<Customer> list = workPlanVO.getCustomerlist();
                if (list != null && list.size() > 0) {
                    for (Customer vo : list) {
                        TextView tv = new TextView(this);
                        tv.setText(vo.getCustomername());
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        tv.setTextColor(Color.rgb(102, 102, 102));
                        tv.setMaxEms(14);
                        tv.setSingleLine(false);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The 22 dp left margin and the 8 dp bottom margin are scaled by the
                        // display density and truncated to int; at density 1.5 this gives 33 and
                        // 12 pixels.
                        int l = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 22, getResources()
                                        .getDisplayMetrics());
                        int t = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                                        .getDisplayMetrics());
                        params.setMargins(l, 0, 0, t);
                        tv.setLayoutParams(params);
                        customers.addView(tv);
                    }
                }
                noplan.setVisibility(View.GONE);
                if (!"".equals(workPlanVO.getWorkplandesc())
                        && workPlanVO.getWorkplandesc() != null) {
                    desc.setVisibility(View.VISIBLE);
                    desc.setText(workPlanVO.getWorkplandesc());
                } else {
                    desc.setVisibility(View.GONE);
                }
            }
            // Rows are appended in Monday-to-Sunday order, so their position matches the dayDate
            // index.
            planContainer.addView(item);
        }
        isWeekend = false;
        hideProgress();
    }

    /**
     * Editable renderer, called after an edit-mode load and after each customer pick. It resets
     * paramlist and workplanlist, then gives each day an add button, deletable customer chips and
     * a description field that commits to customerMap on focus loss.
     */
    private void initNewPlanView() {
        handleBtns();
        planContainer.removeAllViews();
        paramlist = new ArrayList<ParamItem>();
        workplanlist = new ArrayList<WorkPlanVO>();
        for (int i = 0; i < dayNums.length; i++) {
            final int finalI = i;
            View item = inflater.inflate(R.layout.editplan_item, null);
            LinearLayout weekdate = (LinearLayout) item
                    .findViewById(R.id.edit_week_date);
            final TextView date = (TextView) item.findViewById(R.id.date);
            TextView week = (TextView) item.findViewById(R.id.weekday);
            ImageView add = (ImageView) item.findViewById(R.id.add_customer);
            View seaprator = item.findViewById(R.id.week_seapretor);
            final LinearLayout customers = (LinearLayout) item.findViewById(R.id.edit_customers);
            final EditText desc = (EditText) item.findViewById(R.id.edit_desc);
            final TextView noplan = (TextView) item.findViewById(R.id.edit_noplan);
            date.setText(dayNums[i]);
            week.setText(weeks[i]);
            // formatTime turns yyyy-MM-dd into eight-digit yyyyMMdd, whose integer order matches
            // date order. Days strictly before today lose the add button and the description field
            // and show the no-plan text, while today stays editable.
            if (Integer.parseInt(formatTime(dayDate[i])) < Integer
                    .parseInt(formatTime(curdate))) {
                add.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
                noplan.setVisibility(View.VISIBLE);
                noplan.setText(R.string.temp_no_work_plan);
            }
            // Each row opens the picker for its own date; finalI captures the row index because
            // the loop variable i is not effectively final and cannot be used inside the listener.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("date", dayDate[finalI]);
                    intent.putExtra("listtype", "workPlan");
                    intent.putExtra("funinfo", funInfoVO);
                    intent.setClass(WorkPlanActivity.this,
                            CustomerListActivity.class);
                    // The picked customers come back through onActivityResult.
                    startActivityForResult(intent, GET_CUSTOMER);
                }
            });
            // Lets a long description scroll inside its field.
            desc.setMovementMethod(ScrollingMovementMethod.getInstance());

            if (i == dayNums.length - 1 || i == dayNums.length - 2) {// 如果是星期六或星期天
                isWeekend = true;
            }
            WorkPlanVO workPlanVO = (WorkPlanVO) customerMap.get(dayDate[i]);
            weekdate.setBackgroundResource(isWeekend ? R.drawable.date_bg2
                    : R.drawable.date_bg);
            if (i == dayNums.length - 2) {
                seaprator.setVisibility(View.VISIBLE);
            }
            // A day whose entry has customers or a description is filled in; any other day shows
            // the no-plan text.
            if (workPlanVO != null
                    && ((workPlanVO.getCustomerlist() != null && workPlanVO
                            .getCustomerlist().size() > 0) || (workPlanVO
                            .getWorkplandesc() != null && workPlanVO
                            .getWorkplandesc() != ""))) {
                final List<Customer> list = workPlanVO.getCustomerlist();
                if (list != null && list.size() > 0) {
                    for (final Customer vo : list) {
                        // Each customer becomes a chip; clicking its image posts a dialog to the
                        // activity's handler asking whether to delete that customer.
                        final DrawableTextview tv = new DrawableTextview(this) {
                            @Override
                            public void onImageClick(final View v) {
                                // 弹出对话框，确定是否删除客户
                                WorkPlanActivity.this.handler.post(new Runnable() {
                                    public void run() {
                                        AlertDialog dialog = new AlertDialog.Builder(
                                                WorkPlanActivity.this).create();
                                        dialog.setCanceledOnTouchOutside(false); // 点击dialog以外不会消失
                                        dialog.setCancelable(false); // 不会返回
                                        dialog.setMessage(getResources()
                                                .getString(R.string.sureDelete));
                                        // The confirming label sits on BUTTON_NEGATIVE and cancel
                                        // on BUTTON_POSITIVE; every dialog in this activity uses
                                        // the same arrangement.
                                        dialog.setButton(
                                                AlertDialog.BUTTON_NEGATIVE,
                                                WorkPlanActivity.this.getResources().getText(
                                                        R.string.sure),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        canSubmit = true;
                                                        canSave = true;
                                                        // Confirming removes the customer from the plan's
                                                        // list and its chip from the row. When no chips
                                                        // remain and the description field is blank, the
                                                        // whole day is dropped from customerMap, so submit
                                                        // and temporary save no longer see it.
                                                        list.remove(vo);
                                                        customers.removeView(v);
                                                        if (customers
                                                                .getChildCount() == 0) {
                                                            noplan.setVisibility(View.VISIBLE);
                                                            if ("".equals(desc
                                                                    .getText()
                                                                    .toString()
                                                                    .trim())) {
                                                                customerMap
                                                                        .remove(dayDate[finalI]);
                                                            }
                                                        } else {
                                                            noplan.setVisibility(View.GONE);
                                                        }
                                                        customers.invalidate();
                                                    }
                                                });
                                        dialog.setButton(
                                                AlertDialog.BUTTON_POSITIVE,
                                                WorkPlanActivity.this.getResources().getText(
                                                        R.string.cancel),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        dialog.show();
                                    }
                                });
                                if (list == null || list.size() == 0) {
                                    noplan.setVisibility(View.VISIBLE);
                                }
                            }
                        };
                        // Chip text is 14 dp, wraps up to 14 ems wide, is ellipsized at the end,
                        // and has an 8 dp bottom margin (16 pixels at density 2.0).
                        tv.getTextView().setText(vo.getCustomername());
                        tv.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                14);
                        tv.getTextView().setTextColor(Color.rgb(102, 102, 102));
                        tv.getTextView().setMaxEms(14);
                        tv.getTextView().setSingleLine(false);
                        tv.getTextView().setEllipsize(TextUtils.TruncateAt.END);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        int t = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                                        .getDisplayMetrics());
                        params.setMargins(0, 0, 0, t);
                        tv.setLayoutParams(params);
                        customers.addView(tv);
                    }
                    // The no-plan text is hidden once at least one chip is added.
                    noplan.setVisibility(View.GONE);
                } else {
                    noplan.setVisibility(View.VISIBLE);
                }
                // The stored description fills the field; the focus listener below compares the
                // edited text against the entry to detect changes.
                desc.setText(workPlanVO.getWorkplandesc());

            } else {
                noplan.setVisibility(View.VISIBLE);
            }
            // Focus loss is the only point where typed description text reaches customerMap, which
            // is why every button handler and the fling callback clear focus before reading it.
            // The text is trimmed, so "  x " is stored as "x" and whitespace-only text counts as
            // blank.
            desc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        WorkPlanVO workPlanVO = (WorkPlanVO) customerMap
                                .get(dayDate[finalI]);
                        String text = desc.getText().toString().trim();
                        // No entry yet: non-blank text creates a plan with an empty customer list
                        // and marks both flags, while blank text leaves customerMap untouched.
                        if (workPlanVO == null) {
                            workPlanVO = new WorkPlanVO();
                            if (!"".equals(text)) {
                                workPlanVO.setPlandate(dayDate[finalI]);
                                workPlanVO.setWorkplandesc(text);
                                workPlanVO.setCustomerlist(new ArrayList<Customer>());
                                customerMap.put(dayDate[finalI], workPlanVO);
                                canSubmit = true;
                                canSave = true;
                            }
                        } else if (!text.equals(workPlanVO.getWorkplandesc())) {
                            // Changed text on an existing entry: blank text with no customers
                            // removes the day and marks only canSave; otherwise the new text is
                            // stored and both flags are set.
                            if ("".equals(text)
                                    && (workPlanVO.getCustomerlist() == null || workPlanVO
                                            .getCustomerlist().size() == 0)) {
                                customerMap.remove(dayDate[finalI]);
                                canSave = true;
                            } else {
                                workPlanVO.setWorkplandesc(text);
                                canSubmit = true;
                                canSave = true;
                            }

                        }

                    }
                }
            });
            planContainer.addView(item);
        }
        isWeekend = false;
        hideProgress();
    }

    /**
     * Selects which end of the Monday-first week getWeekStartOrEnd returns.
     */
    enum DateType {
        START, END
    };

    /**
     * 获取给定日期所在周（以周一为第一天）的第一天或最后一天
     *
     * @param date
     *            形如"yyyy-MM-dd"的日期
     * @return 形如"yyyy-MM-dd"的日期
     */
    private String getWeekStartOrEnd(String date, DateType t) {
        // A new GregorianCalendar holds the current time. If the date fails to parse, only the
        // stack trace is printed, so the current week's bound is returned.
        Calendar c = new GregorianCalendar();
        c.setFirstDayOfWeek(Calendar.MONDAY);// 将每个星期的第一天设为星期一。
        try {
            c.setTime(formatDate.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Setting DAY_OF_WEEK moves within the parsed date's Monday-first week: START gives its
        // Monday, and END asks for the day six after Monday, its Sunday. Example: for a Thursday,
        // START is three days earlier and END three days later.
        if (t == DateType.START) {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        } else {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6);
        }
        return formatDate.format(c.getTime()).substring(0, 10);
    }

    /*
     * 处理消息回调方法
     */
    @SuppressWarnings({ "unchecked", "deprecation" })
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // Failures only toast the message object's text, when one is present.
        case REQUEST_FAILED:
            // 获取数据失败
            if (msg.obj != null) {
                ToastUtil.toast(this, msg.obj.toString());
            }
            break;
        case SUBMIT_OK:
            // 提交成功
            if (msg.what == SUBMIT_OK) {
                // The alert shows the server text, and its button finishes the activity.
                alert(-1, (String) msg.obj, R.string.sure,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                finish();
                            }
                        });
                // The week's stored drafts, keyed by user id plus date, are deleted once the week
                // has been submitted.
                for (int i = 0; i < dayDate.length; i++) {
                    pUtil.removeObject(Constants.getUserId(this) + dayDate[i]);
                }
            } else if (msg.what == REQUEST_FAILED) {
                alert(-1, (String) msg.obj, R.string.sure,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                hideProgress();
                            }
                        });
            }
            break;
        case GET_WORKPLAN_LIST_OK:
            // The reply map carries "flag", "workplanlist" and "actionlist".
            map = (HashMap<String, Object>) msg.obj;
            flag = (Integer) map.get("flag");
            // Both week starts become yyyyMMdd integers. If the current week starts after the
            // shown week, the shown week is past and is forced to -22 and read-only. Example: a
            // current start of yyyyMM10 against a shown start of yyyyMM03 gives -22.
            String weekStart = getWeekStartOrEnd(curdate, DateType.START);
            if (Integer.parseInt(formatTime(weekStart)) > Integer
                    .parseInt(formatTime(getWeekStartOrEnd(curDateString,
                            DateType.START)))) {
                flag = -22;
                canEdit = false;
            }

            // Edit mode ignores the reply's plan list and rebuilds customerMap only from drafts
            // stored under user id plus each day's date. When drafts exist, canSubmit is set and
            // originSize records how many days were restored.
            if (flag == 2) {// 允许编辑
                customerMap.clear();
                pUtil = new PreferencesObjectUtil(this);
                for (int i = 0; i < dayDate.length; i++) {
                    WorkPlanVO workPlanVo = (WorkPlanVO) pUtil
                            .readObject(Constants.getUserId(this) + dayDate[i]);
                    if (workPlanVo != null) {
                        customerMap.put(dayDate[i], workPlanVo);
                    }
                }
                if (customerMap.size() > 0) {
                    canSubmit = true;
                    originSize = customerMap.size();
                }
                initNewPlanView();
            } else {// 不允许编辑
                // Read-only for 0 and -22: plans come from the reply, with null replaced by an
                // empty list. edit_btn is allowed only for flag 0, when the first action string
                // contains "edit".
                if (flag == 0 || flag == -22) {
                    customerMap.clear();
                    workplanlist = (List<WorkPlanVO>) map.get("workplanlist");
                    if (workplanlist == null) {
                        workplanlist = new ArrayList<WorkPlanVO>();
                    }
                    List<String> actionlist = (List<String>) map
                            .get("actionlist");
                    if (flag == 0 && actionlist != null && actionlist.size() > 0) {
                        canEdit = actionlist.get(0).contains("edit");
                    } else {
                        canEdit = false;
                    }
                    initWorkPlanView();
                } else if (msg.obj != null) {
                    ToastUtil.toast(this, msg.obj.toString());
                }
            }
            break;
        }
        // Every message ends with the progress hidden. Returning false also passes the message to
        // Handler's own handleMessage, which this plain Handler leaves empty.
        hideProgress();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            // 1.解除所有控件获得焦点的状态。2.没有修改则直接返回，否则弹出对话框提示
            View focusedChild3 = planContainer.getFocusedChild();
            // Clearing focus first lets the description listener commit any pending edit and set
            // canSave before it is checked.
            if (focusedChild3 != null) {
                focusedChild3.clearFocus();
            }
            // With unsaved changes the user must confirm before finishing. The dialog is posted to
            // the handler, so it appears after this click returns.
            if (canSave) {
                handler.post(new Runnable() {
                    public void run() {
                        AlertDialog dialog = new AlertDialog.Builder(
                                WorkPlanActivity.this).create();
                        dialog.setCanceledOnTouchOutside(false); // 点击dialog以外不会消失
                        dialog.setCancelable(false); // 不会返回
                        dialog.setMessage(getResources().getString(
                                R.string.isGiveUpEdit));
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                                getResources().getText(R.string.sure),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        finish();
                                    }
                                });
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                getResources().getText(R.string.cancel),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    }
                });
            } else {
                finish();
            }
            break;
        case R.id.submitplan:
            // 1.解除所有控件获得焦点的状态。2.检查有没有数据，无数据或者不可提交状态给予提示。
            View focusedChild1 = planContainer.getFocusedChild();
            if (focusedChild1 != null) {
                focusedChild1.clearFocus();
            }
            // Submit is refused with a toast when nothing has changed since the load, or when
            // customerMap is empty.
            if (!canSubmit || customerMap.size() <= 0) {
                ToastUtil.toast(this, R.string.submit_fail_no_data);
            } else {
                // 提示是否提交workplan,是
                handler.post(new Runnable() {
                    public void run() {
                        AlertDialog dialog = new AlertDialog.Builder(
                                WorkPlanActivity.this).create();
                        dialog.setCanceledOnTouchOutside(false); // 点击dialog以外不会消失
                        dialog.setCancelable(false); // 不会返回
                        dialog.setMessage(getResources().getString(
                                R.string.sure_submit));
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                getResources().getText(R.string.cancel),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                                getResources().getText(R.string.sure),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        showProgress(false);
                                        // On confirmation, workplanlist is rebuilt from all
                                        // customerMap values in HashMap iteration order. It is
                                        // then submitted with the week bounds, a millisecond
                                        // timestamp string and paramlist.
                                        workplanlist.clear();
                                        Iterator<Map.Entry<String, Object>> it = customerMap
                                                .entrySet().iterator();
                                        while (it.hasNext()) {
                                            Map.Entry<String, Object> next = it
                                                    .next();
                                            workplanlist.add((WorkPlanVO) next
                                                    .getValue());
                                        }
                                        // A fresh provider bound to mhandler, like wpdp, so its
                                        // reply also goes through handleMessage.
                                        WorkPlanDataProvider wpd = new WorkPlanDataProvider(
                                                WorkPlanActivity.this,
                                                mhandler);
                                        wpd.submitWorkPlan(
                                                System.currentTimeMillis() + "",
                                                funInfoVO, dayDate[0],
                                                dayDate[6], workplanlist,
                                                paramlist);
                                    }
                                });
                        dialog.show();
                    }
                });

            }
            if (customerMap.size() > 0) {
            }
            break;
        // The header text and the icon share one toggle. Opening rotates the icon half a turn,
        // plays set and makes the overlay visible; closing reverses the rotation and plays set2.
        case R.id.year_month:
        case R.id.calendarIcon:// 如果显示则点收缩，否则展开
            // 1.解除所有控件获得焦点的状态。2.日历选择控件的状态,若已经选中，则隐藏否则展示
            View focusedChild = planContainer.getFocusedChild();
            if (focusedChild != null) {
                focusedChild.clearFocus();
            }
            if (calendarShow) {
                calendarIcon.startAnimation(anim2);
                set2.start();
            } else {
                calendarIcon.startAnimation(anim1);
                set.start();
                calendarLayout.setVisibility(View.VISIBLE);
            }
            calendarShow = !calendarShow;
            break;
        case R.id.tempsave:
            // 1.解除所有控件获得焦点的状态。2.根据客户数量和原始数量比对，是否需要保存和不需要保存给予提示
            View focusedChild2 = planContainer.getFocusedChild();
            if (focusedChild2 != null) {
                focusedChild2.clearFocus();
            }
            // The temporary save runs only when there are unsaved changes; otherwise the no-change
            // toast is shown.
            if (canSave) {
                // No drafts were restored and nothing is entered now, so there is nothing to
                // store.
                if (originSize == 0 && customerMap.size() == 0) {
                    ToastUtil.toast(this, R.string.temp_save_fail_no_change);
                } else if (originSize != 0 && customerMap.size() == 0) {
                    // Drafts existed but the user has emptied the week, so the stored drafts are
                    // deleted, a failure toast is shown and canSave is cleared.
                    for (int i = 0; i < dayDate.length; i++) {
                        pUtil.removeObject(Constants.getUserId(this) + dayDate[i]);
                    }
                    ToastUtil.toast(this, "暂存失败");
                    canSave = false;
                } else {
                    // 以用户id+日期(yyyy-MM-dd)为object的id保存到SharedPreferences
                    for (int i = 0; i < dayDate.length; i++) {
                        // All seven day keys are deleted before the current entries are written,
                        // so a day emptied since the last save keeps no old draft. Example: drafts
                        // exist for Monday and Tuesday and Tuesday is now cleared; both keys are
                        // deleted and only Monday is written back.
                        pUtil.removeObject(Constants.getUserId(this) + dayDate[i]);
                    }
                    Set<String> keySet = customerMap.keySet();
                    for (String key : keySet) {
                        pUtil.saveObject(customerMap.get(key),
                                Constants.getUserId(this) + key);
                    }
                    ToastUtil.toast(this, R.string.temp_save_success);
                    // Only canSave is cleared, so the saved week can still be submitted.
                    canSave = false;
                }
            } else {
                ToastUtil.toast(this, R.string.temp_save_fail_no_change);
            }
            if (customerMap.size() > 0) {

            }
            break;
        case R.id.edit_btn:
            // Opens EditPlanActivity with the last reply, the week's dates, the function info, the
            // shown date and the fixed flag 3; this activity stays open beneath it.
            Intent intent = new Intent();
            intent.setClass(this, EditPlanActivity.class);
            intent.putExtra("planmap", map);
            intent.putExtra("daydate", dayDate);
            intent.putExtra("funinfo", funInfoVO);
            intent.putExtra("curdate", curDateString);
            intent.putExtra("flag", 3);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open calendar is folded first. Otherwise unsaved edits prompt before leaving, and the
        // event is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 1.解除所有控件获得焦点的状态。2.没有修改则直接返回，否则弹出对话框提示.3、判断日历选择的状态，若已展开则隐藏
            View focusedChild3 = planContainer.getFocusedChild();
            // Clearing focus first commits a pending description edit, so canSave is current for
            // the check below.
            if (focusedChild3 != null) {
                focusedChild3.clearFocus();
            }
            if (calendarShow) {
                calendarIcon.startAnimation(anim2);
                set2.start();
                calendarShow = false;
            } else if (canSave) {
                handler.post(new Runnable() {
                    public void run() {
                        AlertDialog dialog = new AlertDialog.Builder(
                                WorkPlanActivity.this).create();
                        dialog.setCanceledOnTouchOutside(false); // 点击dialog以外不会消失
                        dialog.setCancelable(false); // 不会返回
                        dialog.setMessage(getResources().getString(
                                R.string.isGiveUpEdit));
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                                getResources().getText(R.string.sure),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        finish();
                                    }
                                });
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                getResources().getText(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    }
                });
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 反转日期的动画
     */
    private Animation anim1, anim2, anim3;

    private void initAnimation() {
        // Icon rotations about its centre: anim1 turns 0 to 180 degrees and anim2 180 to 360, each
        // in 300 ms, with fillAfter keeping the final angle between toggles.
        anim1 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);// 顺时针转动180度
        anim1.setDuration(300);
        anim1.setRepeatCount(0);
        anim1.setFillAfter(true);
        anim2 = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);// 顺时针转动180度
        anim2.setDuration(300);
        anim2.setRepeatCount(0);
        anim2.setFillAfter(true);

        // A single-value ObjectAnimator animates from the property's current value to the given
        // target. set moves the overlay to translationY height and alpha 1 in 500 ms, and set2
        // moves it to -height and alpha 0. This needs calendarLayout and height, so it runs after
        // initView.
        ObjectAnimator anim = ObjectAnimator.ofFloat(calendarLayout,
                "translationY", height);
        Animator anim6 = ObjectAnimator
                .ofFloat(calendarLayout, "alpha", 1.0f);
        set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(anim, anim6);

        ObjectAnimator anim3 = ObjectAnimator.ofFloat(calendarLayout,
                "translationY", -height);
        Animator anim7 = ObjectAnimator
                .ofFloat(calendarLayout, "alpha", 0f);
        set2 = new AnimatorSet();
        set2.setDuration(500);
        set2.playTogether(anim3, anim7);

    }

    /**
     * 格式化时间
     */
    private String formatTime(String time) {
        // Removes the dashes by concatenating the split pieces: yyyy-MM-dd becomes eight digits
        // that Integer.parseInt accepts. Callers pass plain dates, because a time suffix would
        // bring a space and colons into the result.
        String[] split = time.split("-");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < split.length; i++) {
            sb.append(split[i]);
        }
        return sb.toString();
    }

    /**
     * 日历滑动选择回调
     */
    private DateCalendarView.SendOnFlingRequest mOnOnFlingRequest = new DateCalendarView.SendOnFlingRequest() {
        public void getOnFlingContextFromView(
                DateCalendarView dateCalendarView) {
            // Runs when the calendar reports a swipe: it collapses the overlay and clears focus,
            // then loads the selected week either at once or after a discard prompt.
            set2.start();// 缩进并取消日历
            calendarIcon.startAnimation(anim2);
            calendarShow = false;// 设置按钮状态
            View focusedChild = planContainer.getFocusedChild();
            if (focusedChild != null) {
                focusedChild.clearFocus();
            }
            final Runnable load = new Runnable() {
                public void run() {
            // The new week is read from the calendar, and curDateString becomes the calendar's
            // short date plus " 00:00:00".
            startCalendar = calendarView.getStartDate();
            // 计算在每一获取更新数据的时候使用
            startDateString = getRequestDateString(startCalendar);
            endCalendar = calendarView.getEndDate();
            endDateString = getRequestDateString(endCalendar);
            curDateString = calendarView.GetDateShortString() + " 00:00:00";
            showProgress(getString(R.string.request_data));
            WorkPlanDataProvider wpdp = new WorkPlanDataProvider(
                    WorkPlanActivity.this, mhandler);
            // The request spans the Monday to the Sunday of curDateString's week.
            wpdp.getWorkPlanList(funInfoVO,
                    getWeekStartOrEnd(curDateString, DateType.START),
                    getWeekStartOrEnd(curDateString, DateType.END));
            // dayDate and dayNums are rewritten here for the new week, so the render triggered by
            // the reply lays out the new dates.
            updateDayDate(curDateString);// 获取更新的星期的日期
                }
            };
            // Without unsaved changes, the selected week loads at once.
            if (!canSave) {
                load.run();
                return;
            }
            // With unsaved changes the user chooses. Confirming clears canSave and loads the new
            // week, dropping edits made since the last temporary save; cancelling keeps the
            // current week.
            AlertDialog dialog = new AlertDialog.Builder(
                    WorkPlanActivity.this).create();
            dialog.setCanceledOnTouchOutside(false); // 点击dialog以外不会消失
            dialog.setCancelable(false); // 不会返回
            dialog.setMessage(getResources().getString(
                    R.string.isGiveUpEdit));
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    getResources().getText(R.string.sure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            canSave = false;
                            load.run();
                        }
                    });
            dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    getResources().getText(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            // Cancelling moves the calendar back to the shown date. The fling
                            // callback is detached during updateToTargetDate, so any notification
                            // from that move is not delivered here, and is reattached afterwards.
                            Calendar c = Calendar.getInstance();
                            try {
                                c.setTime(formatDate.parse(curDateString));
                                calendarView.setSendOnFlingRequest(null);
                                calendarView.updateToTargetDate(c);
                                calendarView.setSendOnFlingRequest(mOnOnFlingRequest);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        };
    };

    /**
     * 日历控件
     */
    private DateCalendarView calendarView;
    /**
     * btns wraps the submit and temporary save buttons, and calendarLayout is the overlay that
     * holds calendarView.
     */
    private LinearLayout calendarLayout, btns;// 用于加载封装的日历控件及对应的显示框
    private ImageView calendarIcon;// 日历图标

    /**
     * Builds yyyy-MM-dd from the calendar's fields; MONTH is zero-based, hence the +1. Example:
     * MONTH 2 and day 7 give "-03-" and "07".
     */
    private String getRequestDateString(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return Integer.toString(year) + "-"
                + formatNumber(Integer.toString(month)) + "-"
                + formatNumber(Integer.toString(day));
    }

    /**
     * Pads only one-character strings: "7" becomes "07", while "12" is returned unchanged.
     */
    private String formatNumber(String num) {
        if (num.length() == 1) {
            num = "0" + (num);
        }
        return num;
    }

    /*
     * 获取当前系统所在年月的控件并更新
     */
    private void getCurrentDateView() {
        Date curDate = new Date(System.currentTimeMillis());
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTime(curDate);
        calendarView.updateToTargetDate(curCalendar);
    }
}

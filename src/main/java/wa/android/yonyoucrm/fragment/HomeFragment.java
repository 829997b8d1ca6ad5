/*
 * Builds the home screen: a two-page swipeable header with pie charts of customer-add and visit
 * completion, a grid of function entries and, on servers that report a maximum row count, a short
 * list of pending tasks. onCreateView inflates the view once and caches it, builds both header
 * pages and the grid, and then asks HomeHeaderDataProvider for completion data. Results come back
 * as messages on mhandler, which fills the header or the task list. Grid taps go to itemClick,
 * which picks a target by the function's URL, then its code, then its child list. moreFuncVO and
 * otherFuncList let the grid expand and collapse when there are more functions than fit.
 */
package wa.android.yonyoucrm.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.stat.StatService;
import com.galnovex.summersdk.SummerOpenActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import wa.android.Contacts.activity.PhoneBookListActivity;
import wa.android.common.activity.BaseActivity;
import wa.android.common.dialog.LoadingDialog;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.actiontrack.ActionTrackActivity;
import wa.android.crm.activity.CRMSettingActivity;
import wa.android.crm.agentorder.activity.AgentOrderListActivity;
import wa.android.crm.attachment.LocalAttchmentActivity;
import wa.android.crm.forecast.activity.NumForecastActivity;
import wa.android.crm.forecast.activity.SucessForecastActivity;
import wa.android.crm.forecast.activity.TransForecastActivity;
import wa.android.crm.funl.activity.FunlActivity;
import wa.android.crm.inquire.activity.InvListActivity;
import wa.android.crm.miniemail.activity.MiniEmailListActivity;
import wa.android.crm.object.activity.MajorObjectListActivity;
import wa.android.crm.opportunity.activity.BOObjectListActivity;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.crm.schedule.activity.EventListActivity;
import wa.android.crm.surround.SurroundActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.UrlVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.dragablegrid.MenuItemVO;
import wa.android.libs.webview.WAWebViewActivity;
import wa.android.marketingcam.activity.MarketingCamListActivity;
import wa.android.task.activity.V63TaskDetailActivity;
import wa.android.task.activity.V63TaskListGroupActivity;
import wa.android.uniteentrance.data.AppItemVO;
import wa.android.uniteentrance.util.AppJumpUtil;
import wa.android.v63task.data.V63TaskListVO;
import wa.android.v63task.data.V63TaskVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.NotifyMsgListActivity;
import wa.android.yonyoucrm.activity.ReportFormActivity;
import wa.android.yonyoucrm.activity.ReportFormAssembleActivity;
import wa.android.yonyoucrm.adapter.HomeDataZoneAdapter;
import wa.android.yonyoucrm.adapter.HomeGridAdapter;
import wa.android.yonyoucrm.avaquery.activity.AvaliableTermActivity;
import wa.android.yonyoucrm.customermap.CustomerMapActivity;
import wa.android.yonyoucrm.data.HomeHeaderDataProvider;
import wa.android.yonyoucrm.h5.activity.Html5Activity;
import wa.android.yonyoucrm.h5.manager.JSPagesManager;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.AdpatHeightLayoutManager;
import wa.android.yonyoucrm.view.HeaderGridView;
import wa.android.yonyoucrm.view.ReportFormAssembleDialog;
import wa.android.yonyoucrm.visittrack.activity.VisitTrackActivity;

/**
 * 首页默认常用列表详情
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener {

    //设置回调
    public static final int ACTIVITY_REQUEST_SETTING = 1;

    /**
     * Created with mhandler, so every result it delivers arrives through handleMessage as
     * GET_COMPLETE_RATE_OK, GET_TASK_LIST_OK or -1.
     */
    private HomeHeaderDataProvider hhdp;
    /**
     * Shown in onCreateView and again in onResume; handleMessage dismisses it for every message
     * code, so an error reply also closes it.
     */
    private LoadingDialog dialog;

    /**
     * Backed by gridList itself, so edits to gridList show up only after notifyDataSetChanged,
     * which refreshGrid and the expand and collapse branches of itemClick call.
     */
    public HomeGridAdapter homeGridAdapter;
    private Typeface typeFace;
    /**
     * On a new server with more functions than fit, it holds the first maxnum - 1 entries plus
     * moreFuncVO, and otherFuncList is appended to it while the grid is expanded.
     */
    private ArrayList<FuncVO> gridList;//需要显示的常用功能
    /**
     * Created only when isNewServer is true; it stays null on other servers, where the expand and
     * collapse entry is never added.
     */
    private ArrayList<FuncVO> otherFuncList;//不需要显示的功能
    /**
     * Synthetic grid entry whose code switches between "GTMD10086" and "GTMD10010"; itemClick
     * reads that code to decide whether to expand or collapse. It stays null unless the grid
     * overflows.
     */
    private FuncVO moreFuncVO;
    /**
     * Last task groups received with GET_TASK_LIST_OK; freshDataZone flattens them into at most
     * five rows.
     */
    private List<V63TaskListVO> taskGroups;
    /**
     * Set only by initRecyclerView, which runs only when hasDataZone and isNewServer are both
     * true.
     */
    private RecyclerView datazoneview;
    private HomeDataZoneAdapter homeDataZoneAdapter;
    /**
     * Pie of the page built by createHeaderView1, fed with rate1 (customers added against
     * planned).
     */
    private WebView webView1;
    /**
     * Pie of the page built by createHeaderView2, fed with rate2 (visits completed against
     * planned).
     */
    private WebView webView2;

    /**
     * Base URL for loadDataWithBaseURL, so relative script and style references in the injected
     * page resolve against the same asset folder; loadPie also loads it directly when the asset
     * cannot be read.
     */
    private static final String url = "file:///android_asset/pie/pie/index.html";

    private ViewPager homeHeader;

    private TextView plan_num1;
    private TextView complete_num1;
    private TextView plan_view1;
    private TextView complete_view1;
    private TextView all_num1;
    private TextView plan_num2;
    private TextView complete_num2;
    private TextView plan_view2;
    private TextView complete_view2;
    /**
     * Non-null after the first onCreateView; later calls detach and return this same view, so all
     * setup below runs once per fragment instance.
     */
    private View rootView; // 缓存Fragment view
    /**
     * Filled from the GET_COMPLETE_RATE_OK message; the count values are numeric strings parsed in
     * updateWebView, and the "paramitemlist" key holds a list even though the map is typed as
     * String values.
     */
    private HashMap<String, String> completeRate;
    private LayoutInflater inflater;
    //完成率百分比
    private float rate1 = 0;
    /**
     * Completed visits divided by planned visits; 0 when nothing is planned.
     */
    private float rate2 = 0;
    //屏幕宽度
    private int width;

    /**
     * Set by generateViewForServer when "data_list" contains code "M10"; together with isNewServer
     * it decides whether onResume reloads the task list.
     */
    boolean hasDataZone = false;
    //是否是新内核（服务端返回了最大行数）
    private boolean isNewServer = false;

    /**
     * The header pages, in display order; HomeHeaderAdapter indexes this list directly.
     */
    private ArrayList<View> viewList;

    //完成率数据
    public static final int GET_COMPLETE_RATE_OK = 0;

    /**
     * Message code for the pending-task list requested in onResume.
     */
    public static final int GET_TASK_LIST_OK = 30;

    //待处理事宜
    public static final int HANDLER_ACTIONLIST = 20;

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the
     * fragment, and every case below touches views, so that must be the main thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the switch so the loading dialog closes for error and unknown codes
            // as well as for data.
            dialog.dismiss();
            switch (msg.what) {
                // Error reply: msg.obj, when present, carries the text shown in the toast.
                case -1:
                    if (msg.obj != null) {
                        ToastUtil.toast(getActivity(), msg.obj.toString());
                    }
                    break;
                case GET_COMPLETE_RATE_OK:
                    // Unchecked cast; the provider is expected to send a String-keyed map of
                    // counts.
                    completeRate = (HashMap<String, String>) msg.obj;
                    updateWebView();
                    break;

                case GET_TASK_LIST_OK:
                    taskGroups = (List<V63TaskListVO>) msg.obj;
                    freshDataZone();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fills the number labels, picks week or month wording, computes both completion ratios and
     * reloads the two pies. Each count key must hold a parseable number, because Float.parseFloat
     * throws on a missing or non-numeric value.
     */
    private void updateWebView() {
        complete_num1.setText(completeRate.get("curraddedcustnum"));
        all_num1.setText(completeRate.get("allcustnum"));
        plan_num1.setText(completeRate.get("planaddcustnum"));
        plan_num2.setText(completeRate.get("planvisitcustnum"));
        complete_num2.setText(completeRate.get("completedvisitcustnum"));

        // Turns true when any parameter has paramid "type" and paramvalue "month"; otherwise the
        // labels use the weekly wording.
        boolean flag = false;
        if (completeRate.get("paramitemlist") != null) {
            ArrayList<HashMap<String, String>> paramitemlist;
            // The cast goes through Object because the map is declared with String values while
            // this entry holds a list of parameter maps.
            paramitemlist = (ArrayList<HashMap<String, String>>) (Object) completeRate
                    .get("paramitemlist");
            for (HashMap<String, String> param : paramitemlist) {
                // Each parameter map must carry both "paramid" and "paramvalue", since equals is
                // called on the returned values.
                if (param.get("paramid").equals("type")
                        && param.get("paramvalue").equals("month")) {
                    flag = true;
                }
            }
        }

        // Localized words handed to the pie page as JavaScript string variables alongside the
        // ratio.
        String finish = getString(R.string.finish);
        String unfinish = getString(R.string.unfinish);
        String overfinish = getString(R.string.overfinish);

        // 加载饼状图
        if (!flag) {
            complete_view2.setText(R.string.thisweekfinish);
            plan_view2.setText(R.string.thisweekplan);
        } else {
            complete_view2.setText(R.string.thismonthfinish);
            plan_view2.setText(R.string.thismonthplan);
        }

        // Guarding the divisor keeps the ratio finite: with planaddcustnum "0" the rate is forced
        // to 0 instead of the infinity or NaN a float division would give, while "3" added of "4"
        // planned gives 0.75.
        if (Float.parseFloat(completeRate.get("planaddcustnum")) != 0) {
            rate1 = Float.parseFloat(completeRate.get("curraddedcustnum"))
                    / Float.parseFloat(completeRate.get("planaddcustnum"));
        } else {
            rate1 = 0;
        }
        if (Float.parseFloat(completeRate.get("planvisitcustnum")) != 0) {
            rate2 = Float.parseFloat(completeRate.get("completedvisitcustnum"))
                    / Float.parseFloat(completeRate.get("planvisitcustnum"));
        } else {
            rate2 = 0;
        }

        // The script defines the globals the pie page reads and is placed into the page ahead of
        // its own scripts; rate1 is a ratio, so 3 added of 4
        // planned gives 0.75, and above 1 means over-finished.
        loadPie(webView1, "var rateData = " + rate1
                + ";var finish = '" + finish + "';var unfinish = '" + unfinish
                + "';" + "var overfinishi = '" + overfinish + "';");
        loadPie(webView2, "var rateData = " + rate2
                + ";var finish = '" + finish + "';var unfinish = '" + unfinish
                + "';" + "var overfinishi = '" + overfinish + "';");
    }

    /**
     * Reads the pie page from assets, injects the script so its variables exist before the page's
     * own code runs, and loads the result with the asset URL as base. If reading fails, it loads
     * the page without the script, so none of the variables are defined.
     */
    private void loadPie(WebView webView, String script) {
        String html;
        try {
            InputStream in = getActivity().getAssets().open("pie/pie/index.html");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Copies the asset in 1024-byte chunks until read returns -1 at end of stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoded as UTF-8, matching the encoding passed to loadDataWithBaseURL below.
            html = out.toString("UTF-8");
        } catch (IOException e) {
            webView.loadUrl(url);
            return;
        }
        String tag = "<script>" + script + "</script>";
        // The tag goes just after the opening head tag, whose six characters are skipped with head
        // + 6; a page with no head tag gets the tag in front of the whole document instead.
        int head = html.indexOf("<head>");
        html = head >= 0 ? html.substring(0, head + 6) + tag + html.substring(head + 6)
                : tag + html;
        webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
    }

    /**
     * Either reuses the cached rootView or builds everything once. On the first build,
     * initHeaderView must come before getCompleteRateData, because the reply calls updateWebView,
     * which writes to the header views created there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned to be attached again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Kept for createHeaderView1 and createHeaderView2, which inflate the header pages
            // later in this same call.
            this.inflater = inflater;
            dialog = new LoadingDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
            // Screen width in pixels, passed on to the grid adapter.
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(outMetrics);
            width = outMetrics.widthPixels;
            // A non-empty saved max row value marks a new server; that enables grid overflow
            // handling and the task zone.
            String maxRow = FuncVO.getFuncMaxRow(getActivity());
            isNewServer = TextUtils.isEmpty(maxRow) ? false : true;
            // 加载Fragment 视图

            viewList = new ArrayList<>();
            // Thin display font applied to the header number labels.
            typeFace = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/System San Francisco Display Thin.ttf");
            rootView = inflater.inflate(R.layout.home_fragment, null);

            hhdp = new HomeHeaderDataProvider((BaseActivity) getActivity(), mhandler);
            initHeaderView();
            generateViewForServer();
            // Asynchronous; the reply arrives later on mhandler while the loading dialog stays up.
            hhdp.getCompleteRateData();
        }

        return rootView;
    }

    /**
     * Reloads the pending tasks each time the fragment resumes, so the zone reflects tasks handled
     * elsewhere. hasDataZone has already been set by onCreateView when this first runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isNewServer && hasDataZone) {
            dialog.show();
            // Formats today's date as yyyy-MM-dd; the fixed locale keeps the digits in ASCII
            // whatever the device language.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String now = f.format(new Date());
            // The status key and value match those that the task row click passes to the detail
            // screen, and the last argument equals the five-row cap in freshDataZone.
            hhdp.getHomeTaskListData("ishandled", "unhandled", now, 1, 5);
        }
    }


    /**
     * 绘制列表
     */
    private void generateViewForServer() {
        // Saved "main_list" functions fill the grid; "data_list" is scanned only for the task
        // function "M10".
        ArrayList<FuncVO> savedfunlist = FuncVO.getFuncList(
                "main_list", getActivity());
        ArrayList<FuncVO> datafunlist = FuncVO.getFuncList(
                "data_list", getActivity());
        FuncVO dataFunc = null;
        if (null != datafunlist && datafunlist.size() > 0) {
            // Stops at the first "M10" entry, so if the code appears twice, only the first entry
            // backs the "more" button.
            for (FuncVO funcvo : datafunlist) {
                if ("M10".equals(funcvo.getCode())) {
                    hasDataZone = true;
                    dataFunc = funcvo;
                    break;
                }
            }
        }

        // Starts as the full saved list; handleNewServerFuns may rebuild it when there are more
        // entries than maxRow rows hold.
        gridList = new ArrayList<>();
        gridList.addAll(savedfunlist);

        // Older servers skip overflow handling and the task zone, so their grid shows every saved
        // function.
        if (isNewServer) {
            otherFuncList = new ArrayList<>();
            handleNewServerFuns(savedfunlist);
            if (hasDataZone) {
                initRecyclerView(dataFunc);
            }
        }

        HeaderGridView gridView = (HeaderGridView) rootView
                .findViewById(R.id.grid);
        gridView.setSelector(getResources()
                .getDrawable(R.drawable.gpsbtn_selector));
        // The adapter receives the screen width and the value 4, the same per-row count
        // handleNewServerFuns uses to compute maxnum.
        homeGridAdapter = new HomeGridAdapter(gridList, getActivity(), width,
                4);
        gridView.setAdapter(homeGridAdapter);
        // Taps go to onItemClick, which indexes gridList by position.
        gridView.setOnItemClickListener(this);
    }

    /**
     * Sets up the task zone with an empty adapter that freshDataZone fills later; dataFunc is
     * captured so the "more" button opens the same function as the grid's "M10" entry.
     */
    private void initRecyclerView(final FuncVO dataFunc) {
        datazoneview = (RecyclerView) rootView.findViewById(R.id.datazone_list);
        homeDataZoneAdapter = new HomeDataZoneAdapter(new ArrayList<V63TaskVO>());
        LinearLayoutManager manager = new AdpatHeightLayoutManager(getActivity(), true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        datazoneview.setLayoutManager(manager);
        datazoneview.setAdapter(homeDataZoneAdapter);
        datazoneview.setVisibility(View.VISIBLE);
        //查看更多
        rootView.findViewById(R.id.more_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToShenpi(dataFunc);
            }
        });
        //item点击监听
        datazoneview.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the task detail with the same status key and value used to load this list,
                // and flags the origin with "fromdatazone".
                V63TaskVO vo = (V63TaskVO) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("taskId", vo.getId());
                intent.putExtra("servicecode",
                        vo.getServicecode());
                intent.putExtra("statuskey", "ishandled");
                intent.putExtra("statuscode", "unhandled");
                intent.putExtra("fromdatazone", true);
                intent.setClass(getActivity(), V63TaskDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a FunInfoVO the same way itemClick does and opens the task group list, matching what
     * tapping the "M10" grid entry does.
     */
    private void jumpToShenpi(FuncVO func) {
        String orgid = Constants.getOrgId(getActivity());
        FunInfoVO funInfoVO = new FunInfoVO();
        funInfoVO.setName(func.getName());
        funInfoVO.setBnstype(func.getBnstype());
        funInfoVO.setFuncode(func.getCode());
        funInfoVO.setOrgid(orgid);
        funInfoVO.setWinid(func.getwInid());
        if (funInfoVO != null) {
            Intent intent = new Intent();
            intent.putExtra("funInfo", funInfoVO);
            intent.setClass(getActivity(), V63TaskListGroupActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 处理新内核的数据
     *
     * @param savedfunlist
     */
    private void handleNewServerFuns(ArrayList<FuncVO> savedfunlist) {
        // maxnum is four slots per row times the saved row count, so a maxRow of "2" gives 8
        // slots; maxRow must be an integer string or Integer.valueOf throws.
        String maxRow = FuncVO.getFuncMaxRow(getActivity());
        int maxnum = 4 * Integer.valueOf(maxRow);
        // Only an overflow changes the grid: exactly maxnum functions all stay visible and no
        // "more" entry is added.
        if (savedfunlist.size() > maxnum) {
            //添加更多按钮
            gridList.clear();
            // With 11 functions and 8 slots, indices 0 to 6 stay in the grid, indices 7 to 10 go
            // to otherFuncList, and the "more" entry takes the eighth slot.
            for (int i = 0; i < savedfunlist.size(); i++) {
                if (i < (maxnum - 1)) {
                    gridList.add(savedfunlist.get(i));
                } else {
                    otherFuncList.add(savedfunlist.get(i));
                }
            }
            moreFuncVO = new FuncVO();
            moreFuncVO.setName(getString(R.string.home_more));
            // itemClick recognizes this code as the expand action and swaps it for "GTMD10010"
            // once the grid is expanded.
            moreFuncVO.setCode("GTMD10086");
            gridList.add(moreFuncVO);
        }
    }

    /**
     * Flattens the task groups in order and stops at five tasks in total; groups of 3 and 4 give
     * all 3 of the first and 2 of the second.
     */
    private void freshDataZone() {
        rootView.findViewById(R.id.datazone).setVisibility(View.VISIBLE);
        ArrayList<V63TaskVO> datalist = new ArrayList<>();
        if (taskGroups != null) {
            for (V63TaskListVO vo : taskGroups) {
                for (V63TaskVO taskVO : vo.getTasklist()) {
                    datalist.add(taskVO);
                    if (datalist.size() >= 5) {
                        break;
                    }
                }
                if (datalist.size() >= 5) {
                    break;
                }
            }
        }
        //显示查看更多
        if (datalist.size() == 5) {
            rootView.findViewById(R.id.more_task).setVisibility(View.VISIBLE);
        }
        // An empty result swaps the list for the empty placeholder; any tasks swap back and
        // replace the adapter data.
        if (datalist.size() == 0) {
            datazoneview.setVisibility(View.GONE);
            rootView.findViewById(R.id.datazone_list_empty).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.datazone_list_empty).setVisibility(View.GONE);
            datazoneview.setVisibility(View.VISIBLE);
            homeDataZoneAdapter.setNewData(datalist);
        }
    }

    /**
     * Builds both header pages into viewList and attaches the pager adapter. It must run after
     * viewList is created, since it clears and fills that list.
     */
    private void initHeaderView() {
        homeHeader = (ViewPager) rootView.findViewById(R.id.home_header);
        homeHeader.setFocusable(true);
        homeHeader.setFocusableInTouchMode(true);
        homeHeader.requestFocus();
        homeHeader.setOffscreenPageLimit(0);

        // 清除自动轮播
        viewList.clear();

        // createHeaderView2 is placed first, so the first page shows visits (rate2) and the second
        // shows added customers (rate1).
        View header1 = createHeaderView2();
        View header2 = createHeaderView1();

        // 添加到自动轮播
        viewList.add(0, header1);
        viewList.add(1,header2);
        HomeHeaderAdapter headerAdapter = new HomeHeaderAdapter();

        homeHeader.setAdapter(headerAdapter);
    }

    /**
     * 生成 完成率和计划拜访
     */
    private View createHeaderView1() {
        View homeHeaderView = inflater.inflate(R.layout.homeheader_1, null);

        // These fields are the views updateWebView writes into; they exist only after this inflate
        // has run.
        plan_num1 = (TextView) homeHeaderView.findViewById(R.id.plan_num);
        complete_num1 = (TextView) homeHeaderView
                .findViewById(R.id.complete_num);
        all_num1 = (TextView) homeHeaderView.findViewById(R.id.all_num);
        webView1 = (WebView) homeHeaderView.findViewById(R.id.html_view);
        plan_num1.setTypeface(typeFace);
        complete_num1.setTypeface(typeFace);
        all_num1.setTypeface(typeFace);
        complete_view1 = (TextView) homeHeaderView
                .findViewById(R.id.complete_view);
        plan_view1 = (TextView) homeHeaderView.findViewById(R.id.plan_view);

        webView1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWebViewConfig(webView1);
        return homeHeaderView;
    }

    /**
     * Builds the visit page: planned and completed visit counts, the labels that switch between
     * week and month wording, and the webView2 pie.
     */
    private View createHeaderView2() {
        View homeHeaderView = inflater.inflate(R.layout.homeheader_2, null);

        plan_num2 = (TextView) homeHeaderView
                .findViewById(R.id.plan_num);
        complete_num2 = (TextView) homeHeaderView
                .findViewById(R.id.complete_num);
        webView2 = (WebView) homeHeaderView.findViewById(R.id.html_view);
        plan_num2.setTypeface(typeFace);
        complete_num2.setTypeface(typeFace);
        complete_view2 = (TextView) homeHeaderView
                .findViewById(R.id.complete_view);
        plan_view2 = (TextView) homeHeaderView
                .findViewById(R.id.plan_view);

        webView2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWebViewConfig(webView2);
        return homeHeaderView;
    }


    /**
     * JavaScript must stay enabled, because the pie page reads the variables that loadPie injects
     * as a script.
     */
    private void setWebViewConfig(WebView webView) {
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示
        WebSettings webSettings = webView.getSettings();
        // A transparent background lets the header layout show behind the chart.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webSettings.setJavaScriptEnabled(true); // 可用JS
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓冲
        webSettings.setLoadWithOverviewMode(true); // 全屏
        webSettings.setDomStorageEnabled(true);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webSettings.setSupportZoom(true); // 支持缩放
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load navigations itself instead of handing them
                // to another app.
                return false; // false为webview自己消化,true为webview交给第三方处理
            }

        });
    }

    /**
     * Pages are the prebuilt views in viewList. instantiateItem returns the view itself as the
     * page key, so isViewFromObject can compare by identity, and destroyItem only detaches the
     * view, which stays in the list to be added again.
     */
    class HomeHeaderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);

        }
    }

    /**
     * 刷新数字
     */
    public void refreshGrid(ArrayList<Map<String, String>> badgeList) {
        if (badgeList != null && badgeList.size() > 0) {
            for (Map<String, String> map : badgeList) {
                for (FuncVO funcVO : gridList) {
                    if (map.get("code").equals(funcVO.getCode())) {
                        funcVO.setBadge(map.get("count"));
                        break;
                    }
                }
            }
        }
        FuncVO.defaultI = 0;
        homeGridAdapter.notifyDataSetChanged();
    }

    /**
     * Used by the child-picker dialogs; the position passed is 0 and does not change which screen
     * opens.
     */
    public void itemClick(MenuItemVO item) {
        itemClick(item, 0);
    }

    /**
     * 每一个item的handler
     */
    public void itemClick(MenuItemVO item, int position) {
        FuncVO funcVO = (FuncVO) item;

        // Built once up front and reused by most branches as the "funInfo" extra.
        String orgid = Constants.getOrgId(getActivity());
        FunInfoVO funInfoVO = new FunInfoVO();
        funInfoVO.setName(funcVO.getName());
        funInfoVO.setBnstype(funcVO.getBnstype());
        funInfoVO.setFuncode(funcVO.getCode());
        funInfoVO.setOrgid(orgid);
        funInfoVO.setWinid(funcVO.getwInid());

        //外部跳转
        if (funcVO != null) {
            // Only the first UrlVO is considered; an empty URL falls through to code-based
            // dispatch.
            if (funcVO.getUrlVos() != null && funcVO.getUrlVos().size() > 0) {
                UrlVO urlVO = funcVO.getUrlVos().get(0);
                if (!TextUtils.isEmpty(urlVO.getUrl())) {
                    // A URL naming one of the known app identifiers hands off to AppJumpUtil with
                    // an app item built from this function.
                    if (validationJumpApps(urlVO)) {
                        AppJumpUtil appJumpUtil = new AppJumpUtil(getActivity());
                        AppItemVO item1 = funcVO.createAppItem();
                        appJumpUtil.jumpIntent(item1);
                        return;
                    } else {
                        // For URLs starting "h5+": a bare "h5+" opens the local page registered
                        // for the function code and shows a toast when none exists; "h5+:http…"
                        // drops the four-character "h5+:" prefix and opens the rest. Any other
                        // "h5+" form returns without opening anything.
                        if (urlVO.getUrl().trim().startsWith("h5+")) {
                            Intent intent = new Intent(getActivity(),
                                    Html5Activity.class);

                            if (urlVO.getUrl().trim().equals("h5+")) {
                                if (JSPagesManager.getInstance(
                                        getActivity().getApplicationContext())
                                        .getUrl(funcVO.getCode()) == null) {
                                    Toast.makeText(getActivity(), "不支持此功能",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                intent.putExtra("url", JSPagesManager
                                        .getInstance(
                                                getActivity()
                                                        .getApplicationContext())
                                        .getUrl(funcVO.getCode()));
                                startActivity(intent);
                            } else if (urlVO.getUrl().trim()
                                    .startsWith("h5+:http")) {
                                String url = urlVO.getUrl().substring(4);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                            return;
                        }
                        else {
                            // Any other URL opens in the generic web view, copying the five
                            // recognized parameter ids as extras of the same name; other ids are
                            // ignored.
                            Intent intent = new Intent(getActivity(),
                                    WAWebViewActivity.class);
                            intent.putExtra("url", urlVO.getUrl());
                            List<ParamItem> list = funcVO.getUrlVos().get(0)
                                    .getParamItems();
                            if (list != null) {
                                for (ParamItem item2 : list) {
                                    if ("url_cache".equals(item2.getId())) {
                                        intent.putExtra("url_cache",
                                                item2.getValue());
                                    } else if ("url_cookie".equals(item2.getId())) {
                                        intent.putExtra("url_cookie",
                                                item2.getValue());
                                    } else if ("url_navbar"
                                            .equals(item2.getId())) {
                                        intent.putExtra("url_navbar",
                                                item2.getValue());
                                    } else if ("url_title".equals(item2.getId())) {
                                        intent.putExtra("url_title",
                                                item2.getValue());
                                    } else if ("url_leftbtn".equals(item2.getId())) {
                                        intent.putExtra("url_leftbtn",
                                                item2.getValue());
                                    }
                                }
                            }
                            startActivity(intent);
                            return;
                        }
                    }
                }
            }
        }

        // Code-based dispatch. The string literal is on the left in most checks so a null code
        // does not throw there, although several branches call equals or contains on the code
        // directly.
        funcVO = (FuncVO) item;
        if (funcVO != null && funcVO.getCode().equals("CA330002")) {
            Intent intent = new Intent();
            intent.putExtra("funInfo", funInfoVO);
            // The objectType string tells MajorObjectListActivity which kind of list to show; each
            // code here maps to a different fixed value.
            intent.putExtra("objectType", "1");
            intent.putExtra("title", funcVO.getName());
            intent.setClass(getActivity(), MajorObjectListActivity.class);
            startActivity(intent);
        } else if (funcVO != null && funcVO.getCode().equals("CA210002")) {
            Intent intent = new Intent();
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("objectType", "2");
            intent.putExtra("title", funcVO.getName());
            intent.setClass(getActivity(), MajorObjectListActivity.class);
            startActivity(intent);
        } else if (funcVO != null && funcVO.getCode().equals("CA330200")) {
            Intent intent = new Intent();
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("objectType", "3");
            intent.putExtra("title", funcVO.getName());
            intent.setClass(getActivity(), MajorObjectListActivity.class);
            startActivity(intent);
        } else if (funcVO != null && funcVO.getCode().equals("CA211010")) {
            Intent intent = new Intent();
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("objectType", "4");
            intent.putExtra("title", funcVO.getName());
            intent.setClass(getActivity(), BOObjectListActivity.class);
            startActivity(intent);
        } else if (funcVO != null && funcVO.getCode().equals("CA010008")) {
            Intent intent = new Intent();
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("objectType", "5");
            intent.putExtra("title", funcVO.getName());
            intent.setClass(getActivity(), MajorObjectListActivity.class);
            startActivity(intent);
        } else if ("M02".equals(funcVO.getCode())) {
            Intent intent = new Intent(getActivity(),
                    LocalAttchmentActivity.class);
            startActivity(intent);
        }
        // 消息界面
        else if (getResources().getString(R.string.message).equals(
                funcVO.getName())
                || "M01".equals(funcVO.getCode())) {
            Intent intent = new Intent(getActivity(), NotifyMsgListActivity.class);
            startActivity(intent);
        }
        // 业绩统计
        else if ("CA2120".equals(funcVO.getCode())) {
            final ArrayList<FuncVO> childListOG = funcVO.getChildList();
            ArrayList<FuncVO> childList = new ArrayList<FuncVO>();

            if(childListOG != null){
                for (FuncVO fchild : childListOG){
                    if(!fchild.isRemoved()){
                        childList.add(fchild);
                    }
                }
            }

            if (childList.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                String[] items = new String[childList.size()];
                for (int i = 0; i < childList.size(); i++) {
                    items[i] = childList.get(i).getName();
                }
                builder.setAdapter(new ShowAdapter(childList),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // which indexes the filtered childList, so removed children can
                                // never be picked.
                                FuncVO u = childList.get(which);
                                itemClick(u);
                            }
                        });
                builder.show();
            } else {
                ToastUtil.toast(getActivity(), getResources().getString(R.string.set_in_setting));
            }
        }
        // 成单预测 CA212010
        else if ("CA212010".equals(funcVO.getCode())) {
            Intent intent = new Intent(getActivity(),
                    SucessForecastActivity.class);
            intent.putExtra("funInfo", funInfoVO);
            startActivity(intent);
        }
        // 销售预测 CA212020
        else if ("CA212020".equals(funcVO.getCode())) {
            Intent intent = new Intent(getActivity(),
                    TransForecastActivity.class);
            intent.putExtra("funInfo", funInfoVO);
            startActivity(intent);
        }
        // 成单预测 CA212030
        else if ("CA212030".equals(funcVO.getCode())) {
            Intent intent = new Intent(getActivity(), NumForecastActivity.class);
            intent.putExtra("funInfo", funInfoVO);
            startActivity(intent);
        }
        // 日程
        else if ("CA340011".equals(funcVO.getCode())
                || "CA341006".equals(funcVO.getCode())) {
            Intent intent = new Intent(getActivity(), EventListActivity.class);
            intent.putExtra("funInfoVO", funInfoVO);
            startActivity(intent);
        }
        // 销售漏斗
        else if ("CA211040".equals(funcVO.getCode())) {
            Intent intent = new Intent(getActivity(), FunlActivity.class);
            intent.putExtra("funInfo", funInfoVO);
            startActivity(intent);
        }
        // 周边
        else if ("M05".equals(funcVO.getCode())) {
            Intent intent = new Intent(getActivity(), SurroundActivity.class);
            intent.putExtra("funInfo", funInfoVO);
            startActivity(intent);
        }
        // 行动
        else if ("M04".equals(funcVO.getCode())) {
            Intent intent = new Intent(getActivity(), ActionTrackActivity.class);
            intent.putExtra("funInfo", funInfoVO);
            startActivity(intent);
        }
        // crm-插件商店
        else if (funcVO != null && funcVO.getCode().equals("CA402000")) {
            Intent intent = new Intent();
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("objectType", "7");
            intent.putExtra("title", funcVO.getName());
            intent.setClass(getActivity(), MajorObjectListActivity.class);
            startActivity(intent);
        }
        // 代提单
        else if ("M06".equals(funcVO.getCode())) {
            Intent intent = new Intent(getActivity(),
                    AgentOrderListActivity.class);
            // Passes a fresh FunInfoVO with six fields copied instead of the shared instance.
            FunInfoVO funInfoTemp = new FunInfoVO();
            funInfoTemp.setBnstype(funInfoVO.getBnstype());
            funInfoTemp.setFuncode(funInfoVO.getFuncode());
            funInfoTemp.setName(funInfoVO.getName());
            funInfoTemp.setOrgid(funInfoVO.getOrgid());
            funInfoTemp.setSubbnstype(funInfoVO.getSubbnstype());
            funInfoTemp.setWinid(funInfoVO.getWinid());
            intent.putExtra("funInfo", funInfoTemp);
            startActivity(intent);
        }
        // 库存查询
        else if ("M07".equals(funcVO.getCode())) {
            Intent intent = new Intent(getActivity(), InvListActivity.class);
            intent.putExtra("funInfo", funInfoVO);
            startActivity(intent);
        }
        // 邮件
        else if ("M08".equals(funcVO.getCode())) {
            Intent intent = new Intent(getActivity(),
                    MiniEmailListActivity.class);
            intent.putExtra("title", funcVO.getName());
            startActivity(intent);
        }

        // 工作计划
        else if (funcVO != null && "CA213000".equals(funcVO.getCode())) {
            Intent intent = new Intent();
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("objectType", "8");
            intent.putExtra("title", funcVO.getName());
            intent.setClass(getActivity(), MajorObjectListActivity.class);
            startActivity(intent);
        }

        // 任务
        else if (funcVO != null && "M10".equals(funcVO.getCode())) {
            Intent intent = new Intent();
            intent.putExtra("funInfo", funInfoVO);
            intent.setClass(getActivity(), V63TaskListGroupActivity.class);
            startActivity(intent);
        }

        // 导入联系人
        else if (funcVO != null && "M16".equals(funcVO.getCode())) {
            Intent intent = new Intent();
            // Copy for the contact import screen; objId is stored as the id and templateType as
            // the type.
            FunInfoVO funInfoTemp = new FunInfoVO();
            funInfoTemp.setBnstype(funInfoVO.getBnstype());
            funInfoTemp.setFuncode(funInfoVO.getFuncode());
            funInfoTemp.setId(funInfoVO.getObjId());
            funInfoTemp.setName(funInfoVO.getName());
            funInfoTemp.setOrgid(funInfoVO.getOrgid());
            funInfoTemp.setSubbnstype(funInfoVO.getSubbnstype());
            funInfoTemp.setType(funInfoVO.getTemplateType());
            funInfoTemp.setWinid(funInfoVO.getWinid());
            intent.putExtra("funInfo", funInfoTemp);
            intent.putExtra("title", funcVO.getName());
            intent.setClass(getActivity(), PhoneBookListActivity.class);
            startActivity(intent);
        } else if ("M03".equals(funcVO.getCode())) {
            Intent intent = new Intent(getActivity(), CRMSettingActivity.class);
            startActivity(intent);
        }
        // 报表
        else if (funcVO.getCode().contains("MRF")) {
            Intent intent = new Intent(getActivity(), ReportFormActivity.class);
            intent.putExtra("funInfo", funInfoVO);
            startActivity(intent);
        }
        // 相应跟进
        else if (funcVO.getCode().startsWith("XLXCFU")) {
            Intent intent = new Intent(getActivity(),
                    MajorObjectListActivity.class);
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("sort", false);
            intent.putExtra("objectType", String.valueOf(10012));
            intent.putExtra("title", funcVO.getName());
            startActivity(intent);
        }
        // 客户销售状况
        else if (funcVO.getCode().startsWith("XLXSALE")) {
            Intent intent = new Intent(getActivity(),
                    MajorObjectListActivity.class);
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("sort", true);
            intent.putExtra("objectType", String.valueOf(10011));
            intent.putExtra("title", funcVO.getName());
            startActivity(intent);
        }
        // 销量宣
        else if (funcVO.getCode().startsWith("XLX")) {
            Intent intent = new Intent(getActivity(),
                    MajorObjectListActivity.class);
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("objectType", String.valueOf(10010));
            intent.putExtra("title", funcVO.getName());
            startActivity(intent);
        }
        // 可用量查询
        else if (funcVO.getCode().startsWith("AVA")) {
            Intent intent = new Intent(getActivity(),
                    AvaliableTermActivity.class);
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("title", funcVO.getName());
            startActivity(intent);
        }
        // 客户地图
        else if ("CA330215".equals(funcVO.getCode())) {
            Intent intent = new Intent();
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("title", funcVO.getName());
            intent.setClass(getActivity(), CustomerMapActivity.class);
            startActivity(intent);
        }

        // 提单   CA341010
        else if ("CA341010".equals(funcVO.getCode())) {
            Intent intent = new Intent();
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("objectType", "10");
            intent.putExtra("title", funcVO.getName());
            intent.setClass(getActivity(), MajorObjectListActivity.class);
            startActivity(intent);
        }
        // 拜访轨迹 CA342006
        else if ("CA342006".equals(funcVO.getCode())) {
            Intent intent = new Intent();
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("title", funcVO.getName());
            intent.setClass(getActivity(), VisitTrackActivity.class);
            startActivity(intent);
        }
        // 商学院
        else if ("M10230".equals(funcVO.getCode())) {
            // The business school screen receives the saved login user id.
            Intent intent = new Intent(getActivity(), SummerOpenActivity.class);
            intent.putExtra("id",
                    SavedLoginConfig.getInstance(getActivity()).getUserId());
            startActivity(intent);
        } else if ("MEX10230".equals(funcVO.getCode())) {
            // Records a custom "SummerClick" event, then opens the same screen with the function's
            // first URL, or an empty string when there is none.
            StatService.trackCustomKVEvent(getActivity(), "SummerClick", null);
            String url = "";
            if (funcVO != null
                    && funcVO.getUrlVos() != null
                    && funcVO.getUrlVos().size() > 0) {
                UrlVO urlVO = funcVO.getUrlVos().get(0);
                if (!TextUtils.isEmpty(urlVO.getUrl())) {
                    url = urlVO.getUrl();
                }
            }
            Intent intent = new Intent(getActivity(), SummerOpenActivity.class);
            intent.putExtra("id",
                    SavedLoginConfig.getInstance(getActivity()).getUserId());
            intent.putExtra("url", url);
            startActivity(intent);
        } else if ("GTMD10086".equals(funcVO.getCode())) {
            if (moreFuncVO != null) {
                moreFuncVO.setCode("GTMD10010");
                moreFuncVO.setName(getString(R.string.home_close));
            }
            gridList.addAll(otherFuncList);
            homeGridAdapter.notifyDataSetChanged();
        } else if ("GTMD10010".equals(funcVO.getCode())) {
            if (moreFuncVO != null) {
                moreFuncVO.setCode("GTMD10086");
                moreFuncVO.setName(getString(R.string.home_more));
            }
            // Collapses by removing the appended functions again, which leaves the first maxnum -
            // 1 functions plus the entry.
            gridList.removeAll(otherFuncList);
            homeGridAdapter.notifyDataSetChanged();
        } else if (funcVO != null && funcVO.getCode().equals("CA102020")) {
            Intent intent = new Intent();
            intent.putExtra("funInfo", funInfoVO);
            intent.putExtra("title", funcVO.getName());
            intent.putExtra("objectType", "11");
            intent.setClass(getActivity(), MarketingCamListActivity.class);
            startActivity(intent);
        } else {
            // Fallback for unmatched codes: a child picker when non-removed children exist, then
            // report codes, then the report-assemble code, and otherwise a generic object list
            // with objectType "6".
            final ArrayList<FuncVO> childListOG = funcVO.getChildList();
            ArrayList<FuncVO> childList = new ArrayList<FuncVO>();

            if(childListOG != null){
                for (FuncVO fchild : childListOG){
                    if(!fchild.isRemoved()){
                        childList.add(fchild);
                    }
                }
            }
            if (childList.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                String[] items = new String[childList.size()];
                for (int i = 0; i < childList.size(); i++) {
                    items[i] = childList.get(i).getName();
                }
                builder.setAdapter(new ShowAdapter(childList),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                FuncVO u = childList.get(which);
                                itemClick(u);
                            }
                        });
                builder.show();
            } else if (funcVO.getCode().contains("MRF") && !"PRF340001".equals(funcVO.getCode())) {
                Intent intent = new Intent(getActivity(),
                        ReportFormActivity.class);
                intent.putExtra("funInfo", funInfoVO);
                startActivity(intent);
            }else if("PRF340001".equals(funcVO.getCode())){
                // Eight or fewer child reports open in a dialog, and nine or more open a full
                // screen; the list is passed unfiltered, removed children included.
                if(8 >= funcVO.getChildList().size()){
                    ReportFormAssembleDialog dialog = new ReportFormAssembleDialog(getActivity(), funcVO.getChildList());
                    dialog.setCancelable(true);
                    dialog.show();
                }else{
                    Intent intent = new Intent(getActivity(),ReportFormAssembleActivity.class);
                    intent.putExtra("reportlist",funcVO.getChildList());
                    intent.putExtra("title",funInfoVO.getName());
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("funInfo", funInfoVO);
                intent.putExtra("objectType", "6");
                intent.putExtra("title", funcVO.getName());
                intent.setClass(getActivity(), MajorObjectListActivity.class);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes gridList directly, because the adapter shows that same list.
        itemClick(gridList.get(position), position);
    }

    private void actionsHandler(Map payload) {
        String menuNameKey = (String) payload.get("objectName");
        BOActionList actionListAll = (BOActionList) payload.get("actionList");

        List<BOAction> actionList = actionListAll.getActionlist();
        for (BOAction boAction : actionList) {
            if (boAction.getType().equals("duplicatecheck")) {
                // 查重权限
                PreferencesUtil.writePreference(getActivity(), "duplicatecheck",
                        "Y");
            } else if (boAction.getType().equals("add")) {
                // 新增权限
                PreferencesUtil.writePreference(getActivity(), "add", "Y");
            }
        }
    }

    /**
     * Row adapter for the child-picker dialogs. Each row is built fresh as an icon followed by the
     * name, and convertView is not reused.
     */
    public static class ShowAdapter extends BaseAdapter {

        private ArrayList<FuncVO> data;

        public ShowAdapter(ArrayList<FuncVO> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            FuncVO u = data.get(position);
            LinearLayout l = new LinearLayout(context);
            l.setOrientation(LinearLayout.HORIZONTAL);
            l.setGravity(Gravity.CENTER_VERTICAL);
            ImageView v = new ImageView(context);
            TextView textView = new TextView(context);
            v.setImageDrawable(u.getPic(context));
            textView.setText(u.getName());
            textView.setTextSize(16);
            textView.setTextColor(0xff1f1f1f);
            // 8 dp left padding on the text, scaled by screen density; at density 2.0 that is 16
            // pixels.
            textView.setPadding(
                    (int) (8 * context.getResources().getDisplayMetrics().density),
                    0, 0, 0);
            l.addView(v);
            l.addView(textView);

            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);

            l.setPadding(padding, padding, padding, padding);
            return l;
        }
    }

    /**
     * Exact, case-sensitive match against ten fixed app identifiers. Any other value, including
     * one with surrounding spaces, returns false and goes on to the H5 or web view handling in
     * itemClick.
     */
    private boolean validationJumpApps(UrlVO urlVO) {
        if (urlVO.getUrl().equals("wa.android.app.task")
                // APP-业务伙伴
                || urlVO.getUrl().equals("wa.android.app.customer")
                // APP-销售订单
                || urlVO.getUrl().equals("wa.android.nc.salesorder")
                // APP-现存量查询
                || urlVO.getUrl().equals("wa.android.nc.availabilityinquire")
                // APP-订单追溯
                || urlVO.getUrl().equals("wa.android.app.salesorder")
                // APP-业务机会
                || urlVO.getUrl().equals("wa.android.crm")
                // 消息
                || urlVO.getUrl().equals("wa.android.module.nc631")
                // 报表
                || urlVO.getUrl().equals("wa.android.app.analysis")
                // 工作计划
                || urlVO.getUrl().equals("wa.android.app.dailyreport")
                // 消息
                || urlVO.getUrl().equals("wa.android.app.message")) {
            return true;
        }
        return false;
    }
}
